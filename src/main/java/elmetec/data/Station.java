package elmetec.data;

/**
 * Beinhaltet die Daten fuer den Mainmask-UserFlow
 * 
 * 
 */
public class Station {

	private String title = "";
	private String imageName = "";

	/**
	 * Null arguments replace the empty defaults, so the getters can return null.
	 */
	public Station(String title, String imageName) {
		this.title = title;
		this.imageName = imageName;
	}

	/**
	 * liefert den Stationstitle
	 * 
	 * @return title
	 */
	public String getStationTitle() {
		return title;
	}

	/**
	 * liefert das Stationsimage
	 * 
	 * @return imageName
	 */
	public String getStationImage() {
		return imageName;
	}

}
