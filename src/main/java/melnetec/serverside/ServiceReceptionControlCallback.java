/*
 * Contract the host implements to receive the actions that ServiceReceptionControl decodes from
 * the client, with one method for each SRFunction except ShowDialog and HideDialog, which come
 * from InternalDialogControlCallback. Every method gets the session, request parameters and XML
 * container of the triggering call and may throw PDAppServerException.
 */
package melnetec.serverside;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.InternalDialogControlCallback;

import java.util.Hashtable;

import melnetec.common.SRFakturaPartDesc;

public interface ServiceReceptionControlCallback extends InternalDialogControlCallback {

	/**
	 * These are the values getDisplayTypeID passes as displayType: popup for "document_popup", and
	 * tab for "document_tab" and for any unrecognized text.
	 */
	public static final int DISPLAY_TYPE_POPUP = 1;
	public static final int DISPLAY_TYPE_TAB = 2;
	
	public void showDocument(int displayType, int provider_id, String link, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
	/**
	 * This overload takes an integer document ID where the one above takes a link string.
	 */
	public void showDocument(int displayType, int systemType, int documentID, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
	public void onResultClicked(boolean resultClickedOK, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
	public void onLoadResultDone(boolean loadResultOK, String pathToFile, String pathToProductsFile, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
	public void onCloseResult(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
	public void onAddPartToReport(SRFakturaPartDesc partDesc, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
	public void onRemovePartFromReport(SRFakturaPartDesc partDescToRemove, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

}
