package elmetec.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.InternalDocumentReceiverInterface;

import java.util.Hashtable;

import melnetec.common.SRFakturaPartDesc;
import melnetec.serverside.ServiceReceptionControlCallback;

// PLACEHOLDER - being written (issue 7)
public class Mask_sr_control_maskImpl extends Mask_sr_control_maskStub implements InternalDocumentReceiverInterface, ServiceReceptionControlCallback {
	public Mask_sr_control_maskImpl(Session session, String instanceId) throws PDAppServerException { super(session, instanceId); }
	public void show(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void onPrint(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void onDisablePrint(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void setDocument(Application.DOCUMENT document, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void showDocument(int displayType, int provider_id, String link, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void showDocument(int displayType, int systemType, int documentID, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void onResultClicked(boolean ok, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void onLoadResultDone(boolean ok, String path, String productsPath, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void onCloseResult(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void onAddPartToReport(SRFakturaPartDesc partDesc, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void onRemovePartFromReport(SRFakturaPartDesc partDesc, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void showDialog(String iFrameReference, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
	public void hideDialog(String iFrameReference, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {}
}
