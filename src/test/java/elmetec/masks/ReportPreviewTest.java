/*
 * Tests the HTML pages the module fills in for its preview mask, and its parseHTML template
 * routine. setUp registers only the module on a fresh host, with the shared test root and German
 * texts. body pulls the page out of the value the mask sent to its BODY control. Two tests open
 * the phone reception preview from a function document and the welcome page through openDocument.
 * They check headings, text and an image path turned into a file: URL under root_dir, with no '#'
 * or '$' left over. Two more fix the cases where '$' and '#' stay literal text.
 */
package elmetec.masks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

import AppServer.basic.FileManager;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.display_logic.XMLDisplayPluginContainer;

import elmetec.application.SRModuleApplication;

public class ReportPreviewTest {

	private final Session session = new Session(1, new FileManager());
	private final Hashtable params = new Hashtable();
	/**
	 * Shared by every call in a test, so body searches everything sent since setUp.
	 */
	private final XMLDisplayPluginContainer container = new XMLDisplayPluginContainer();
	private final String root = new File("src/test/resources/root").getAbsolutePath();
	private Application application;
	private SRModuleApplication module;

	@Before
	public void setUp() {
		System.setProperty("root_dir", root);
		System.setProperty("language", "de");
		System.clearProperty("company");
		application = new Application();
		module = new SRModuleApplication();
		application.registerModuleApplication(module);
	}

	/** the page the mask sent in its BODY viewer */
	private String body() {
		// Takes the first value aimed at BODY, cuts out the text between the first <TEXT> and
		// </TEXT> (6 is the length of "<TEXT>"), and unescapes it with convertXMLtoString; null if
		// no such value was sent.
		for (String value : container.getValues())
			if (value.contains("control=\"BODY\""))
				return PDBasicObject.convertXMLtoString(value.substring(value.indexOf("<TEXT>") + 6, value.indexOf("</TEXT>")));
		return null;
	}

	@Test
	public void phoneReceptionPreviewSendsTheFilledPage() throws Exception {
		Application.DOCUMENT doc = application.new DOCUMENT("", -30, "phone_reception", 262144,
				application.new EMPTY_SYSTEM(47, session));
		// The page is filled and sent while the mask opens, so body can read it right after.
		application.openMask(module.getFunctionMaskInformation(doc, null, session, params, container), session, params,
				container);
		String page = body();
		assertTrue(page.contains("<h1>Telefonannahme</h1>"));
		assertTrue(page.contains("<h2>Bemerkung</h2>"));
		assertTrue(page.contains("<p>Bitte nehmen Sie alle Angaben des Kunden vollst\u00e4ndig auf.</p>"));
		// The image reference is resolved against root_dir, so the expected path is built from the
		// same absolute root.
		assertTrue(page.contains("src=\"file:" + root + "/service_reception_module/images/images/sr_logo.png\""));
		// Neither marker may remain, so every placeholder in the template was replaced.
		assertFalse(page.contains("#"));
		assertFalse(page.contains("$"));
	}

	@Test
	public void welcomePageOpensFromADocumentLink() throws Exception {
		application.openDocument(1, 262144, "welcome", session, params, container);
		String page = body();
		assertTrue(page.contains("<h1>Willkommen im Service</h1>"));
		assertTrue(page.contains("<h2>Serviceannahme</h2>"));
		assertTrue(page.contains("<p>Fragen Sie Ihren Serviceberater nach einem Angebot.</p>"));
		assertTrue(page.contains("src=\"file:" + root + "/service_reception_module/images/images/icon_info.png\""));
		assertFalse(page.contains("#"));
	}

	@Test
	public void dollarWithoutBraceIsText() {
		// #NEXT# becomes the German "Weiter"; neither '$' is followed by a brace, so "5 $ " and
		// "US$" stay as written.
		assertEquals("<p>5 $ Weiter</p>US$Weiter", module.parseHTML("<p>5 $ #NEXT#</p>US$#NEXT#", new HashMap<String, String>()));
	}

	@Test
	public void hashBeforeAQuoteIsLeftAsItIs() {
		// Only #NEXT# is replaced; the "#ff0000" colour value and the lone '#' in href='#' stay
		// unchanged.
		assertEquals("<font color=\"#ff0000\">Weiter</font><a href='#'>x</a>",
				module.parseHTML("<font color=\"#ff0000\">#NEXT#</font><a href='#'>x</a>", new HashMap<String, String>()));
	}
}
