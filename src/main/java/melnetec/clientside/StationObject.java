/*
 * A station groups its components under a button. It renders them as one HTML block, feeds them
 * into a report builder and totals their prices. Each method first handles the station-level
 * heading from buttonObject.text, then delegates to the components in vector order.
 */
package melnetec.clientside;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import elmetec.pdf_report.AnnahmeReportBuilder;

@SuppressWarnings("unused")
class StationObject {

	public int id = -1;
	public int order = -1;
	public String name = "";
	public String desc = "";
	public String backGroundImage = "";
	public boolean stationIsReady = false;

	public StationButtonObject buttonObject = null;
	public Vector<StationComponentObject> componentObjects = new Vector<StationComponentObject>();

	public String getHTML( boolean addPriceIfSelected )
	{
		StringBuffer buffer = new StringBuffer();
		// Any exception, such as a null buttonObject, is printed, and whatever HTML was built so
		// far is still returned.
		try {
			buffer.append("<H2>");
			buffer.append ( "<img src=\""+ServiceReceptionComponent.imagesRootPath+buttonObject.imageName+"\" align=\"middle\"" );
			buffer.append ( ">  " );
			buffer.append(buttonObject.text);
			buffer.append("</H2>");
			Iterator<StationComponentObject> itt = componentObjects.iterator();
			while (itt.hasNext()) {
				StationComponentObject n = itt.next();
				buffer.append(n.getHTML( addPriceIfSelected ));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return buffer.toString();
	}

	public void addToReport( AnnahmeReportBuilder arb )
	{
		// If a component fails, the components before it stay in the report and the rest are
		// skipped.
		try {
			arb.appendStationHeadline ( buttonObject.text );
			Iterator<StationComponentObject> itt = componentObjects.iterator();
			while (itt.hasNext()) {
				StationComponentObject n = itt.next();
				n.addToReport( arb );
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Every component receives the same productAdded map, so an additional shared across the
	 * station's components is priced once. Exceptions are not caught here.
	 */
	public double getPrice( Hashtable<CSOAdditional, CSOAdditional> productAdded )
	{
		double price = 0;
		Iterator<StationComponentObject> itt = componentObjects.iterator();
		while (itt.hasNext()) {
			StationComponentObject n = itt.next();
			price += n.getPrice( productAdded );
		}
		return price;
	}
}
