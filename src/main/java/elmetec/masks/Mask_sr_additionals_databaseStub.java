/*
 * Builds the sr_additionals_database mask's datasources and widgets, and leaves the event handlers
 * to a subclass. The constructor looks up three datasources by name from the session, then creates
 * three labels, a list, an edit and five buttons. Each label, the list and the edit is an
 * anonymous subclass whose output and list-conversion calls are forwarded to protected hook
 * methods. Every hook here returns its argument unchanged, so a subclass changes rendering by
 * overriding only the hooks it needs. A concrete subclass must supply show and the six on...
 * handlers.
 */
package elmetec.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerRecord;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
import AppServer.basic.PDAppServerXMLEdit;
import AppServer.basic.PDAppServerXMLEditInfo;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDAppServerXMLLabelInfo;
import AppServer.basic.PDAppServerXMLList;
import AppServer.basic.PDAppServerXMLListInfo;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * Abstract, so it can only be used through a subclass that implements the handlers; the fields are
 * protected so that subclass can read and set them.
 */
public abstract class Mask_sr_additionals_databaseStub extends PDMaskEquivalent {

   /**
    * Only WOW_SR_AdditionalsTable is bound to a widget here; the other table and the record are
    * fetched for the subclass to use.
    */
   protected PDAppServerList WOW_SR_AdditionalsDatabaseTable;
   protected PDAppServerRecord WOW_SR_AdditionalsDatabaseRecord;
   protected PDAppServerList WOW_SR_AdditionalsTable;

   protected PDAppServerXMLLabel label_TCLabel8;
   protected PDAppServerXMLLabel label_priceLbl;
   protected PDAppServerXMLLabel label_placeholder;
   protected PDAppServerXMLList list_data;
   protected PDAppServerXMLEdit edit_price;
   protected PDAppServerXMLButton button_deleteBtn;
   protected PDAppServerXMLButton button_newBtn;
   protected PDAppServerXMLButton button_cancelBtn;
   protected PDAppServerXMLButton button_saveBtn;
   protected PDAppServerXMLButton button_editBtn;


  /**
   * The file manager comes from the session parameter "fileManager"; if it holds another type, the
   * cast throws ClassCastException before any datasource or widget is built.
   */
  public Mask_sr_additionals_databaseStub(Session session, String p_instance) throws PDAppServerException {
     super(p_instance,(FileManager)session.getParam("fileManager"));

        // Datasources are fetched before the widgets because list_data's info takes
        // WOW_SR_AdditionalsTable; if these lines moved below it, the list would be given null.
        WOW_SR_AdditionalsDatabaseTable=getListDatasource(session,"WOW_SR_AdditionalsDatabaseTable");
        WOW_SR_AdditionalsDatabaseRecord=getRecordDatasource(session,"WOW_SR_AdditionalsDatabaseRecord");
        WOW_SR_AdditionalsTable=getListDatasource(session,"WOW_SR_AdditionalsTable");

          // Labels and the edit are created with null as datasource and an empty string, and
          // override processOutput only to forward to their hook.
          label_TCLabel8=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel8","",session.realSessionID)) {
            public String processOutput(String inString) {
                   return TCLabel8_processOutput(inString);
            }
          };

          label_priceLbl=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"priceLbl","",session.realSessionID)) {
            public String processOutput(String inString) {
                   return priceLbl_processOutput(inString);
            }
          };

          label_placeholder=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"placeholder","",session.realSessionID)) {
            public String processOutput(String inString) {
                   return placeholder_processOutput(inString);
            }
          };

          // The list is keyed by the ID column and shows TEXT, PRICE and OWNPRICE in that order;
          // output, row conversion and field-name conversion all go to the data_ hooks.
          list_data=new PDAppServerXMLList(new PDAppServerXMLListInfo(this,WOW_SR_AdditionalsTable,"data","ID",new String[]{"TEXT","PRICE","OWNPRICE"},40,session.realSessionID)) {
            public String processOutput(String inString) {
                   return data_processOutput(inString);
            }
            public PDAppServerListRow convertVirtualListRow(PDAppServerListRow listRow) {
                   return data_convertVirtualListRow(listRow);
            }
            public String[] convertVirtualFieldnames(String[] fieldnames) {
                   return data_convertVirtualFieldnames(fieldnames);
            }
          };

          edit_price=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"price","",session.realSessionID)) {
            public String processOutput(String inString) {
                   return price_processOutput(inString);
            }
          };

          // Buttons are plain instances with no overridden methods, built from the mask, a name
          // and the session ID.
          button_deleteBtn=new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"deleteBtn",session.realSessionID));
          button_newBtn=new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"newBtn",session.realSessionID));
          button_cancelBtn=new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"cancelBtn",session.realSessionID));
          button_saveBtn=new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"saveBtn",session.realSessionID));
          button_editBtn=new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"editBtn",session.realSessionID));

  }

	public abstract void show(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
	public abstract void onNew(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
	public abstract void onDelete(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
	public abstract void onSelect(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
	public abstract void onSave(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
	public abstract void onCancel(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
	public abstract void onEdit(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException;
  @Override
	public String getMaskName() { return "sr_additionals_database"; }
  /**
   * Only switches the container to the valueupdate draw mode; it inserts no values itself.
   */
  @Override
	public void valueupdate(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
    controlXML.setDrawMode("valueupdate");
  }

  /**
   * Default output hooks return their input untouched, so a widget's output is unchanged until a
   * subclass overrides its hook.
   */
  protected String TCLabel8_processOutput(String inString) { return inString; }

  protected String priceLbl_processOutput(String inString) { return inString; }

  protected String placeholder_processOutput(String inString) { return inString; }

  protected String data_processOutput(String inString) { return inString; }

  /**
   * Pass-through defaults for the list's virtual field names and rows; returning the same array or
   * row means no conversion takes place.
   */
  protected String[] data_convertVirtualFieldnames(String[] fieldnames) {
    return fieldnames;
  }

  protected PDAppServerListRow data_convertVirtualListRow(PDAppServerListRow listRow) {
    return listRow;
  }

  protected String price_processOutput(String inString) { return inString; }


}
