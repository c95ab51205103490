/*
 * Server side of the checklist mask, which drives a ServiceReceptionControl and answers its
 * callbacks. show builds the control with the user prices from the two price tables and one
 * document description per document cell of the content file, then sends the control's output and
 * the mask layout. Printing runs in two rounds: onResultClicked sends the report header and asks
 * the client to write the PDFs, and the client's reply arrives in onLoadResultDone, which prints
 * them through the report print mask and stores the checklist. The document handed in by
 * setDocument supplies the header data and receives the invoice parts added or removed on the
 * client.
 */
package elmetec.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.InternalDocumentReceiverInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import elmetec.application.SRModuleApplication;
import elmetec.pdf_report.AnnahmeKopfdaten;

import melnetec.common.SRFakturaPartDesc;
import melnetec.common.SystemDocumentDescs;
import melnetec.common.UserAdditionals;
import melnetec.common.UserProducts;
import melnetec.serverside.ServiceReceptionControl;
import melnetec.serverside.ServiceReceptionControlCallback;
import melnetec.serverside.ServiceReceptionControlInfo;

import wow.basic.dialog.Button;

/**
 * Server half of the checklist: the client ServiceReceptionControl "sr_control" of the layout gets
 * the values of the server ServiceReceptionControl of the same name, whose actions come back here.
 */
public class Mask_sr_control_maskImpl extends Mask_sr_control_maskStub implements InternalDocumentReceiverInterface, ServiceReceptionControlCallback {

	/**
	 * Looked up once on the first show and reused by every later call on this instance.
	 */
	private SRModuleApplication myApp;
	/**
	 * Replaced by each show; the print, result and part callbacks use the control from the most
	 * recent show, so they depend on show having run first.
	 */
	private ServiceReceptionControl control;
	/**
	 * The checklist document the mask was opened for; its data documents carry the customer and
	 * vehicle, and the parts and the saved PDF belong to it.
	 */
	private Application.DOCUMENT document;

	public Mask_sr_control_maskImpl(Session session, String instanceId) throws PDAppServerException {
		super(session, instanceId);
	}

	public void show(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		if(myApp==null)
			myApp = (SRModuleApplication)application.getRegisteredModuleApplication("service_reception_module");
		// This mask is passed twice: as the owner in the info and as the callback that receives
		// the control's actions.
		control = new ServiceReceptionControl(new ServiceReceptionControlInfo(this, null, "sr_control", "sr_control", session.realSessionID), this);

		// own prices of the price-database masks
		UserProducts userProducts = new UserProducts();
		// Each row of the custom price table maps its ID column to a price string, so the client
		// can replace the file price of that product.
		for (PDAppServerListRow row : WOW_SR_CustomDatabaseTable.getBlockDataByIndex(0,-1))
			userProducts.setProductPrice(getInt(row.getData("ID")), row.getData("PRICE"));
		UserAdditionals userAdditionals = new UserAdditionals();
		for (PDAppServerListRow row : WOW_SR_AdditionalsDatabaseTable.getBlockDataByIndex(0,-1))
			userAdditionals.setAdditionalPrice(getInt(row.getData("ID")), row.getData("PRICE"));

		// The client gets the archive, the three file names, both price maps, the document
		// descriptions and the currency in one call, and parses everything from these.
		control.setXMLFilePath(myApp.archivePath, myApp.XML_FILENAME_CONTENT, myApp.XML_FILENAME_ADDITIONALS, myApp.XML_FILENAME_PRODUCTS,
				userProducts, userAdditionals, getSystemDocumentDescs(), myApp.getCurrency(session, params, container));
		// The control's value goes into the container before the mask layout that holds it.
		container.insertValue(control.show(params));
		container.insertMask(getMaskLayout());
	}

	/**
	 * One desc per document cell of the content file, keyed by the cell value
	 * "system_type=..;document_type=..". The button is enabled with the right to that document.
	 */
	private SystemDocumentDescs getSystemDocumentDescs() {
		SystemDocumentDescs descs = new SystemDocumentDescs();
		// the products mask's reader serves every file of the archive
		Element root = (Element)Mask_sr_products_databaseImpl.getNode(myApp.archivePath, myApp.XML_FILENAME_CONTENT);
		// When the content file can't be read, the control still gets an empty description set.
		if (root == null)
			return descs;
		NodeList cells = root.getElementsByTagName("Cell");
		for (int i = 0; i < cells.getLength(); i++) {
			Element cell = (Element)cells.item(i);
			String type = cell.getAttribute("type");
			if (!"document_popup".equals(type) && !"document_tab".equals(type))
				continue;
			String value = cell.getAttribute("value");
			int systemType = 0;
			int documentType = 0;
			// A value such as system_type=3;document_type=7 yields 3 and 7. Parts without exactly
			// one "=" or with other keys are skipped, and a missing key leaves 0.
			for (String part : value.split(";")) {
				String[] pair = part.split("=");
				if (pair.length == 2 && "system_type".equals(pair[0].trim()))
					systemType = getInt(pair[1]);
				else if (pair.length == 2 && "document_type".equals(pair[0].trim()))
					documentType = getInt(pair[1]);
			}
			// Only the keys are trimmed; the number text goes to getInt as it stands. Without the
			// right the button is sent as hidden.
			String visibleState = application.hasDocumentRight(myApp.getDocumentProviderIdentifier(), 0, systemType, documentType) ? "enabled" : "hidden";
			// The whole cell value is the key, so the client finds the description with the same
			// string it reads from the cell.
			descs.setSystemDocumentDesc(value, application.getLabel("#INFO#"), visibleState, SystemDocumentDescs.TYPE_DOCUMENT);
		}
		return descs;
	}

	// The host's print button prints the checklist as the client's Print button does.
	public void onPrint(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		// Passing true keeps onResultClicked from returning early.
		onResultClicked(true, session, params, container);
	}

	// The host's print function is disabled: the mask keeps no print state, so nothing is sent.
	public void onDisablePrint(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		// Only the draw mode is set; no value is inserted.
		container.setDrawMode("valueupdate");
	}

	public void setDocument(Application.DOCUMENT document, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		// Kept for getData, the invoice part calls and saving the checklist.
		this.document = document;
	}

	public void showDocument(int displayType, int provider_id, String link, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		application.openDocument(displayType, provider_id, link, session, params, container);
	}

	public void showDocument(int displayType, int systemType, int documentID, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		application.openDocument(displayType, systemType, documentID, session, params, container);
	}

	/**
	 * Sends the report header (today and the customer and vehicle data) and the headlines, then
	 * asks the client to write the PDFs; it answers with OnLoadResultDone.
	 */
	public void onResultClicked(boolean ok, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		// A false answer from the client means no report is made and nothing is sent back.
		if (!ok)
			return;
		AnnahmeKopfdaten akd = new AnnahmeKopfdaten();
		// Today as day.month.four-digit year.
		akd.datum = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		akd.customerName = getData("CUSTOMER_NAME");
		akd.manufacturer = getData("MANUFACTURER");
		akd.model = getData("MODEL");
		akd.kennzeichen = getData("LICENSE_PLATE");
		akd.kilometer = getData("MILEAGE");
		akd.caption_datum = application.getLabel("#DATE#");
		akd.caption_customerName = application.getLabel("#CUSTOMER#");
		akd.caption_manufacturer = application.getLabel("#MANUFACTURER#");
		akd.caption_model = application.getLabel("#MODEL#");
		akd.caption_kennzeichen = application.getLabel("#LICENSE_PLATE#");
		akd.caption_kilometer = application.getLabel("#MILEAGE#");
		control.setAnnahmeKopfDaten(akd, application.getLabel("#REPORT_HEADER_LIST#"), application.getLabel("#REPORT_HEADER_PRODUCT#"));
		// the host keeps no workshop data
		control.setAdditionalPrintInfos("", akd.customerName, (akd.manufacturer+" "+akd.model+" "+akd.kennzeichen).trim());
		// The client writes the PDFs here and reports back through onLoadResultDone; the fresh
		// control value is then sent as a value update.
		control.loadResult();
		container.insertValue(control.show(params));
		container.setDrawMode("valueupdate");
	}

	// The first non-empty property of that name among the document's data documents.
	private String getData(String name) {
		// A null document or one that isn't a function document gives "", and so does a property
		// that is empty in every data document; otherwise the first data document in list order
		// wins.
		if (document instanceof Application.FUNCTION_DOCUMENT && ((Application.FUNCTION_DOCUMENT)document).getDataDocuments() != null)
			for (Application.DOCUMENT dataDocument : ((Application.FUNCTION_DOCUMENT)document).getDataDocuments())
				if (!"".equals(dataDocument.getProperty(name)))
					return dataDocument.getProperty(name);
		return "";
	}

	public void onLoadResultDone(boolean ok, String path, String productsPath, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		// The client sends false when writing the PDFs failed; the user sees the failure label in
		// a centred dialog with a single OK button, and nothing is printed or saved.
		if (!ok) {
			StringBuffer st = new StringBuffer();
			st.append("<html><body>");
			st.append("<p align='center'><font size=6 color=red>");
			st.append(" <br>");
			st.append(application.getLabel("#PRINT_FAILED#"));
			st.append("</font></p>");
			st.append("</body></html>");
			application.showMaskDialog(getInstance(),true,true,st.toString(),null,
					null,null,null,new Button(application.getLabel("#OK#")),"",session,params,container);
			return;
		}
		Mask_srreportprintmaskImpl printMask = (Mask_srreportprintmaskImpl)application.getMask(session,
				"elmetec.masks.Mask_srreportprintmaskImpl", "srreportprintmask");
		// The checklist is always printed here; the product list only when a path came back.
		printMask.printCheckListPDF(path, 0, this, session, params, container);
		if (productsPath != null && !"".equals(productsPath))
			printMask.printProductListPDF(productsPath, 0, session, params, container);
		printMask.showMaskWindow(-10, -10, 1, 1, false, false, false, session, params, container);
		// Only the checklist PDF is stored with the document.
		myApp.saveDataToStorageModule(path, getInstance(), document, null, session, params, container);
	}

	public void onCloseResult(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		closeMaskWindow(session, params, container);
	}

	public void onAddPartToReport(SRFakturaPartDesc partDesc, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		// The additional's ID identifies the invoice part, and onRemovePartFromReport removes it
		// by that same ID.
		application.addInvoicePart(document, partDesc.getAdditionalID(), partDesc.getAmount(), partDesc.getDesc(), partDesc.getDetails(),
				partDesc.getPrice(), partDesc.getQuantityUnit());
	}

	public void onRemovePartFromReport(SRFakturaPartDesc partDesc, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		application.removeInvoicePart(document, partDesc.getAdditionalID());
	}

	public void showDialog(String iFrameReference, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		container.showDialogFrame(iFrameReference);
	}

	public void hideDialog(String iFrameReference, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
		container.hideDialogFrame(iFrameReference);
	}
}
