// Replaces the maker's wow.mobile.db.AppServerFieldDesc (library not available): one field of an
// AppServerRecordDesc. Its callers show the name and the type; the two numbers and the text after
// them are kept and written as given.
package wow.mobile.db;

public class AppServerFieldDesc {

	final String name;
	final int type;
	final int size;
	final int scale;
	final String text;

	public AppServerFieldDesc(String name, int type, int size, int scale, String text) {
		this.name = name;
		this.type = type;
		this.size = size;
		this.scale = scale;
		this.text = text;
	}
}
