/*
 * Tests the service reception component inside a mask built from an XML mask file in the test
 * resources. setUp sets the root directory and language, creates a mask whose host stores every
 * decoded action in actions, and finds the component in the mask panel. Tests feed VALUE elements
 * through mask.updateValue as the server would. LOAD_XML loads a checklist file with user prices
 * and descriptions, and ANNAHMEKOPFDATEN with LOADRESULT produces the PDFs. The tests then check
 * stations, the result text, scrolling, markers and the actions sent back.
 */
package melnetec.clientside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

import AppServer.basic.PDBasicObject;
import AppServer.interface_logic.Currency;
import elmetec.pdf_report.AnnahmeKopfdaten;
import melnetec.common.SRFunction;
import melnetec.common.SystemDocumentDescs;
import melnetec.common.UserAdditionals;
import melnetec.common.UserProducts;
import pdthinclient.displayplugin.DisplayObject;
import pdthinclient.displayplugin.MainContainerInterface;
import pdthinclient.displayplugin.MaskObject;

public class ServiceReceptionComponentTest {

	/**
	 * This control serves only as the context for serializeObject and deSerializeObject, both when
	 * sending and when decoding actions.
	 */
	private final ServiceReceptionControl serializer = new ServiceReceptionControl();
	/**
	 * The list grows through a test, and tests read its last entry as the most recent action.
	 */
	private final List<Object[]> actions = new ArrayList<Object[]>();
	private final File root = new File("src/test/resources/root").getAbsoluteFile();
	private MaskObject mask;
	private ServiceReceptionComponent component;

	@Before
	public void setUp() throws Exception {
		System.setProperty("root_dir", root.getPath());
		// The expected German texts such as "Außen" depend on this language setting.
		System.setProperty("language", "de");
		mask = new MaskObject("mask_1", new MainContainerInterface() {
			public void throwAction(String maskInstance, String action) {
			}

			public void throwAction(String maskInstance, String control, String method, String value) {
				actions.add((Object[]) PDBasicObject.deSerializeObject(serializer, value));
			}
		});
		mask.addChild(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(root, "service_reception_module/masks/sr_control_mask.xml")).getDocumentElement(), null);
		// The component is the first ServiceReceptionComponent found anywhere in the mask panel.
		component = find(mask.getPanel(), ServiceReceptionComponent.class).get(0);
	}

	private void send(String inner) throws Exception {
		// Wraps the given elements in one VALUE addressed to mask_1 and sr_control, as the mask
		// expects an update to arrive.
		String xml = "<VALUES><VALUE mask_instance=\"mask_1\" control=\"sr_control\">" + inner + "</VALUE></VALUES>";
		mask.updateValue(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
	}

	private void load(String contentFile) throws Exception {
		// The user prices override the file prices: product 41 costs 90.00 and additional 5 costs
		// 30.00. The document description applies to the cell whose key is system_type 47 and
		// document_type -30.
		UserProducts products = new UserProducts();
		products.setProductPrice(41, "90.00");
		UserAdditionals additionals = new UserAdditionals();
		additionals.setAdditionalPrice(5, "30.00");
		SystemDocumentDescs descs = new SystemDocumentDescs();
		descs.setSystemDocumentDesc("system_type=47;document_type=-30", "Spare wheel", "enabled", SystemDocumentDescs.TYPE_DOCUMENT);
		// Each object is serialized into its own attribute, and the archive path points at the
		// data folder under the test root.
		send("<LOAD_XML archivepath=\"" + root + "/service_reception_module/data/service_reception\" filename_content=\""
				+ contentFile + "\" filename_additionals=\"additionals.xml.de\" filename_products=\"products.xml.de\""
				+ " user_products=\"" + PDBasicObject.serializeObject(serializer, products) + "\" user_additionals=\""
				+ PDBasicObject.serializeObject(serializer, additionals) + "\" system_document_descs=\""
				+ PDBasicObject.serializeObject(serializer, descs) + "\" currency=\""
				+ PDBasicObject.serializeObject(serializer, new Currency("EUR")) + "\"/>");
	}

	/** tyres (additional 5, own price 30) with winter tyres (product 41, own price 90) and paint work (45) */
	private void selectAdditionals() {
		// Index 0 of station 0 is the ABC matrix and index 1 the car side overview; each first
		// additional is selected.
		CSOAdditional tyres = component.stations.get(0).componentObjects.get(0).additionals.get(0).getAdditional();
		tyres.setSelected(true);
		tyres.setSelectedProduct(ServiceReceptionComponent.productsFromFile.get(41));
		component.stations.get(0).componentObjects.get(1).additionals.get(0).getAdditional().setSelected(true);
	}

	@Test
	public void buildsStationsAndComponentsWithUserPrices() throws Exception {
		load("sr_checklist.xml.de");
		assertEquals(3, component.stations.size());
		assertEquals(3, find(component, StationButton.class).size());
		StationObject outside = component.stations.get(0);
		assertEquals("Außen", outside.buttonObject.text);
		assertTrue(outside.componentObjects.get(0) instanceof SC_ABCMatrix);
		assertTrue(outside.componentObjects.get(1) instanceof SC_CarSideOverview);
		assertTrue(component.stations.get(1).componentObjects.get(1) instanceof SC_CheckBoxMatrix);
		assertEquals("30.00", outside.componentObjects.get(0).additionals.get(0).getAdditional().aw_price);
		assertEquals("90.00", ServiceReceptionComponent.productsFromFile.get(41).getPrice());
		// Row 7, cell 1 is the cell that matches the document description key loaded above.
		ABCMatrixCellItem docCell = ((SC_ABCMatrix) outside.componentObjects.get(0)).componentRows.get(7).getCellItems()[1];
		assertEquals("Spare wheel", docCell.sysDocDesc.getDesc());
		assertEquals("enabled", docCell.visibleState);
	}

	@Test
	public void resultShowsEveryStationAndTotal() throws Exception {
		load("sr_checklist.xml.de");
		selectAdditionals();
		// getLabel turns the label key into the button text that button searches for.
		button(DisplayObject.getLabel("#RESULT#")).doClick();
		JEditorPane pane = find(component, JEditorPane.class).get(0);
		String text = pane.getDocument().getText(0, pane.getDocument().getLength());
		for (StationObject station : component.stations)
			assertTrue(text.contains(station.buttonObject.text));
		// The total is 30 for tyres plus 90 for winter tyres plus 45 for paint work, which gives
		// 165. It is formatted with the component's own numberFormat, so the text matches in any
		// locale.
		assertTrue(text, text.contains(": " + ServiceReceptionComponent.numberFormat.format(165.0)));

		button(DisplayObject.getLabel("#PRINT#")).doClick();
		Object[] action = actions.get(actions.size() - 1);
		// The print button reports OnResultClicked with TRUE as its first parameter.
		assertEquals(SRFunction.OnResultClicked.getID(), action[0]);
		assertEquals(Boolean.TRUE, ((Object[]) action[1])[0]);
	}

	@Test
	public void resultOfRowsWithoutCellsOfTheirOwn() throws Exception {
		load("sr_quick.xml.de");
		button(DisplayObject.getLabel("#RESULT#")).doClick();
		JEditorPane pane = find(component, JEditorPane.class).get(0);
		// Rows without cells of their own must still appear in the result text.
		assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains("Scheibenwischer"));
	}

	@Test
	public void markerListAndStationListFollowTheUser() throws Exception {
		load("sr_checklist.xml.de");
		// a ctrl-click clears the marker list's selection
		find(component, JList.class).get(0).clearSelection();
		// the checkbox matrix of the next station shows its boxes
		button(DisplayObject.getLabel("#NEXT#")).doClick();
		// Every checkbox of the next station's matrix needs an icon of nonzero width.
		for (JCheckBox box : find(find(component, CheckBoxMatrixObject.class).get(0), JCheckBox.class))
			assertTrue(box.getIcon().getIconWidth() > 0);

		CustomScrollPane scroll = find(component, CustomScrollPane.class).get(0);
		JViewport view = find(scroll, JViewport.class).get(0);
		// setSize does not lay out the children, so layout walks the tree and calls doLayout on
		// each container.
		scroll.setSize(200, 60);
		layout(scroll);
		view.setViewPosition(new Point(0, 10));
		// One notch moves the view by 25 px and stops at the top. Up from 10 gives 0, and then
		// down gives 25.
		wheel(scroll, -1);
		assertEquals(0, view.getViewPosition().y);
		wheel(scroll, 1);
		assertEquals(25, view.getViewPosition().y);
		assertTrue(scroll.getComponent(0).isEnabled());
		// At 2000 px high the whole list fits, so a notch down leaves the view at 0.
		scroll.setSize(200, 2000);
		layout(scroll);
		view.setViewPosition(new Point(0, 0));
		wheel(scroll, 1);
		assertEquals(0, view.getViewPosition().y);
	}

	private static void layout(Container c) {
		c.doLayout();
		for (Component child : c.getComponents())
			if (child instanceof Container)
				layout((Container) child);
	}

	/** the station list's own wheel handler */
	private static void wheel(CustomScrollPane scroll, int rotation) {
		// Only listeners whose class name starts with CustomScrollPane's name are called,
		// including its nested classes. JScrollPane's own wheel handler is skipped, so each
		// position change comes from the component's handler alone.
		JScrollPane pane = find(scroll, JScrollPane.class).get(0);
		MouseWheelEvent e = new MouseWheelEvent(pane, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation);
		for (MouseWheelListener l : pane.getMouseWheelListeners())
			if (l.getClass().getName().startsWith(CustomScrollPane.class.getName()))
				l.mouseWheelMoved(e);
	}

	@Test
	public void loadResultWritesBothPdfs() throws Exception {
		load("sr_checklist.xml.de");
		selectAdditionals();
		AnnahmeKopfdaten akd = new AnnahmeKopfdaten();
		akd.caption_customerName = "Kunde";
		akd.customerName = "Erika Mustermann";
		// The header and LOADRESULT arrive in one VALUE element, with the header first.
		send("<ANNAHMEKOPFDATEN value=\"" + PDBasicObject.serializeObject(serializer, akd)
				+ "\" report_header_text_list=\"Checkliste\" report_header_text_product=\"Produktliste\"/><LOADRESULT/>");
		Object[] action = actions.get(actions.size() - 1);
		assertEquals(SRFunction.OnLoadResultDone.getID(), action[0]);
		// The parameters are a success flag, the checklist PDF path and the product PDF path.
		Object[] params = (Object[]) action[1];
		assertEquals(Boolean.TRUE, params[0]);
		String checklist = pdfText((String) params[1]);
		// 120 is the tyres additional at 30 plus its selected product at 90.
		for (String s : new String[] { "Checkliste", "Erika Mustermann", "Reifen erneuern (Winter)", ServiceReceptionComponent.numberFormat.format(120.0) })
			assertTrue(s, checklist.contains(s));
		String products = pdfText((String) params[2]);
		for (String s : new String[] { "Produktliste", "Erika Mustermann", "7041", "Winterreifen 205/55 R16", "Lackaufbereitung" })
			assertTrue(s, products.contains(s));
	}

	@Test
	public void loadResultWithoutHeaderReportsFailure() throws Exception {
		load("sr_checklist.xml.de");
		send("<LOADRESULT/>");
		Object[] action = actions.get(actions.size() - 1);
		assertEquals(SRFunction.OnLoadResultDone.getID(), action[0]);
		// Without header data the result is false with two empty paths.
		assertEquals(Arrays.asList(false, "", ""), Arrays.asList((Object[]) action[1]));
	}

	@Test
	public void missingFileIsReported() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The stream is restored in the finally block even if load throws, and the captured log
		// must name the missing file.
		System.setErr(new PrintStream(log, true));
		try {
			load("missing.xml.de");
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("missing.xml.de"));
		assertEquals(0, component.stations.size());
	}

	@Test
	public void clickPlacesAndRemovesMarker() throws Exception {
		// Component.getGraphics returns null for a component that is not displayable, so painting
		// during clicks goes into this off-screen canvas instead.
		final BufferedImage canvas = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
		SelectableImage image = new SelectableImage(ServiceReceptionComponent.loadImageIcon("car_side.png")) {
			public Graphics getGraphics() {
				return canvas.getGraphics();
			}
		};
		CarSideOverviewMarker marker = new CarSideOverviewMarker();
		marker.setIconName_IMG("marker_scratch.png");
		image.setMarkers(new CarSideOverviewMarker[] { marker });
		image.setSelectedMarker(marker);
		click(image, 100, 50);
		assertEquals(1, marker.markerPositions.size());
		// A second click one pixel from the first removes the marker it placed instead of adding
		// another.
		click(image, 101, 51);
		assertEquals(0, marker.markerPositions.size());
	}

	private void click(Component c, int x, int y) {
		// Each mouse listener's mouseReleased is called directly; the event is never dispatched.
		MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false);
		for (MouseListener l : c.getMouseListeners())
			l.mouseReleased(e);
	}

	private AbstractButton button(String text) {
		for (AbstractButton b : find(component, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		// Fails the test, naming the missing text, when no button has that exact text.
		throw new AssertionError("no button " + text);
	}

	private static String pdfText(String path) throws Exception {
		try (PDDocument doc = Loader.loadPDF(new File(path))) {
			return new PDFTextStripper().getText(doc);
		} finally {
			// The PDF is deleted in the finally block even when loading or extraction fails.
			new File(path).delete();
		}
	}

	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			// isInstance also matches subclasses, so components of a derived class are found as
			// well.
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}
}
