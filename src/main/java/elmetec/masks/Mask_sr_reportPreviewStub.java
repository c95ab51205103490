/*
 * Abstract base for the report preview mask, holding a single HTML viewer named BODY. The viewer's
 * output hook forwards to BODY_processOutput, a pass-through that subclasses may override. show is
 * left to the subclass, and valueupdate only sets the container's draw mode.
 */
package elmetec.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerXMLHTMLViewer;
import AppServer.basic.PDAppServerXMLHTMLViewerInfo;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public abstract class Mask_sr_reportPreviewStub extends PDMaskEquivalent {
  protected PDAppServerXMLHTMLViewer html_BODY;
  
  public Mask_sr_reportPreviewStub(Session session, String instanceId) throws PDAppServerException {
    super(instanceId, (FileManager)session.getParam("fileManager"));
    // The anonymous subclass routes output through BODY_processOutput, so overriding that method
    // changes the rendered HTML.
    html_BODY = new PDAppServerXMLHTMLViewer(new PDAppServerXMLHTMLViewerInfo(this, null, "BODY", "", session.realSessionID)) {
        public String processOutput(String value) { return BODY_processOutput(value); }
        
      };
  }
  
  public abstract void show(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public String getMaskName() { return "sr_reportPreview"; }
  
  public void valueupdate(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
    container.setDrawMode("valueupdate");
  }
  
  protected String BODY_processOutput(String value) { return value; }
}
