package elmetec.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerRAMList;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pdthinclient.basic.BasicObject;

import elmetec.application.SRModuleApplication;

import wow.basic.dialog.Button;
import wow.mobile.db.files.FileArchive;

public class Mask_sr_products_databaseImpl extends Mask_sr_products_databaseStub {
	
	private boolean isNew = false;
	/**
	 * Field initializers run after the stub constructor returns, so WOW_SR_ProductsTable is
	 * already set here. The cast fails at construction with ClassCastException unless that
	 * datasource is a PDAppServerRAMList; both fields then refer to the same list.
	 */
	private PDAppServerRAMList productsRAMList = (PDAppServerRAMList) WOW_SR_ProductsTable;
	private SRModuleApplication myApp;
	
	public Mask_sr_products_databaseImpl(Session session, String p_instance) throws PDAppServerException {
		super(session, p_instance);
	}

	// this function only shows the list of products
	@SuppressWarnings("unchecked")
	public void show(Session session, Hashtable params, XMLDisplayPluginContainer controlXML) throws PDAppServerException {
    	// get init datas
		myApp = (SRModuleApplication)application.getRegisteredModuleApplication("service_reception_module");
		// hideRecord and parseProductsXML read myApp, so show must run before onCancel or onSave
		// on this instance.
		hideRecord(session, params, controlXML);       
		controlXML.insertMask(getMaskLayout());
	}
	
	public void onCancel(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		hideRecord(session, params, controlXML);
	}

	public void onDelete(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		// The custom row of the selected product is found by its ID, as in onSave.
		WOW_SR_CustomDatabaseTable.clearFilter();
		WOW_SR_CustomDatabaseTable.setFilter("ID",PDAppServerRAMList.FILTER_EQUAL,new String[]{list_data.getValue()});
		PDAppServerListRow rows[] = WOW_SR_CustomDatabaseTable.getBlockDataByIndex(0,-1);
		if (rows.length!=0) WOW_SR_CustomDatabaseRecord.deleteRecord(rows[0].row_id);
    // Edit and delete stay disabled until onSelect enables them again.
    button_editBtn.setVisibleState("disabled");
    button_deleteBtn.setVisibleState("disabled");
    hideRecord(session, params, controlXML);
    controlXML.insertValue(button_editBtn.show(params));
    controlXML.insertValue(button_deleteBtn.show(params));
    controlXML.setDrawMode("valueupdate");
	}

	public void onNew(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		isNew = true;
		edit_price.setValue("");
		showRecord(session, params, controlXML);
	}

  public void onSave(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
  	// Check, if the price-edit is a valid number (empty is valid).
    if (!"".equals(edit_price.getValue())) try {
      double price = Double.parseDouble(edit_price.getValue().replace(",","."));
      DecimalFormat format = new DecimalFormat("0.00");
      edit_price.setValue(format.format(price));        
    }
    catch(NumberFormatException ex) {
      // On a bad number the dialog is shown and nothing is saved, so the edit record stays open.
      StringBuffer st = new StringBuffer();
      st.append("<html><body>");
      st.append("<p align='center'><font size=6 color=red>");
      st.append(" <br>");
      st.append(application.getLabel("#INVALID_NUMBER#"));
      st.append("</font></p>");
      st.append("</body></html>");
      application.showMaskDialog(getInstance(),true,true,st.toString(),null,
          null,null,null,new Button(application.getLabel("#OK#")),"",session,params,controlXML);
      return;
    }  	
    // if no custom price exists, insert a new one, otherwise edit it (or delete it, if the price is empty)
	WOW_SR_CustomDatabaseTable.clearFilter();
	// The filter was cleared just before, so only this product's ID narrows the rows.
	WOW_SR_CustomDatabaseTable.setFilter("ID",PDAppServerRAMList.FILTER_EQUAL,new String[]{list_data.getValue()});
	PDAppServerListRow rows[] = WOW_SR_CustomDatabaseTable.getBlockDataByIndex(0,-1);    
    // With no custom row and a price, a row is inserted. With a row and an empty price, the row is
    // deleted. With a row and a price, the price is overwritten. With no row and no price, nothing
    // changes. Only the first matching row is used.
    if (rows.length==0 && !"".equals(edit_price.getValue())) WOW_SR_CustomDatabaseRecord.newRecord(new String[]{"ID","PRICE"},new String[]{list_data.getValue(),edit_price.getValue()},0);
    else if (rows.length!=0) if ("".equals(edit_price.getValue())) WOW_SR_CustomDatabaseRecord.deleteRecord(rows[0].row_id); else WOW_SR_CustomDatabaseRecord.editRecord(rows[0].row_id,new String[]{"PRICE"},new String[]{edit_price.getValue()});
	hideRecord(session, params, controlXML);
	}

	public void onSelect(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
	  // onEdit opens the record first, so the buttons enabled after it stay enabled.
	  onEdit(session, params, controlXML);
	  button_editBtn.setVisibleState("enabled");
	  button_deleteBtn.setVisibleState("enabled");
	  controlXML.insertValue(button_editBtn.show(params));
	  controlXML.insertValue(button_deleteBtn.show(params));
	  controlXML.setDrawMode("valueupdate");
	}

  public void onEdit(Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
	  isNew = false;
	  // Row ids in productsRAMList are the product ids set in parseProductsXML, so the selected
	  // list value finds that product's row.
	  PDAppServerListRow row = productsRAMList.getSavedRow(getInt(list_data.getValue()));
	  // OWNPRICE was formatted by formatPrice as the number, a space and the currency, so the
	  // editor starts with the number alone.
	  edit_price.setValue(row.getData("OWNPRICE").split(" ")[0]);
	  showRecord(session, params, controlXML);
	}

	// Shows the edit-price-record.
	private void showRecord(Session session, Hashtable params, XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		label_priceLbl.setVisibleState("enabled");
  	edit_price.setVisibleState("enabled");
  	button_saveBtn.setVisibleState("enabled");
  	button_cancelBtn.setVisibleState("enabled");
    // While the record is open, new is disabled; onSelect enables edit and delete again.
    button_newBtn.setVisibleState("disabled");
    button_deleteBtn.setVisibleState("disabled");
    button_editBtn.setVisibleState("disabled");
    controlXML.insertValue(button_newBtn.show(params));
    controlXML.insertValue(button_editBtn.show(params));
    controlXML.insertValue(button_deleteBtn.show(params));
    controlXML.insertValue(label_priceLbl.show(params));
    controlXML.insertValue(edit_price.show(params));
    controlXML.insertValue(button_saveBtn.show(params));
    controlXML.insertValue(button_cancelBtn.show(params));
	    	
    controlXML.setDrawMode("valueupdate");
	   }

	// Hiding edit-price-record.
	private void hideRecord(Session session, Hashtable params, XMLDisplayPluginContainer controlXML) throws PDAppServerException {
    // Loads the products and prices of the project "service_reception"
    String archive = System.getProperty("root_dir")+"/service_reception_module/data/service_reception";
    // If root_dir is not set, the path starts with "null/". If the archive or file can't be read,
    // getNode returns null and the mask reports the file.
    Node node = getNode(archive,myApp.XML_FILENAME_PRODUCTS);
    if (node == null) throw new PDAppServerException("cannot read "+myApp.XML_FILENAME_PRODUCTS+" in "+archive);
    parseProductsXML(node,session,params,controlXML);
  	edit_price.setValue("");
  	edit_price.setVisibleStateDisabled();
  	button_saveBtn.setVisibleState("disabled");
  	button_cancelBtn.setVisibleState("disabled");
    controlXML.insertValue(edit_price.show(params));
    controlXML.insertValue(button_saveBtn.show(params));
    controlXML.insertValue(button_cancelBtn.show(params));
  	controlXML.insertValue(productsRAMList.show(params));
    controlXML.setDrawMode("valueupdate");
	}
	
	// parses products.xml into the global product-list.
	private void parseProductsXML(Node node,Session session,Hashtable params,XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		String receiver = node.getNodeName();
		// The list is emptied before the root check, so a root other than "Products" leaves it
		// empty.
		productsRAMList.clearListRows();
		// If not a valid dataset, return from this function
		if ("Products".equals(receiver)) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				NodeList list = node.getChildNodes();
					
				for (int i = 0; i < list.getLength(); i++) {
					Node product = list.item(i);
					// Only direct Product element children count; text, comments and other
					// elements are skipped.
					if (product.getNodeType() == Node.ELEMENT_NODE && "Product".equals(product.getNodeName())) {
						int id = BasicObject.getInt(((Element)product).getAttribute("id"));
						String text = ((Element)product).getAttribute("text");
						String price = ((Element)product).getAttribute("price");
						String ownPrice = "";
						// Looks up the custom price of the product.
						WOW_SR_CustomDatabaseTable.clearFilter();
						// Each lookup leaves this filter on the custom table afterwards, and
						// onSave clears it before its own lookup.
						WOW_SR_CustomDatabaseTable.setFilter("ID",PDAppServerRAMList.FILTER_EQUAL,new String[]{id+""});
			  		PDAppServerListRow rows[] = WOW_SR_CustomDatabaseTable.getBlockDataByIndex(0,-1);
			  		if (rows.length!=0) ownPrice = rows[0].getData("PRICE");
	  				price = myApp.formatPrice(getDouble(price),"0.00",session,params,controlXML);
	  				ownPrice = myApp.formatPrice(getDouble(ownPrice),"0.00",session,params,controlXML);
						// The product id becomes the row id that onEdit passes to getSavedRow.
						// Values follow the TEXT, PRICE, OWNPRICE order of the names.
						productsRAMList.insertListRow(new PDAppServerListRow(
																					id,
																					new String[]{text,price,ownPrice},
																					new String[]{"TEXT","PRICE","OWNPRICE"}											
							  								 			   ));
					}
      }
		}
		}
		else System.out.println("Log..... ServiceReceptionComponent.parseProductsXML (clientside) not valid receiver \"" + receiver + "\"");
	}
	
	// tries to parse the product - xml-file
	static Node getNode(String p_arc, String fileName) {	
	  // Returns the document's root element, or null after any failure, whose stack trace is
	  // printed.
	  FileArchive arc = new FileArchive();
	  try {
	    arc.archiveOpenIn(p_arc);
	    InputStream xmlStream = arc.recallFileAsStream(fileName);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// no external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// If the parser does not support a feature, setFeature throws
		// ParserConfigurationException, which the catch turns into a null return.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc;
		try {doc = builder.parse(xmlStream);} finally {xmlStream.close();}
		return doc.getDocumentElement();
	  } catch (Exception ex) {
		  	ex.printStackTrace();
	  }
	  finally {
	    // The finally block also runs after the return above, so the archive is closed on every
	    // path.
	    try {arc.close();} catch(Exception ex) {System.out.println("Filearchive is null!");ex.printStackTrace();}
	  }
	  return null;
	}

}
