/*
 * Abstract base for the products database mask, whose constructor looks up three data sources from
 * the session and builds every widget of the mask: three labels, a list bound to the products
 * table, a price edit field and five buttons. The label, list and edit widgets are anonymous
 * subclasses whose output hooks forward to protected methods further down. Those methods return
 * their input unchanged, so a subclass changes what is displayed by overriding them. The event
 * handlers are left abstract for the subclass, and valueupdate only switches the container into
 * value-update drawing mode.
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

public abstract class Mask_sr_products_databaseStub extends PDMaskEquivalent {
  /**
   * Data sources are looked up by name from the session in the constructor; of the three, only the
   * products table is wired to a widget here.
   */
  protected PDAppServerList WOW_SR_CustomDatabaseTable;
  protected PDAppServerRecord WOW_SR_CustomDatabaseRecord;
  protected PDAppServerList WOW_SR_ProductsTable;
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
  
  public Mask_sr_products_databaseStub(Session session, String instanceId) throws PDAppServerException {
    // The file manager is read from the session parameter "fileManager" and cast, so a parameter
    // of another type fails here with a ClassCastException.
    super(instanceId, (FileManager)session.getParam("fileManager"));
    // The data sources must be fetched before the widgets are built, because list_data below takes
    // WOW_SR_ProductsTable and would otherwise receive null.
    WOW_SR_CustomDatabaseTable = getListDatasource(session, "WOW_SR_CustomDatabaseTable");
    WOW_SR_CustomDatabaseRecord = getRecordDatasource(session, "WOW_SR_CustomDatabaseRecord");
    WOW_SR_ProductsTable = getListDatasource(session, "WOW_SR_ProductsTable");
    // Each label forwards processOutput to its own overridable hook, so a subclass can reformat
    // one label without touching the others.
    label_TCLabel8 = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel8", "", session.realSessionID)) {
        public String processOutput(String value) { return TCLabel8_processOutput(value); }
        
      };
    label_priceLbl = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "priceLbl", "", session.realSessionID)) {
        public String processOutput(String value) { return priceLbl_processOutput(value); }
        
      };
    label_placeholder = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "placeholder", "", session.realSessionID)) {
        public String processOutput(String value) { return placeholder_processOutput(value); }
        
      };
    // The list is keyed by the "ID" column and shows the TEXT, PRICE and OWNPRICE columns of the
    // products table; all three of its hooks route to the data_ methods.
    list_data = new PDAppServerXMLList(new PDAppServerXMLListInfo(this, WOW_SR_ProductsTable, "data", "ID", new String[] { "TEXT", "PRICE", "OWNPRICE" }, 40, session.realSessionID)) {
        public String processOutput(String value) { return data_processOutput(value); }
        public String[] convertVirtualFieldnames(String[] fieldnames) { return data_convertVirtualFieldnames(fieldnames); }
        public PDAppServerListRow convertVirtualListRow(PDAppServerListRow row) { return data_convertVirtualListRow(row); }
        
      };
    edit_price = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "price", "", session.realSessionID)) {
        public String processOutput(String value) { return price_processOutput(value); }
        
      };
    // Buttons get no anonymous subclass, so they have no output hooks to override.
    button_deleteBtn = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "deleteBtn", session.realSessionID));
    button_newBtn = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "newBtn", session.realSessionID));
    button_cancelBtn = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "cancelBtn", session.realSessionID));
    button_saveBtn = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "saveBtn", session.realSessionID));
    button_editBtn = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "editBtn", session.realSessionID));
  }
  
  /**
   * Every handler that reacts to the mask is abstract and must be supplied by the concrete
   * subclass.
   */
  public abstract void show(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public abstract void onNew(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public abstract void onDelete(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public abstract void onSelect(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public abstract void onSave(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public abstract void onCancel(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public abstract void onEdit(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;
  
  public String getMaskName() { return "sr_products_database"; }
  
  /**
   * Only sets the draw mode and inserts no values, so any value changes come from what callers add
   * to the container.
   */
  public void valueupdate(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
    container.setDrawMode("valueupdate");
  }
  
  /**
   * Pass-through default that subclasses override to change the label's displayed text.
   */
  protected String TCLabel8_processOutput(String value) { return value; }
  
  protected String priceLbl_processOutput(String value) { return value; }
  
  protected String placeholder_processOutput(String value) { return value; }
  
  protected String data_processOutput(String value) { return value; }
  
  /**
   * The parameter is named row but receives the field-name array that list_data passes to
   * convertVirtualFieldnames.
   */
  protected String[] data_convertVirtualFieldnames(String[] row) { return row; }
  
  /**
   * Pass-through default; an override can rewrite each list row before it is displayed.
   */
  protected PDAppServerListRow data_convertVirtualListRow(PDAppServerListRow row) { return row; }
  
  protected String price_processOutput(String value) { return value; }
}
