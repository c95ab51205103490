// Replaces the maker's wow.mobile.db.rawdata.RawDataTableBuffer (library not available): a table of
// raw rows written to a file with its layout. The maker's cipher is not known: the crypt method is
// written into the header and the rows are not encrypted.
package wow.mobile.db.rawdata;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

public class RawDataTableBuffer {

	private final RawDataRecordDefinition definition;

	public RawDataTableBuffer(RawDataRecordDefinition definition) {
		this.definition = definition;
	}

	/**
	 * Header (DataOutputStream): compress method, crypt method, field names option, record header
	 * option, field count, per field name (UTF), type, length. Then the rows: their count (no rows
	 * can be added, so 0), deflated when the compress method is 1.
	 */
	public void writeToFile(String fileName) throws RawDataException {
		try (OutputStream file = new FileOutputStream(fileName)) {
			DataOutputStream out = new DataOutputStream(file);
			out.writeInt(definition.compressMethod);
			out.writeInt(definition.cryptMethod);
			out.writeBoolean(definition.fieldnamesOption);
			out.writeBoolean(definition.recordHeaderOption);
			out.writeInt(definition.fieldNames.size());
			for (int i = 0; i < definition.fieldNames.size(); i++) {
				out.writeUTF(definition.fieldNames.get(i));
				out.writeInt(definition.fieldTypeAndLength.get(i)[0]);
				out.writeInt(definition.fieldTypeAndLength.get(i)[1]);
			}
			out.flush();
			DataOutputStream rows = new DataOutputStream(
					definition.compressMethod == 1 ? new DeflaterOutputStream(file) : file);
			rows.writeInt(0);
			rows.close();
		} catch (IOException e) {
			throw new RawDataException("cannot write " + fileName, e);
		}
	}
}
