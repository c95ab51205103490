/*
 * Tests the two own-price masks reached through the module's configuration entries. entries[0]
 * edits product prices in WOW_SR_CustomDatabase and entries[1] edits additional prices in
 * WOW_SR_AdditionalsDatabase. setUp builds a fresh host with the module, an EUR provider and all
 * document rights, so both entries exist. editOwnPrice walks one item through insert, unchanged
 * save, invalid input, edit, clearing and delete, checking after each step both the row the mask
 * sends back and the host's backing rows. A second test points root_dir at an empty folder to
 * check that unreadable files are reported.
 */
package elmetec.masks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.ConfigurationInfo;

import elmetec.application.SRModuleApplication;
import elmetec.application.SRModuleApplicationTest;

public class PriceDatabaseMasksTest {

	private final Session session = new Session(1, new FileManager());
	private final Hashtable params = new Hashtable();
	private Application application;
	private ConfigurationInfo[] entries;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// The shared root supplies the base price lists the rows are checked against.
		setUp(new File("src/test/resources/root"));
	}

	private void setUp(File root) throws Exception {
		System.setProperty("root_dir", root.getAbsolutePath());
		System.setProperty("language", "de");
		System.clearProperty("company");
		application = new Application();
		SRModuleApplication module = new SRModuleApplication();
		application.registerModuleApplication(module);
		application.registerModuleApplication(new SRModuleApplicationTest.Provider("EUR"));
		// Without a document right getConfigurationInfos returns no entries, so both indices below
		// depend on this call.
		application.grantAllDocumentRights();
		entries = module.getConfigurationInfos(session, params, new XMLDisplayPluginContainer());
	}

	@Test
	public void productPrices() throws Exception {
		editOwnPrice(entries[0], "WOW_SR_CustomDatabase", "10", "Wischerblatt-Satz", 19.90);
	}

	@Test
	public void additionalPrices() throws Exception {
		editOwnPrice(entries[1], "WOW_SR_AdditionalsDatabase", "1", "Wischerbl\u00e4tter erneuern", 12.50);
	}

	/** select + save inserts, saving the selected row unchanged keeps it, a bad number only shows the dialog, save again edits, an empty price deletes */
	private void editOwnPrice(ConfigurationInfo entry, String table, String id, String text, double base) throws Exception {
		XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
		PDMaskEquivalent mask = application.openMask(entry.getMaskInfo(session, params, c), session, params, c);
		// On open, each row shows the item text and base price with an empty own-price column.
		assertTrue(c.getValuesXML().contains(row(id, text, base, "")));
		// The host's live list for the table, so later assertions see what the mask wrote, and the
		// row added further down is seen by the mask.
		List<PDAppServerListRow> rows = application.getTableRows(table);

		// Selecting an item with no own price and saving "3,5" inserts one row stored as "3,50" in
		// the default-locale format.
		mask.getControl("data").setValue(id);
		fire(mask, "onSelect");
		mask.getControl("price").setValue("3,5");
		assertTrue(fire(mask, "onSave").contains(row(id, text, base, price(3.5))));
		assertEquals(1, rows.size());
		assertEquals(num(3.5), rows.get(0).getData("PRICE"));

		// Selecting again loads the stored price into the field; saving it unchanged leaves the
		// single row as it was.
		fire(mask, "onSelect");
		assertEquals(num(3.5), mask.getControl("price").getValue());
		assertTrue(fire(mask, "onSave").contains(row(id, text, base, price(3.5))));
		assertEquals(num(3.5), rows.get(0).getData("PRICE"));

		fire(mask, "onSelect");
		// "12,5x" is not a number: the save shows one dialog ending in the German invalid-number
		// message and leaves the stored 3,50 untouched.
		mask.getControl("price").setValue("12,5x");
		fire(mask, "onSave");
		assertEquals(1, application.dialogs.size());
		assertTrue(application.dialogs.get(0).endsWith("Ung\u00fcltige Zahl</font></p></body></html> [OK]"));
		assertEquals(num(3.5), rows.get(0).getData("PRICE"));

		// No new select is needed, since the item stays selected after the failed save, so "4"
		// updates the existing row instead of adding one.
		mask.getControl("price").setValue("4");
		fire(mask, "onSave");
		assertEquals(1, rows.size());
		assertEquals(num(4), rows.get(0).getData("PRICE"));

		fire(mask, "onSelect");
		// Saving an empty price deletes the row, and the own-price column is empty again.
		mask.getControl("price").setValue("");
		assertTrue(fire(mask, "onSave").contains(row(id, text, base, "")));
		assertEquals(0, rows.size());

		// delete: another item's own price whose row id is this item's id stays
		rows.add(new PDAppServerListRow(Integer.parseInt(id), new String[]{"99", "1.00"}, new String[]{"ID", "PRICE"}));
		mask.getControl("price").setValue("5");
		fire(mask, "onSave");
		String selected = fire(mask, "onSelect");
		assertTrue(selected.endsWith("control=\"deleteBtn\"><VISIBLE_STATUS status=\"enabled\"/><TEXT></TEXT></VALUE></VALUES>"));
		// Delete removes only the row whose ID column matches the selected item; the row for 99
		// remains.
		assertTrue(fire(mask, "onDelete").contains(row(id, text, base, "")));
		assertEquals(1, rows.size());
		assertEquals("99", rows.get(0).getData("ID"));
	}

	@Test
	public void unreadableFileIsReported() throws Exception {
		// The temporary root holds no data files, so opening each entry's mask must throw.
		setUp(tmp.getRoot());
		for (ConfigurationInfo entry : entries) {
			XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
			try {
				application.openMask(entry.getMaskInfo(session, params, c), session, params, c);
				// fail throws an AssertionError, which this catch does not take, so a mask that
				// opens still fails the test.
				fail();
			} catch (PDAppServerException ex) {
				assertTrue(ex.getMessage(), ex.getMessage().startsWith("cannot read "));
			}
		}
	}

	/**
	 * A fresh container per event, so the returned XML is only that event's output.
	 */
	private String fire(PDMaskEquivalent mask, String event) throws Exception {
		XMLDisplayPluginContainer c = new XMLDisplayPluginContainer();
		application.fireMaskEvent(mask.getInstance(), event, session, params, c);
		return c.getValuesXML();
	}

	/**
	 * Two decimals in the JVM default locale, e.g. 3.5 gives "3,50" under a German locale,
	 * matching the stored PRICE values above.
	 */
	private static String num(double p) {
		return new DecimalFormat("0.00").format(p);
	}

	private static String price(double p) {
		return num(p) + " " + java.util.Currency.getInstance("EUR").getSymbol();
	}

	/**
	 * The expected table row: id attribute, item text, base price with the EUR symbol, and the
	 * own-price column as given, empty when none is stored.
	 */
	private static String row(String id, String text, double base, String own) {
		return "<ROW id=\"" + id + "\"><COL>" + text + "</COL><COL>" + price(base) + "</COL><COL>" + own + "</COL></ROW>";
	}
}
