/*
 * Prepares the sr_control_mask by fetching three datasources from the session in its constructor,
 * and leaves show, onPrint and onDisablePrint to a subclass. Unlike a widget-building stub, it
 * creates no widgets, so a subclass reaches the custom and additionals data only through the
 * protected fields.
 */
package elmetec.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerRecord;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public abstract class Mask_sr_control_maskStub extends PDMaskEquivalent {

   protected PDAppServerList WOW_SR_CustomDatabaseTable;
   protected PDAppServerRecord WOW_SR_CustomDatabaseRecord;
   protected PDAppServerList WOW_SR_AdditionalsDatabaseTable;


  /**
   * The cast throws ClassCastException if the session's "fileManager" parameter holds another
   * type.
   */
  public Mask_sr_control_maskStub(Session session, String p_instance) throws PDAppServerException {
     super(p_instance,(FileManager)session.getParam("fileManager"));

        WOW_SR_CustomDatabaseTable=getListDatasource(session,"WOW_SR_CustomDatabaseTable");
        WOW_SR_CustomDatabaseRecord=getRecordDatasource(session,"WOW_SR_CustomDatabaseRecord");
        WOW_SR_AdditionalsDatabaseTable=getListDatasource(session,"WOW_SR_AdditionalsDatabaseTable");


  }

	public abstract void show(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
	public abstract void onPrint(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
	public abstract void onDisablePrint(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
  @Override
	public String getMaskName() { return "sr_control_mask"; }
  /**
   * Only sets the valueupdate draw mode; no values are inserted here.
   */
  @Override
	public void valueupdate(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
    controlXML.setDrawMode("valueupdate");
  }

}
