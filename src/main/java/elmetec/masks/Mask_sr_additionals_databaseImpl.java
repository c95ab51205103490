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

/**
 * Maske Mask_sr_additionals_database.
 * 
 */
public class Mask_sr_additionals_databaseImpl extends
		Mask_sr_additionals_databaseStub {

	private boolean isNew = false;
	/**
	 * Field initializers run after the super constructor, so the stub must have set
	 * WOW_SR_AdditionalsTable by then.
	 */
	private PDAppServerRAMList additionalsRAMList = (PDAppServerRAMList) WOW_SR_AdditionalsTable;
	private SRModuleApplication myApp;

	public Mask_sr_additionals_databaseImpl(Session session, String instanceId)
			throws PDAppServerException {
		super(session, instanceId);
	}

	/**
	 * Zeichnet die Maske.
	 */
	@Override
	public void show(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		// parseAdditionalsXML calls myApp.formatPrice, so show must run before any other handler.
		myApp = (SRModuleApplication) application.getRegisteredModuleApplication("service_reception_module");
		hideRecord(session, params, controlXML);
		controlXML.insertMask(getMaskLayout());
	}

	/**
	 * Button onCancel. Zeichnet die Listenansicht.
	 * 
	 * @throws PDAppServerException
	 */
	@Override
	public void onCancel(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		hideRecord(session, params, controlXML);
	}

	/**
	 * Button onDelete. Loescht einen existierenden Datensatz.
	 * 
	 * @throws PDAppServerException
	 */
	@Override
	public void onDelete(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		// Datensatz der ID suchen, wie in onSave
		WOW_SR_AdditionalsDatabaseTable.clearFilter();
		WOW_SR_AdditionalsDatabaseTable.setFilter("ID",
				PDAppServerRAMList.FILTER_EQUAL,
				new String[] { list_data.getValue() });
		PDAppServerListRow[] rows = WOW_SR_AdditionalsDatabaseTable
				.getBlockDataByIndex(0, -1);
		if (rows.length != 0) {
			WOW_SR_AdditionalsDatabaseRecord.deleteRecord(rows[0].row_id); // Datensatz loeschen
		}
		// The selection is gone after the delete, so edit and delete stay disabled until onSelect.
		button_editBtn.setVisibleState("disabled");
		button_deleteBtn.setVisibleState("disabled");
		// Liste neu einlesen
		hideRecord(session, params, controlXML);
		controlXML.insertValue(button_editBtn.show(params));
		controlXML.insertValue(button_deleteBtn.show(params));
		controlXML.setDrawMode("valueupdate");
	}

	/**
	 * Button onNew. Zeichnet die Detailansicht, keine Datenbankzugriffe.
	 * 
	 * @throws PDAppServerException
	 */
	@Override
	public void onNew(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		isNew = true;
		// Felder leeren
		edit_price.setValue("");
		showRecord(session, params, controlXML);
	}

	/**
	 * Button onSave. Speichert die neuen Daten und liest die Liste neu ein, in
	 * der das Element erscheint.
	 * 
	 * @throws PDAppServerException
	 */
	@Override
	public void onSave(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		// Eingabefelder auf Korrektheit pruefen
		if (!"".equals(edit_price.getValue())) {
			// Preis muss eine Zahl sein, wird als "0.00" formatiert
			try {
				// A comma is accepted as the decimal separator. Example: "3,5" parses to 3.5 and
				// is stored with two decimals. DecimalFormat uses the default locale, so the
				// result may read 3.50 or 3,50.
				double d = Double.parseDouble(edit_price.getValue().replace(",", "."));
				DecimalFormat df = new DecimalFormat("0.00");
				edit_price.setValue(df.format(d));
			} catch (NumberFormatException e) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("<html><body>");
				buffer.append("<p align='center'><font size=6 color=red>");
				buffer.append(" <br>");
				buffer.append(application.getLabel("#INVALID_NUMBER#"));
				buffer.append("</font></p>");
				buffer.append("</body></html>");
				application.showMaskDialog(getInstance(), true, true, buffer
						.toString(), null, null, null, null, new Button(
						application.getLabel("#OK#")), "", session, params,
						controlXML);
				// Nothing is saved, and the detail view stays open for correction.
				return;
			}				
		}
		// Tabellenfilter setzen, um festzustellen welches Element existiert
		WOW_SR_AdditionalsDatabaseTable.clearFilter();
		WOW_SR_AdditionalsDatabaseTable.setFilter("ID",
				PDAppServerRAMList.FILTER_EQUAL,
				new String[] { list_data.getValue() });
		PDAppServerListRow[] rows = WOW_SR_AdditionalsDatabaseTable
				.getBlockDataByIndex(0, -1);
		// No record and a price: insert. An existing record with an empty price is deleted. An
		// empty price and no record change nothing.
		if (rows.length == 0 && !"".equals(edit_price.getValue())) {
			// neuer Datensatz
			WOW_SR_AdditionalsDatabaseRecord.newRecord(new String[] { "ID",
					"PRICE" }, new String[] { list_data.getValue(),
					edit_price.getValue() }, 0);
		} else if (rows.length != 0){
			if ("".equals(edit_price.getValue())) {
				WOW_SR_AdditionalsDatabaseRecord.deleteRecord(rows[0].row_id);
			} else {
				// bestehender Datensatz
				WOW_SR_AdditionalsDatabaseRecord.editRecord(rows[0].row_id,
						new String[] { "PRICE" },
						new String[] { edit_price.getValue() });
			}
		}
		// Gegenseite aktualisieren
		hideRecord(session, params, controlXML);
	}

	/**
	 * Daten-Liste wird selektiert. Durch einen Klick auf das Element
	 * entsteht eine Auswahl, dann wird enweder "neu" oder "editieren"
	 * moeglich.
	 * 
	 * @throws PDAppServerException
	 * 
	 */
	@Override
	public void onSelect(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		// zuerst onEdit ausloesen; showRecord darin sperrt die Buttons, die hier danach freigegeben werden
		onEdit(session, params, controlXML);
		button_editBtn.setVisibleState("enabled");
		button_deleteBtn.setVisibleState("enabled");
		controlXML.insertValue(button_editBtn.show(params));
		controlXML.insertValue(button_deleteBtn.show(params));
		controlXML.setDrawMode("valueupdate");
	}

	/**
	 * Button onEdit. Zeichnet die Detailansicht, keine Datenbankzugriffe.
	 * 
	 * @throws PDAppServerException
	 */
	@Override
	public void onEdit(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		isNew = false;
		// Liste in Feldelemente laden
		PDAppServerListRow row = additionalsRAMList.getSavedRow(getInt(list_data.getValue()));
		// Felder fuellen
		edit_price.setValue(row.getData("OWNPRICE").split(" ")[0]);
		showRecord(session, params, controlXML);
	}

	/**
	 * zeichnet die Detailansicht
	 * 
	 * @throws PDAppServerException
	 */
	private void showRecord(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		// New, edit and delete are disabled while the detail view is open; onSelect enables edit and
		// delete again.
		label_priceLbl.setVisibleState("enabled");
		edit_price.setVisibleState("enabled");
		button_saveBtn.setVisibleState("enabled");
		button_cancelBtn.setVisibleState("enabled");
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

	/**
	 * zeichnet die Listenansicht
	 * 
	 * @throws PDAppServerException
	 */
	private void hideRecord(Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException {
		// The list is rebuilt from the archive and the database on every redraw, so saved changes
		// show at once.
		String fileNamePath = System.getProperty("root_dir")
				+ "/service_reception_module/data/service_reception";
		// neu zeichnen der Liste; ist die Datei nicht lesbar, meldet die Maske sie
		Node root = getNode(fileNamePath,myApp.XML_FILENAME_ADDITIONALS);
		if (root == null) throw new PDAppServerException("cannot read "+myApp.XML_FILENAME_ADDITIONALS+" in "+fileNamePath);
		parseAdditionalsXML(root,session,params,controlXML);
		// Emptying and disabling the editor ends any edit; save and cancel stay inactive until
		// showRecord.
		edit_price.setValue("");
		edit_price.setVisibleStateDisabled();
		button_saveBtn.setVisibleState("disabled");
		button_cancelBtn.setVisibleState("disabled");
		controlXML.insertValue(edit_price.show(params));
		controlXML.insertValue(button_saveBtn.show(params));
		controlXML.insertValue(button_cancelBtn.show(params));
		controlXML.insertValue(additionalsRAMList.show(params));
		controlXML.setDrawMode("valueupdate");
	}
	
	/**
	 * liest die XML-Datei aus dem Archiv und liefert deren Wurzelelement
	 */
	private Node getNode(String fileNamePath, String xmlfile) {

		FileArchive arc = new FileArchive();

		try {

			arc.archiveOpenIn(fileNamePath);
			InputStream ain = arc.recallFileAsStream(xmlfile);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// keine externen Entities und DTDs laden
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try {
				doc = builder.parse(ain);
			} finally {
				ain.close();
			}
			return doc.getDocumentElement();

		} catch (Exception ex) {
			// fehlende Dateien/Objekte sind hier egal
			ex.printStackTrace();
			return null;
		} finally {
			try {
				// Also runs after the return statements, so the archive is closed on success and
				// on failure.
				arc.close();
			} catch (Exception ex) {
				// Filearchive is null
				System.out.println("Filearchive is null!");
				ex.printStackTrace();
			}
		}
	}	
	
	/**
	 * Parse der Datei- es wird direkt die Liste gefuellt
	 * 
	 * @param root
	 */
	private void parseAdditionalsXML(Node root,Session session, Hashtable params,
			XMLDisplayPluginContainer controlXML) throws PDAppServerException{

		String receiver = root.getNodeName();

		// clear Additionals List
		additionalsRAMList.clearListRows();

		// The list is cleared before this check, so an unexpected root leaves it empty.
		if (!"Additionals".equals(receiver)) {
			// Fehlermeldung
			System.out
					.println("Log..... ServiceReceptionComponent.parseAdditionalsXML (clientside) not valid receiver \""
							+ receiver + "\"");
			return;
		} else if (root.getNodeType() == Node.ELEMENT_NODE) {
			
			NodeList childNodes = root.getChildNodes();

			// alle direkt untergeordneten Nodes durchlaufen
			for (int i = 0; i < childNodes.getLength(); i++) {

				Node childNode = childNodes.item(i);

				// Abbruchbedingungen
				if (childNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}

				if ("Additional".equals(childNode.getNodeName())) {
					
					//id
					int id = BasicObject.getInt(((Element) childNode).getAttribute("id"));
					//text
					String text = ((Element) childNode).getAttribute("text");
					//aw price
					String price = ((Element) childNode).getAttribute("aw_price");
					//own price
					String ownPrice = "";
					// Clears the ID filter left by the previous element or by onSave before
					// filtering on this ID.
					WOW_SR_AdditionalsDatabaseTable.clearFilter();
					WOW_SR_AdditionalsDatabaseTable.setFilter("ID", PDAppServerRAMList.FILTER_EQUAL, new String[]{id+""});
					PDAppServerListRow[] row = WOW_SR_AdditionalsDatabaseTable.getBlockDataByIndex(0, -1);
					// Without a saved record, the own price stays the empty string that is passed
					// to getDouble.
					if (row.length != 0) {
						ownPrice = row[0].getData("PRICE");
					}
					price = myApp.formatPrice(getDouble(price), "0.00", session, params, controlXML);
					ownPrice = myApp.formatPrice(getDouble(ownPrice), "0.00", session, params, controlXML);
					// The row id is the XML id. onEdit looks the row up by this value through
					// list_data, and columns follow TEXT, PRICE, OWNPRICE.
					additionalsRAMList.insertListRow(new PDAppServerListRow(
							id, new String[] { text,
									price ,
									ownPrice	}, new String[] { "TEXT",
									"PRICE", "OWNPRICE" })); 
				} // end for Additional

			} // end for ChildNodes
		}

	}
	
}
