// Replaces the maker's wow.mobile.db.rawdata.RawDataRecordDefinition (library not available): the
// raw layout of a RawDataTableBuffer, its storage options and its fields with type and length.
package wow.mobile.db.rawdata;

import java.util.ArrayList;
import java.util.List;

public class RawDataRecordDefinition {

	int compressMethod;
	int cryptMethod;
	boolean fieldnamesOption;
	boolean recordHeaderOption;
	final List<String> fieldNames = new ArrayList<String>();
	final List<int[]> fieldTypeAndLength = new ArrayList<int[]>();

	/** 1 compresses the rows (java.util.zip deflate), 0 stores them as they are */
	public void setCompressMethod(int method) {
		compressMethod = method;
	}

	/** kept in the file header only; the rows are not encrypted */
	public void setCryptMethod(int method) {
		cryptMethod = method;
	}

	public void setFieldnamesOption(boolean on) {
		fieldnamesOption = on;
	}

	public void setRecordHeaderOption(boolean on) {
		recordHeaderOption = on;
	}

	public void addField(String name, int type, int length) {
		fieldNames.add(name);
		fieldTypeAndLength.add(new int[] { type, length });
	}
}
