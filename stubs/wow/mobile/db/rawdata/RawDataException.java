// Replaces the maker's wow.mobile.db.rawdata.RawDataException (library not available): the error of
// the folder archive (FileArchive) and of the raw-data files (RawDataTableBuffer).
package wow.mobile.db.rawdata;

public class RawDataException extends Exception {

	public RawDataException(String message) {
		super(message);
	}

	public RawDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
