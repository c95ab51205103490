/*
 * Shows up to two PDF reports, a checklist and a product list, in one mask and closes it once each
 * requested report has been closed. printCheckListPDF and printProductListPDF each set one
 * report's print mode and PDF path and add one to callCounter. show adds a page-number text box to
 * both reports and inserts the checklist, plus the product list only when a product-list path was
 * set. Each onClose subtracts one, and when the counter reaches zero the stored control mask is
 * notified and the window closed.
 */
package elmetec.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;

import elmetec.application.SRModuleApplication;

public class Mask_srreportprintmaskImpl extends Mask_srreportprintmaskStub {
	private SRModuleApplication myApp;
	/**
	 * Counts the print calls that still await a close; it is raised by each print method and
	 * lowered by onClose.
	 */
	private int callCounter=0;
	/**
	 * An empty string means no product list was requested, so show skips that report.
	 */
	private String productPDFFilePath=""; 
	/**
	 * Set only by printCheckListPDF; while null, closing skips the callback.
	 */
	private Mask_sr_control_maskImpl controlMask=null;

	public Mask_srreportprintmaskImpl(Session session, String instanceId)
			throws PDAppServerException {
		super(session, instanceId);
	}

	@Override
	public void show(Session session, Hashtable params,
			XMLDisplayPluginContainer container) throws PDAppServerException {
		if(myApp==null)
			myApp = (SRModuleApplication)application.getRegisteredModuleApplication("service_reception_module");

		// Adds a "PageNumber" text box element to both reports on every show, whether or not the
		// product list is then inserted.
		this.report_checklist.addElementData("PageNumber", "TEXTBOX", "{P} / {N}");
		this.report_productlist.addElementData("PageNumber", "TEXTBOX", "{P} / {N}");
		
		container.insertValue(report_checklist.show(params));
		// Passing an empty path to printProductListPDF also leaves the product list out.
		if(!"".equals(productPDFFilePath)){
			container.insertValue(report_productlist.show(params));	
		}			
		container.insertMask(getMaskLayout());
	}
	
	public void printCheckListPDF(String pdfFilePath, int printMode, Mask_sr_control_maskImpl controlMask, Session session, Hashtable params,
			XMLDisplayPluginContainer container) throws PDAppServerException {
		callCounter++;
		this.report_checklist.setPrintMode(printMode);
		this.report_checklist.setPDFFilePath(pdfFilePath);		
		this.controlMask=controlMask;		
	}
	
	public void printProductListPDF(String pdfFilePath, int printMode, Session session, Hashtable params,
			XMLDisplayPluginContainer container) throws PDAppServerException {
		productPDFFilePath=pdfFilePath;
		callCounter++;
		this.report_productlist.setPrintMode(printMode);		
		this.report_productlist.setPDFFilePath(pdfFilePath);
	}	
	
	public void clearValueCheckList(){
		this.report_checklist.clearValue();
	}
	
	public void clearValueProductList(){
		this.report_productlist.clearValue();
	}
	
	/**
	 * Joins the lines with no separator, so lines "a" and "b" give "ab". On any exception it
	 * prints the stack trace and returns an empty string instead of partial text.
	 */
	private String readFile(String fileName){
		StringBuffer buffer = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			buffer = new StringBuffer();
		}
		return buffer.toString();
	}

	@Override
	public void onClose(Session session, Hashtable params,
			XMLDisplayPluginContainer container) throws PDAppServerException {
		callCounter--;
		// For example, after both print calls the counter is 2; the first close leaves 1 and does
		// nothing, and the second reaches 0, notifies controlMask and closes the window.
		if(callCounter<=0){			
			if(controlMask!=null){
				controlMask.onCloseResult(session, params, container);
			}
			closeMaskWindow(session, params, container);
		}
	}

}
