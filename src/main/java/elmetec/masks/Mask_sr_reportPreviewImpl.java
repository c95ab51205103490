/*
 * Shows a filled-in HTML report and lets it be printed. Callers first call setReport to store a
 * template file path and a variable map. show then loads that file, fills it through the module
 * application's parseHTML, puts the result in the BODY viewer and keeps it in currentReport. print
 * sends that stored text to printHTML, so it relies on show having run first, both for the text
 * and for myApp, which is only looked up in show.
 */
package elmetec.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.InternalGUIComponentInterface;
import AppServer.interface_logic.InternalPrintFunctionInterface;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

import elmetec.application.SRModuleApplication;

public class Mask_sr_reportPreviewImpl extends Mask_sr_reportPreviewStub implements InternalPrintFunctionInterface {

	private SRModuleApplication myApp;
	private HashMap<String, String> variables;
	private String report_file;
	private String currentReport=""; 
	
	public Mask_sr_reportPreviewImpl(Session session, String instanceId)
			throws PDAppServerException {
		super(session, instanceId);
	}

	@Override
	public void show(Session session, Hashtable params,
			XMLDisplayPluginContainer container) throws PDAppServerException {
		// The module application is fetched once and then reused on later shows.
		if(myApp==null)
			myApp = (SRModuleApplication)application.getRegisteredModuleApplication("service_reception_module");
		
		// Needs setReport beforehand; with report_file still null, new File throws a
		// NullPointerException.
		currentReport = myApp.parseHTML(SRModuleApplication.loadFile(new File(report_file)), variables);
		
		
		// The parsed text is kept in currentReport so that print outputs exactly what was shown.
		html_BODY.setValue(currentReport);
		container.insertValue(html_BODY.show(params));
		container.setDrawMode("valueupdate");
		container.insertMask(getMaskLayout());
	}
	
	public void setReport(String report_file, HashMap<String, String> variables, Session session, Hashtable params,
			XMLDisplayPluginContainer container) throws PDAppServerException {
		this.report_file = report_file;
		this.variables = variables;
	}

	@Override
	public void print(Session session, Hashtable params,
			XMLDisplayPluginContainer container) throws PDAppServerException {
		myApp.printHTML(currentReport);
	}

	public void setPrintButtonInterface(
			InternalGUIComponentInterface internalButton, Session session,
			Hashtable params,
			XMLDisplayPluginContainer container) throws PDAppServerException {
		// The print button is always enabled for this mask.
		internalButton.setVisibleState("enabled", session, params, container);
	}

}
