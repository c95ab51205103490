/*
 * Abstract base for the report print mask. Its constructor builds two report widgets, named
 * checklist and productlist, with the file manager taken from the session. show and onClose are
 * left for the subclass, which configures and inserts the reports. valueupdate only switches the
 * container into value-update drawing mode.
 */
package elmetec.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerXMLReport;
import AppServer.basic.PDAppServerXMLReportInfo;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public abstract class Mask_srreportprintmaskStub extends PDMaskEquivalent {
  protected PDAppServerXMLReport report_checklist;
  protected PDAppServerXMLReport report_productlist;
  
  public Mask_srreportprintmaskStub(Session session, String instanceId) throws PDAppServerException {
    super(instanceId, (FileManager)session.getParam("fileManager"));
    // Both reports are created here, empty of content; the subclass sets their print mode and PDF
    // path before showing them.
    report_checklist = new PDAppServerXMLReport(new PDAppServerXMLReportInfo(this, null, "checklist", session.realSessionID));
    report_productlist = new PDAppServerXMLReport(new PDAppServerXMLReportInfo(this, null, "productlist", session.realSessionID));
  }
  
  public abstract void show(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  /**
   * Abstract, so each subclass decides when the mask window actually closes.
   */
  public abstract void onClose(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public String getMaskName() { return "srreportprintmask"; }
  
  public void valueupdate(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
    container.setDrawMode("valueupdate");
  }
}
