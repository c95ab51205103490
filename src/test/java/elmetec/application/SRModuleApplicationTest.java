/*
 * Tests SRModuleApplication inside a host Application. It covers which archive files the module
 * picks for the current language and company, and how it orders the checklist function documents.
 * It also covers the configuration entries that appear only with a document right, and how
 * currency and prices are formatted. The system properties root_dir, language and company are
 * global state read by the module, so sharedRoot resets them around every test. start builds a
 * fresh host and registers the module, plus a currency Provider when a code is given.
 */
package elmetec.application;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import AppServer.basic.FileManager;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.ModuleApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.ConfigurationInfo;
import AppServer.interface_logic.Currency;
import AppServer.interface_logic.InternalCurrencyProviderInterface;

public class SRModuleApplicationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit creates a new instance per test, so these are fresh in each test and shared by every
	 * call within it.
	 */
	private final Session session = new Session(1, new FileManager());
	private final Hashtable params = new Hashtable();
	private final XMLDisplayPluginContainer container = new XMLDisplayPluginContainer();

	/**
	 * Runs both before and after each test, so a root_dir or company set by a test cannot leak
	 * into later tests in the same JVM.
	 */
	@Before
	@After
	public void sharedRoot() {
		System.setProperty("root_dir", new File("src/test/resources/root").getAbsolutePath());
		System.setProperty("language", "de");
		// Without company, only language-suffixed and unsuffixed files are candidates.
		System.clearProperty("company");
	}

	/** a new host with the module and, unless null, a provider of that currency */
	private SRModuleApplication start(String currency) {
		Application application = new Application();
		SRModuleApplication module = new SRModuleApplication();
		application.registerModuleApplication(module);
		if (currency != null)
			application.registerModuleApplication(new Provider(currency));
		return module;
	}

	@Test
	public void picksFilesAndOrdersChecklistsForCompanyAndWithout() throws Exception {
		File arc = tmp.newFolder("service_reception_module", "data", "service_reception");
		// Each entry is "file:name:order", e.g. "a.xml.de.7:A7:2" writes a checklist named A7 with
		// order 2; c.xml has no language suffix and appears in neither expected result.
		for (String f : "a.xml.de:A:2 a.xml.de.7:A7:2 b.xml.de:B:1 c.xml:C:0".split(" ")) {
			String[] p = f.split(":");
			write(new File(arc, p[0]), "<ServiceReception name='" + p[1] + "' order='" + p[2] + "'/>");
		}
		for (String f : "additionals.xml additionals.xml.de additionals.xml.de.7".split(" "))
			write(new File(arc, f), "<Additionals/>");
		write(new File(arc, "products.xml"), "<Products/>");
		// Switched only after the files exist, so the module started below reads this archive
		// instead of the shared one.
		System.setProperty("root_dir", tmp.getRoot().getAbsolutePath());

		System.setProperty("company", "7");
		// With company 7, additionals.xml.de.7 wins and a.xml.de.7 replaces a.xml.de; products.xml
		// is the only products file, so it is taken. phone_reception comes first, then B (order 1)
		// before A7 (order 2).
		assertEquals("additionals.xml.de.7 products.xml: phone_reception/phone_reception B/checklist/b.xml.de A7/checklist/a.xml.de.7 ",
				started(start(null)));
		System.clearProperty("company");
		assertEquals("additionals.xml.de products.xml: phone_reception/phone_reception B/checklist/b.xml.de A/checklist/a.xml.de ",
				started(start(null)));
	}

	@Test
	public void startsWithoutAnArchive() throws Exception {
		System.setProperty("root_dir", tmp.getRoot().getAbsolutePath());
		// With no archive folder, both file names are empty, giving the " : " prefix, and only the
		// phone_reception document remains.
		assertEquals(" : phone_reception/phone_reception ", started(start(null)));
	}

	private static void write(File f, String xml) throws Exception {
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
	}

	/** the chosen additionals and products files and the function documents */
	private String started(SRModuleApplication m) throws Exception {
		// The file names are read before getFunctionDocuments is called, so they were already
		// chosen when the module was registered.
		StringBuilder s = new StringBuilder(m.XML_FILENAME_ADDITIONALS + " " + m.XML_FILENAME_PRODUCTS + ": ");
		for (Application.FUNCTION_DOCUMENT d : m.getFunctionDocuments(null, session, params, container)) {
			s.append(d.getDescription()).append('/').append(d.getLink());
			// Only checklist documents carry a ServiceReceptionFileObject; phone_reception has
			// null data, so it gets no third part.
			if (d.getData() != null)
				s.append('/').append(((ServiceReceptionFileObject) d.getData()).getFileName());
			s.append(' ');
		}
		return s.toString();
	}

	@Test
	public void twoConfigurationEntriesOnlyWithTheRight() throws Exception {
		SRModuleApplication m = start(null);
		// Without the right, no entry is returned at all.
		assertEquals(0, m.getConfigurationInfos(session, params, container).length);
		m.application.grantDocumentRight(262144, 0, 47, -30);
		ConfigurationInfo[] entries = m.getConfigurationInfos(session, params, container);
		assertEquals(2, entries.length);
		// The names are German because language is "de".
		assertEquals("Produkte", entries[0].getName());
		assertEquals("Zusatzarbeiten", entries[1].getName());
	}

	@Test
	public void currencySymbolOrCodeAndNoPriceForZero() throws Exception {
		// EUR is a code java.util.Currency knows, so its symbol in the default locale is expected;
		// for XYZ the code itself is shown.
		assertEquals(java.util.Currency.getInstance("EUR").getSymbol(),
				start("EUR").getCurrencyAsString(session, params, container));
		SRModuleApplication m = start("XYZ");
		assertEquals("XYZ", m.getCurrencyAsString(session, params, container));
		// The expected number uses the same pattern and default locale, so this holds under any
		// locale: the number, a space, then the currency string.
		assertEquals(new DecimalFormat("0.00").format(3.5) + " XYZ", m.formatPrice(3.5, "0.00", session, params, container));
		// A zero price gives an empty string rather than "0.00 XYZ".
		assertEquals("", m.formatPrice(0, "0.00", session, params, container));
	}

	/** the host's currency provider */
	public static class Provider extends ModuleApplication implements InternalCurrencyProviderInterface {
		/**
		 * The currency code returned by getDefaultCurrency, fixed per instance.
		 */
		private final String code;
		public Provider(String code) { this.code = code; }
		public String getModuleAppString() { return "currency"; }
		public Currency getDefaultCurrency(Session s, Hashtable p, XMLDisplayPluginContainer c) { return new Currency(code); }
	}
}
