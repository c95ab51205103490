/*
 * Drives the checklist mask of SRModuleApplication through a host Application, using the shared
 * test root, German texts and an EUR provider set up freshly for each test. openChecklist builds a
 * customer and a vehicle document, takes the checklist function document and opens its mask.
 * action serializes a function id with its arguments and passes it to the sr_control business
 * component through FUNCTION_receiveAction. Each XMLDisplayPluginContainer collects what one call
 * sent, so tests create a new one per step to inspect that step's output alone. The tests cover
 * the loaded values, the print flow from header to PDFs to storage entry, a failed PDF, invoice
 * parts and action payload deserialization.
 */
package elmetec.masks;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import AppServer.basic.FileManager;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.factories.InternalStorageDataProviderFactory;
import AppServer.interface_logic.Currency;
import elmetec.application.SRModuleApplication;
import elmetec.application.SRModuleApplicationTest;
import elmetec.pdf_report.AnnahmeKopfdaten;
import melnetec.common.SRFakturaPartDesc;
import melnetec.common.SRFunction;
import melnetec.common.SystemDocumentDescs;
import melnetec.common.UserAdditionals;
import melnetec.common.UserProducts;
import melnetec.serverside.ServiceReceptionControl;

public class Mask_sr_control_maskImplTest {

	private Application app;
	private SRModuleApplication module;
	private Session session = new Session(1, new FileManager());
	private Hashtable params = new Hashtable();

	@Before
	public void setUp() {
		System.setProperty("root_dir", new File("src/test/resources/root").getAbsolutePath());
		System.setProperty("language", "de");
		System.clearProperty("company");
		app = new Application();
		module = new SRModuleApplication();
		app.registerModuleApplication(module);
		app.registerModuleApplication(new SRModuleApplicationTest.Provider("EUR"));
	}

	/** Opens the first checklist for a customer and a vehicle document; the container gets what show sent. */
	private PDMaskEquivalent openChecklist(XMLDisplayPluginContainer c) throws Exception {
		// The customer name and the plate added here reappear in the report header checked by the
		// print test.
		Application.DOCUMENT customer = app.new DOCUMENT("Kunde", 1, "", 1, app.new EMPTY_SYSTEM(1, session));
		customer.addProperty(1, "CUSTOMER_NAME", "Erika Muster");
		Application.DOCUMENT vehicle = app.new DOCUMENT("Fahrzeug", 2, "", 1, app.new EMPTY_SYSTEM(1, session));
		vehicle.addProperty(1, "LICENSE_PLATE", "B-XY 12");
		// Index 0 is the phone_reception document, so index 1 is the first checklist; the link
		// check guards that assumption.
		Application.FUNCTION_DOCUMENT checklist = module.getFunctionDocuments(new Application.DOCUMENT[]{customer, vehicle}, session, params, c)[1];
		assertEquals("checklist", checklist.getLink());
		// The container passed in receives everything the mask sent while opening.
		return app.openMask(module.getFunctionMaskInformation(checklist, null, session, params, c), session, params, c);
	}

	private void action(PDMaskEquivalent mask, XMLDisplayPluginContainer c, SRFunction fn, Object... args) throws Exception {
		ServiceReceptionControl control = (ServiceReceptionControl)mask.getBusinessComponent("sr_control");
		// The payload is an Object[] of the function id and the varargs array, serialized with the
		// control as context, in the same form receiveAction decodes.
		String value = PDBasicObject.serializeObject(control, new Object[]{fn.getID(), args});
		// The mask instance identifies which open mask's sr_control gets the call.
		app.callControl(mask.getInstance(), "sr_control", "FUNCTION_receiveAction", value, session, params, c);
	}

	private static String attr(String xml, String name) {
		// The leading space stops e.g. "filename_content" from matching a search for "content";
		// only the first occurrence is returned, and a missing attribute fails with its name as
		// the message.
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(xml);
		assertTrue(name, m.find());
		return m.group(1);
	}

	@Test
	public void loadXmlCarriesFilesOwnPricesDescsAndCurrency() throws Exception {
		XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
		// Stores own prices through the two database masks first, product 10 at "7,5" (decimal
		// comma) and additional 1 at 3, so the checklist has something to load.
		app.getMask(session, "elmetec.masks.Mask_sr_products_databaseImpl", "products").show(session, params, c);
		app.getMask("products").getControl("data").setValue("10");
		app.getMask("products").getControl("price").setValue("7,5");
		app.fireMaskEvent("products", "onSave", session, params, c);
		app.getMask(session, "elmetec.masks.Mask_sr_additionals_databaseImpl", "additionals").show(session, params, c);
		app.getMask("additionals").getControl("data").setValue("1");
		app.getMask("additionals").getControl("price").setValue("3");
		app.fireMaskEvent("additionals", "onSave", session, params, c);
		// Its last two numbers match the key "system_type=47;document_type=-30" that the descs
		// report as enabled below.
		app.grantDocumentRight(262144, 0, 47, -30);

		// A fresh container, so only what the checklist sent is inspected.
		c = new XMLDisplayPluginContainer();
		openChecklist(c);
		String xml = c.getValuesXML();
		assertTrue(xml.contains("<VALUE mask_instance=\"mask_1\" control=\"sr_control\">"));
		assertEquals("sr_checklist.xml.de", attr(xml, "filename_content"));
		assertEquals("additionals.xml.de", attr(xml, "filename_additionals"));
		assertEquals("products.xml.de", attr(xml, "filename_products"));
		UserProducts products = (UserProducts)PDBasicObject.deSerializeObject(module, attr(xml, "user_products"));
		// Prices may come back with a decimal comma; replacing it lets parseDouble read "7,50" as
		// 7.5.
		assertEquals(7.5, Double.parseDouble(products.getProductPrice(10).replace(',', '.')), 0.001);
		UserAdditionals additionals = (UserAdditionals)PDBasicObject.deSerializeObject(module, attr(xml, "user_additionals"));
		assertEquals(3.0, Double.parseDouble(additionals.getAdditionalPrice(1).replace(',', '.')), 0.001);
		SystemDocumentDescs descs = (SystemDocumentDescs)PDBasicObject.deSerializeObject(module, attr(xml, "system_document_descs"));
		assertEquals("enabled", descs.getSystemDocumentDesc("system_type=47;document_type=-30").getVisibleState());
		assertEquals("EUR", ((Currency)PDBasicObject.deSerializeObject(module, attr(xml, "currency"))).getShortDesc());
		// The first mask sent names the client-side counterpart of the control.
		assertTrue(c.getMasks().get(0).contains("melnetec.clientside.ServiceReceptionControl"));
	}

	@Test
	public void printSendsHeaderThenOpensBothPdfsAndStoresThePath() throws Exception {
		PDMaskEquivalent mask = openChecklist(new XMLDisplayPluginContainer());
		XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
		// true requests the report: the reply is LOADRESULT plus a serialized header built from
		// the customer and vehicle documents, with a German caption.
		action(mask, c, SRFunction.OnResultClicked, true);
		String xml = c.getValuesXML();
		assertTrue(xml.contains("<LOADRESULT/>"));
		AnnahmeKopfdaten akd = (AnnahmeKopfdaten)PDBasicObject.deSerializeObject(module, attr(xml, "value"));
		assertEquals("Erika Muster", akd.customerName);
		assertEquals("B-XY 12", akd.kennzeichen);
		assertEquals("Kennzeichen", akd.caption_kennzeichen);

		c = new XMLDisplayPluginContainer();
		// A success flag and the two generated PDF paths: both are shown, the print mask opens,
		// and exactly one storage entry keeps only the checklist path.
		action(mask, c, SRFunction.OnLoadResultDone, true, "/tmp/checklist.pdf", "/tmp/products.pdf");
		xml = c.getValuesXML();
		assertTrue(xml.contains("pdf=\"/tmp/checklist.pdf\""));
		assertTrue(xml.contains("pdf=\"/tmp/products.pdf\""));
		assertTrue(app.getMask("srreportprintmask").isWindowOpen());
		assertEquals(1, app.storage.entries.size());
		InternalStorageDataProviderFactory.Entry entry = app.storage.entries.get(0);
		assertEquals(9, entry.info.DATA_TYPE);
		assertEquals("/tmp/checklist.pdf", entry.info.DATA);

		c = new XMLDisplayPluginContainer();
		// Replaying the stored entry shows the same checklist PDF again.
		module.showSavedStorageInformation(entry.document, entry.clientInfo, entry.info, session, params, c);
		assertTrue(c.getValuesXML().contains("pdf=\"/tmp/checklist.pdf\""));
	}

	@Test
	public void failedPdfShowsMessageAndStoresNothing() throws Exception {
		PDMaskEquivalent mask = openChecklist(new XMLDisplayPluginContainer());
		// A false flag with empty paths gives the German failure dialog and leaves storage empty.
		action(mask, new XMLDisplayPluginContainer(), SRFunction.OnLoadResultDone, false, "", "");
		assertTrue(app.dialogs.get(0).contains("Die Checkliste konnte nicht erstellt werden."));
		assertTrue(app.storage.entries.isEmpty());
	}

	@Test
	public void addedAndRemovedPartsReachTheHost() throws Exception {
		PDMaskEquivalent mask = openChecklist(new XMLDisplayPluginContainer());
		XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
		// Adding a part puts its text into the host's invoice parts under key 1; removing an equal
		// desc removes that key again.
		action(mask, c, SRFunction.OnAddPartToReport, new SRFakturaPartDesc(1, 1, "Wischerbl\u00e4tter erneuern", "", "12,50"));
		assertTrue(app.invoiceParts.get(1).contains("Wischerbl\u00e4tter erneuern"));
		action(mask, c, SRFunction.OnRemovePartFromReport, new SRFakturaPartDesc(1, 1, "Wischerbl\u00e4tter erneuern", "", "12,50"));
		assertFalse(app.invoiceParts.containsKey(1));
	}

	@Test
	public void actionsReadNoOtherClasses() throws Exception {
		ServiceReceptionControl control = (ServiceReceptionControl)openChecklist(new XMLDisplayPluginContainer()).getBusinessComponent("sr_control");
		// A java.util.Date among the arguments makes deserialization with the control as context
		// return null instead of the array.
		String value = PDBasicObject.serializeObject(control, new Object[]{SRFunction.OnCloseResult.getID(), new Object[]{new java.util.Date()}});
		assertNull(PDBasicObject.deSerializeObject(control, value));
	}
}
