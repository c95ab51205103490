// Replaces the maker's wow.mobile.db.files.FileArchiveItem (library not available): one entry of a
// FileArchive, that is one file of the archive folder.
package wow.mobile.db.files;

public class FileArchiveItem {

	private final String name;

	FileArchiveItem(String name) {
		this.name = name;
	}

	/** the entry name, the file name inside the archive folder */
	public String getName() {
		return name;
	}
}
