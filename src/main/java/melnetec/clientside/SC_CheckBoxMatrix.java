/*
 * Holds checkbox matrix rows but adds nothing to any output: getHTML returns an empty string,
 * addToReport appends nothing, and getPrice returns 0.0 whatever is selected.
 */
package melnetec.clientside;

import java.util.Hashtable;
import java.util.Vector;

import elmetec.pdf_report.AnnahmeReportBuilder;

class SC_CheckBoxMatrix extends StationComponentObject {

	public Vector<CheckBoxMatrixRowObject> componentRows = new Vector<CheckBoxMatrixRowObject>();

	@Override
	public String getHTML(boolean addPriceIfSelected) {
		return "";
	}

	@Override
	public void addToReport(AnnahmeReportBuilder arb) {

	}

	@Override
	public double getPrice(Hashtable<CSOAdditional, CSOAdditional> productAdded) {
		return 0.0;
	}

 }
