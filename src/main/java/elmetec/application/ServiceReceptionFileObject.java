package elmetec.application;

/**
 * Helperklasse fuer Uebergabe eines FileIndexes von der Applikation an das
 * Hauptmodul, um damit die xml-Files einzulesen.
 * 
 * 
 */
class ServiceReceptionFileObject {

	public static int TYPE_UNKNOWN = 0;
	public static int TYPE_ADDITIONALS = 1;
	public static int TYPE_PRODUCTS = 2;
	public static int TYPE_SERVICERECEPTION = 3;

	private int type = TYPE_UNKNOWN;
	private int order = 100;
	private String typeDesc = "";
	private String language = "";
	private String company = "";
	private String fileName = "";
	private String fileNameWithoutEnding = "";

	/**
	 * Parses the name as <filename>.<extension>.<language>.<company>. Example: "a.xml.de.7" gives
	 * language "de", company "7" and fileNameWithoutEnding "axml".
	 */
	public ServiceReceptionFileObject(int type, String typeDesc, int order,
			String fileName) {
		this.type = type;
		this.typeDesc = typeDesc;
		this.order = order;
		this.fileName = fileName;
		// Dots are turned into colons because split takes a regex, where a plain "." would match
		// every character.
		String[] splitted = fileName.replace('.', ':').split(":");
		// die nachfolgende Verarbeitung sieht folgendermassen aus:
		// <filename>.<extension>.<language>.<company>
		for (int i = 0; i < splitted.length; i++) {
			fileNameWithoutEnding += splitted[i];
			// The match is case-insensitive. Without an xml part, language and company stay empty
			// and all parts are joined.
			if ("xml".equals(splitted[i].toLowerCase())) {
				if (i+1 < splitted.length) {
					language = splitted[i+1];
				}
				if (i+2 < splitted.length) {
					company = splitted[i+2];
				}
				break;
			}
		}
	}
	
	/**
	 *  unterstuetzt die uebergebene CompanyID
	 *  
	 *  @param companyID
	 *	companyID
	 *	@return   boolean			companyID enthalten?
	 */
	public boolean isCompanySupported(String companyID) {
		// Exact, case-sensitive comparison; a null ID never matches.
		if (company.equals(companyID))
			return true;
		return false;
	}

	/**
	 *  unterstuetzt die uebergebene languageID
	 *  
	 *  @param languageID
	 *	languageID
	 *	@return   boolean			languageID enthalten?
	 */
	public boolean isLanguageSupported(String languageID) {
		if (language.equals(languageID))
			return true;
		return false;
	}

	/**
	 * liefert den File-Type, es koennen durchaus mehrere Files vom selben Type
	 * auftauchen. (Artikel-Dateien in unterschiedlichen Sprachen zum Beispiel)
	 * 
	 * @return int type
	 */
	public int getType() {
		return type;
	}

	/**
	 * liefert eine lesbare Typ-Beschreibung
	 * 
	 * @return String typeDesc
	 */
	public String getTypeDesc() {
		return typeDesc;
	}

	/**
	 * liefert die Reihenfolge der Datei; in dieser Reihenfolge werden sie
	 * angezeigt
	 * 
	 * @return int order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * liefert den Filename
	 * 
	 * @return String fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * liefert den Filename ohne Endung und Anhaengsel
	 * 
	 * @return String fileNameWithoutEnding
	 */
	public String getFileNameWithoutEnding() {
		return fileNameWithoutEnding;
	}

}
