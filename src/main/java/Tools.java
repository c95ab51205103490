import wow.mobile.db.AppServerFieldDesc;
import wow.mobile.db.AppServerRecordDesc;
import wow.mobile.db.DBException;
import wow.mobile.db.rawdata.RawDataException;
import wow.mobile.db.rawdata.RawDataRecordDefinition;
import wow.mobile.db.rawdata.RawDataTableBuffer;

/**
 * Beispiel wie unterstuetzende Programme im Thinclient durchgefuehrt werden
 * koennen
 * 
 */
public class Tools {

	/**
	 * Writes one description and one row-less table buffer under both database names.
	 */
	public static void main(String[] args) {
		try {
			// Both the compression and the encryption option are switched on for the generated
			// data files.
			RawDataRecordDefinition raw_Systemfunction = createRawDefinition_Systemfunction(
					true, true);
			AppServerRecordDesc def_Systemfunction = createDefinition_Systemfunction();
			RawDataTableBuffer tab_Systemfunction = new RawDataTableBuffer(
					raw_Systemfunction);

			// Paths are relative to the working directory, and each .config file goes with the
			// .data file of the same name.
			def_Systemfunction
					.saveToFile("lib_deploy/data/CUSTOMER_DATABASE.config");
			tab_Systemfunction
					.writeToFile("lib_deploy/data/CUSTOMER_DATABASE.data");

			def_Systemfunction
					.saveToFile("lib_deploy/data/ADDITIONALS_DATABASE.config");
			tab_Systemfunction
					.writeToFile("lib_deploy/data/ADDITIONALS_DATABASE.data");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * generiert die Satzbeschreibung fuer die komprimierten und
	 * verschluesselten Daten der Systemfunktion
	 * 
	 * @throws RawDataException
	 * 
	 */
	private static RawDataRecordDefinition createRawDefinition_Systemfunction(
			boolean doZip, boolean doCrypt) throws RawDataException {
		RawDataRecordDefinition rd = new RawDataRecordDefinition();
		// storage option compressed used
		if (doZip)
			rd.setCompressMethod(1);
		// storage option crypted used
		if (doCrypt)
			rd.setCryptMethod(2);
		// records had fieldname-header
		rd.setFieldnamesOption(true);
		// records had no recordheader
		rd.setRecordHeaderOption(false);
		// ID and PRICE repeat the field names of the table description below; RecordId and
		// MasterId appear only in this raw layout.
		rd.addField("RecordId", 5, 4);
		rd.addField("MasterId", 5, 4);
		rd.addField("ID", 11, 50);
		rd.addField("PRICE", 11, 50);
		return rd;
	}

	/**
	 * generiert die Tabellenbeschreibung fuer die Systemfunktion
	 * 
	 * @throws DBException
	 * 
	 */
	private static AppServerRecordDesc createDefinition_Systemfunction()
			throws RawDataException, DBException {
		AppServerRecordDesc rd = new AppServerRecordDesc(101);
		rd.addField(new AppServerFieldDesc("ID", 2,
				0, 0, ""));
		rd.addField(new AppServerFieldDesc("PRICE", 3,
				0, 0, ""));
		return rd;
	}

}
