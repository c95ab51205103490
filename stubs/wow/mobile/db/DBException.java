// Replaces the maker's wow.mobile.db.DBException (library not available): the error of
// AppServerRecordDesc.saveToFile.
package wow.mobile.db;

public class DBException extends Exception {

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
