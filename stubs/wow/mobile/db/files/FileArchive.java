// Replaces the maker's wow.mobile.db.files.FileArchive (library not available): here an archive is
// a folder and its entries are the files in it.
package wow.mobile.db.files;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import wow.mobile.db.rawdata.RawDataException;

public class FileArchive {

	/** the open archive folder, null while none is open */
	private File folder;

	public void archiveOpenIn(String path) throws RawDataException {
		File f = new File(path);
		if (!f.isDirectory())
			throw new RawDataException("archive not found: " + path);
		folder = f;
	}

	/** the files of the archive folder, sorted by name */
	public FileArchiveItem[] getAllEntrys() throws RawDataException {
		File[] files = openFolder().listFiles(File::isFile);
		if (files == null)
			throw new RawDataException("archive not readable: " + folder);
		Arrays.sort(files);
		FileArchiveItem[] items = new FileArchiveItem[files.length];
		for (int i = 0; i < files.length; i++)
			items[i] = new FileArchiveItem(files[i].getName());
		return items;
	}

	public InputStream recallFileAsStream(String name) throws RawDataException {
		return new ByteArrayInputStream(recallFileAsByteArray(name));
	}

	public byte[] recallFileAsByteArray(String name) throws RawDataException {
		File f = new File(openFolder(), name);
		if (!f.isFile())
			throw new RawDataException("entry " + name + " not found in archive " + folder);
		try {
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			throw new RawDataException("entry " + name + " not readable in archive " + folder, e);
		}
	}

	public void close() throws RawDataException {
		folder = null;
	}

	private File openFolder() throws RawDataException {
		if (folder == null)
			throw new RawDataException("no archive open");
		return folder;
	}
}
