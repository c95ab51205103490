/*
 * Client-side checklist panel that reads the products, additionals and checklist files from an
 * archive, shows one card per station and a result card, and writes the checklist and product list
 * PDFs. setXMLFilePaths clears the old data, parses the three files in a fixed order and then
 * rebuilds the screen. Navigation moves currentStation between cards and marks left stations as
 * visited, and the result card lists every station and the total price. Print, close and finished
 * reports go to the server through a static callback. The callback, currency, label strings and
 * product map are static, so the last constructed component sets them for all users of these
 * statics.
 */
package melnetec.clientside;

import AppServer.basic.PDBasicObject;
import AppServer.interface_logic.Currency;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pdthinclient.basic.BasicObject;
import pdthinclient.displayplugin.DisplayObject;

import elmetec.pdf_report.AnnahmeKopfdaten;
import elmetec.pdf_report.AnnahmeReportBuilder;
import elmetec.pdf_report.ProductData;
import elmetec.pdf_report.ProdukteReportBuilder;
import elmetec.printing.SynchronousHTMLEditorKit;

import melnetec.common.SRFunction;
import melnetec.common.SystemDocumentDescs;
import melnetec.common.UserAdditionals;
import melnetec.common.UserProducts;

import wow.basic.dialog.Button;
import wow.basic.dialog.InputResult;
import wow.mobile.db.files.FileArchive;
import wow.report_engine.report_builder.PageLayoutProvider;

/**
 * The checklist on the client: reads the checklist, additionals and products files, shows the
 * stations with their components, the result and writes the checklist and product list PDFs.
 */
public class ServiceReceptionComponent extends JPanel
{
	public static Font defaultFont = new Font("Arial", Font.PLAIN, 12);
	public static Font headerFont = new Font("Arial", Font.BOLD, 14);
	public static String imagesRootPath = "";
	public static String replaceCHECKBOXSIZE = " width=\"25\" height=\"25\"";
	/**
	 * Filled by the constructor, so they hold the labels of the last constructed component.
	 */
	public static String NOTES = "", UP = "", DOWN = "", CANCEL = "", OK = "", WITHOUT_SELECTION = "";
	public static final String ROW_PRINT = "print";
	public static final String ROW_NO_PRINT = "no_print";
	/**
	 * Keyed by product id; static and cleared at the start of each setXMLFilePaths.
	 */
	public static Hashtable<Integer, CSOProduct> productsFromFile = new Hashtable<Integer, CSOProduct>();
	/**
	 * Always two decimals: 12.5 prints as 12.50, with the default locale's decimal separator.
	 */
	public static NumberFormat numberFormat = new DecimalFormat("0.00");

	/**
	 * Station cards are named by their index ("0", "1", ...), so this name can't clash with them.
	 */
	private static final String RESULT_CARD = "result";

	/**
	 * Static, so showDialog and sendAction reach the callback of the last constructed component.
	 */
	private static ServiceReceptionControlCallBackInterface callBack;
	private static Currency currency = null;
	/**
	 * Unknown ids and images that failed to load are cached as null too, so they are not tried
	 * again.
	 */
	private static HashMap<Integer, ImageIcon> cachedIcons = new HashMap<Integer, ImageIcon>();

	private Properties labels;
	/**
	 * Keyed by additional id; parseContentXML links components to these objects.
	 */
	private Hashtable<Integer, CSOAdditional> additionalsFromFile = new Hashtable<Integer, CSOAdditional>();
	/**
	 * Sorted by order after parsing; the index in this list is also the card name.
	 */
	Vector<StationObject> stations = new Vector<StationObject>();
	private int currentStation = 0;
	/**
	 * True while the result card is shown, which changes what Back does.
	 */
	private boolean resultShown = false;

	private JPanel stationsPane;
	private JPanel contentPane;
	private CardLayout cards;
	private JEditorPane resultPane;
	private JButton backButton;
	private JButton nextButton;

	/**
	 * Each non-empty one becomes a comment line under the checklist PDF header.
	 */
	private String workshopData = "";
	private String clientData = "";
	private String carData = "";
	private AnnahmeKopfdaten annahmeKopfdaten = null;
	private String reportHeaderTextList = "";
	private String reportHeaderTextProduct = "";

	public ServiceReceptionComponent(ServiceReceptionControlCallBackInterface callBack, Properties labels)
	{
		ServiceReceptionComponent.callBack = callBack;
		this.labels = labels;
		// Built from the root_dir system property; loadImageIcon resolves image names against it.
		imagesRootPath = "archive:///" + System.getProperty("root_dir") + "/service_reception_module/images/images/";
		NOTES = labels.getProperty("NOTES");
		UP = labels.getProperty("UP");
		DOWN = labels.getProperty("DOWN");
		CANCEL = labels.getProperty("CANCEL");
		// These two come from the display labels, the others from the given properties.
		OK = DisplayObject.getLabel("#OK#");
		WITHOUT_SELECTION = DisplayObject.getLabel("#WITHOUT_SELECTION#");
		setLayout(new BorderLayout());
	}

	/**
	 * Symbol of the received currency, else its short description; empty without a currency.
	 */
	public static String getCurrency()
	{
		if (currency == null)
			return "";
		try
		{
			// The short description is read as an ISO currency code; when it isn't one,
			// getInstance throws and the text itself is returned.
			return java.util.Currency.getInstance(currency.getShortDesc()).getSymbol();
		}
		catch (Exception ex)
		{
			return currency.getShortDesc();
		}
	}

	/**
	 * 1 checked, 2 unchecked, 3 info, 4 argumentation, 5/6 checked/unchecked list, 8 function
	 * document; null for other ids and missing files.
	 */
	public static synchronized ImageIcon getCachedIcon(int id)
	{
		// Synchronized because the cache is static. Ids missing from the switch, such as 7, get a
		// null entry.
		if (!cachedIcons.containsKey(id))
		{
			String name = null;
			switch (id)
			{
				case 1: name = "icon_checked.png"; break;
				case 2: name = "icon_unchecked.png"; break;
				case 3: name = "icon_info.png"; break;
				case 4: name = "icon_argumentation.png"; break;
				case 5: name = "icon_list_checked.png"; break;
				case 6: name = "icon_list_unchecked.png"; break;
				case 8: name = "icon_function_document.png"; break;
			}
			cachedIcons.put(id, name == null ? null : loadImageIcon(name));
		}
		return cachedIcons.get(id);
	}

	/**
	 * An image of the images folder, null when it can't be read.
	 */
	public static ImageIcon loadImageIcon(String name)
	{
		try
		{
			// Backslashes in the name become slashes before it is appended to the root URL.
			return new ImageIcon(ImageIO.read(new URL(imagesRootPath + parseStyle(name))));
		}
		catch (Exception ex)
		{
			log("loadImageIcon", "could not load image " + name + ": " + ex);
			return null;
		}
	}

	public static String parseStyle(String name)
	{
		return name.replace('\\', '/');
	}

	public static InputResult showDialog(String comment, boolean block, boolean closeAfterUserAction, String title, AdditionalProductObject additionalProductObject, Button btn1, Button btn2, Button btn3, Button btn4)
	{
		return callBack.showDialog(comment, block, closeAfterUserAction, title, additionalProductObject, btn1, btn2, btn3, btn4);
	}

	public static void sendAction(SRFunction objectAction, Object... items)
	{
		callBack.sendAction(objectAction, items);
	}

	public void setXMLFilePaths(String archivePath, String contentFile, String additionalsFile, String productsFile, UserProducts userProducts, UserAdditionals userAdditionals, SystemDocumentDescs descs, Currency currency)
	{
		// Stored statically before parsing, where getCurrency reads it.
		ServiceReceptionComponent.currency = currency;
		// Cleared so that a second call doesn't keep entries from the earlier files.
		productsFromFile.clear();
		additionalsFromFile.clear();
		stations.clear();
		parseProductsXML(getNode(archivePath, productsFile), userProducts);
		// Additionals must be parsed before the content file, because components look their
		// additionals up in additionalsFromFile. A file that can't be read gives a null root and
		// leaves its part empty.
		parseAdditionalsXML(getNode(archivePath, additionalsFile), userAdditionals);
		parseContentXML(getNode(archivePath, contentFile), descs);
		// Rebuilds the whole panel from the new stations.
		buildScreen();
	}

	public void setAdditionalPrintInfos(String workshop, String client, String car)
	{
		workshopData = workshop;
		clientData = client;
		carData = car;
	}

	public void setAnnahmeKopfDaten(AnnahmeKopfdaten akd, String reportHeaderTextList, String reportHeaderTextProduct)
	{
		annahmeKopfdaten = akd;
		this.reportHeaderTextList = reportHeaderTextList;
		this.reportHeaderTextProduct = reportHeaderTextProduct;
	}

	/**
	 * Writes the checklist and the product list PDF and tells the server where they are.
	 */
	public void loadResult()
	{
		try
		{
			// Passed to the report builder with a trailing separator.
			String picturePath = System.getProperty("root_dir") + "/service_reception_module/images/images";
			AnnahmeReportBuilder arb = new AnnahmeReportBuilder(picturePath + File.separator, new PageLayoutProvider());
			arb.appendReportHeadline(reportHeaderTextList);
			arb.appendReportHeader(annahmeKopfdaten);
			// Empty strings are skipped; the server mask sends an empty workshop text.
			for (String info : new String[]{workshopData, clientData, carData})
			{
				if (!"".equals(info))
					arb.appendComment(info);
			}
			// Stations are added in their sorted order.
			for (StationObject station : stations)
			{
				station.addToReport(arb);
			}
			arb.appendSummenblock(DisplayObject.getLabel("#TOTALPRICE#"), numberFormat.format(getTotalPrice()) + " " + getCurrency());
			arb.appendSignatureBlock(DisplayObject.getLabel("#DATE#"), DisplayObject.getLabel("#SIGNATURE#"));
			// Both PDFs go to temporary files whose full paths are sent to the server.
			File checkListFile = File.createTempFile("checklist_", ".pdf");
			arb.saveToFile(checkListFile.getAbsolutePath());

			ProdukteReportBuilder prb = new ProdukteReportBuilder(new PageLayoutProvider());
			prb.appendReportHeadline(reportHeaderTextProduct);
			prb.appendReportHeader(annahmeKopfdaten);
			String[] header = new String[]{DisplayObject.getLabel("#POSITION#"), DisplayObject.getLabel("#NUMBER#"), DisplayObject.getLabel("#TEXT#"), DisplayObject.getLabel("#PRICE#")};
			prb.appendProductTable(header, getProductData());
			File productsFile = File.createTempFile("products_", ".pdf");
			prb.saveToFile(productsFile.getAbsolutePath());

			// The values arrive in the server's onLoadResultDone as ok, checklist path and
			// products path.
			sendAction(SRFunction.OnLoadResultDone, true, checkListFile.getAbsolutePath(), productsFile.getAbsolutePath());
		}
		catch (Exception ex)
		{
			log("loadResult", "could not write the reports: " + ex);
			// A failure in either report sends false with empty paths, so the server shows its
			// failure dialog and prints nothing.
			sendAction(SRFunction.OnLoadResultDone, false, "", "");
		}
	}

	// every selected additional once, followed by its chosen product
	private Vector<ProductData> getProductData()
	{
		Vector<ProductData> products = new Vector<ProductData>();
		// Used as a set: an additional linked from several components is listed once.
		Hashtable<CSOAdditional, CSOAdditional> added = new Hashtable<CSOAdditional, CSOAdditional>();
		for (StationObject station : stations)
		{
			for (StationComponentObject comp : station.componentObjects)
			{
				for (CSOAdditionalLink link : comp.additionals)
				{
					CSOAdditional additional = link.getAdditional();
					if (additional.isSelected() && !added.containsKey(additional))
					{
						added.put(additional, additional);
						// The position is the count after adding, so it runs 1, 2, 3; the product
						// row under an additional has an empty position. Two selected additionals,
						// the first with a product, give rows 1, product, 2.
						products.add(new ProductData("" + added.size(), "", additional.text, additional.getAWPrice()));
						CSOProduct product = additional.getSelectedProduct();
						if (product != null)
							products.add(new ProductData("", product.nr, product.text, product.getPriceWithCurrency()));
					}
				}
			}
		}
		return products;
	}

	private double getTotalPrice()
	{
		// One map is shared by every station's getPrice call.
		Hashtable<CSOAdditional, CSOAdditional> productAdded = new Hashtable<CSOAdditional, CSOAdditional>();
		double price = 0;
		for (StationObject station : stations)
		{
			price += station.getPrice(productAdded);
		}
		return price;
	}

	//------------------------------------------------------------------------------
	// screen

	private void buildScreen()
	{
		// Drops the panes of a previous build before the new ones are added.
		removeAll();

		// One column and as many rows as there are stations.
		stationsPane = new JPanel(new GridLayout(0, 1));
		stationsPane.setOpaque(false);
		cards = new CardLayout();
		contentPane = new JPanel(cards);
		contentPane.setOpaque(false);

		for (int i = 0; i < stations.size(); i++)
		{
			// Final copy of the index for the listener.
			final int index = i;
			StationObject station = stations.get(i);
			StationButton button = new StationButton(station);
			button.setPreferredSize(new Dimension(140, 100));
			button.addMouseListener(new MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					// a drag of the station list is consumed by the button
					if (!e.isConsumed())
						selectStation(index);
				}
			});
			// The station keeps its button, so the selection state drawn on it can be changed
			// later.
			station.buttonObject.buttonReference = button;
			JPanel buttonPane = new JPanel(new BorderLayout());
			buttonPane.setOpaque(false);
			buttonPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			buttonPane.add(button, BorderLayout.CENTER);
			stationsPane.add(buttonPane);

			// The card name is the station index, which showCurrentStation uses to show it.
			contentPane.add(getStationPanel(station), "" + i);
		}

		resultPane = new JEditorPane();
		// The synchronous kit loads the images of the result HTML before it is shown.
		resultPane.setEditorKit(new SynchronousHTMLEditorKit());
		resultPane.setEditable(false);
		contentPane.add(new JScrollPane(resultPane), RESULT_CARD);

		backButton = new JButton(labels.getProperty("BACK_STEP"));
		backButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// From the result card Back returns to the same station without moving; otherwise
				// it goes to the previous one.
				if (resultShown)
					showCurrentStation();
				else
					selectStation(currentStation - 1);
			}
		});
		nextButton = new JButton(labels.getProperty("NEXT_STEP"));
		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectStation(currentStation + 1);
			}
		});
		JButton resultButton = new JButton(labels.getProperty("RESULT"));
		resultButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showResult();
			}
		});
		JButton printButton = new JButton(labels.getProperty("PRINT"));
		printButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The server builds the report header and then calls loadResult on the client.
				sendAction(SRFunction.OnResultClicked, true);
			}
		});
		JButton closeButton = new JButton(labels.getProperty("CLOSE"));
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sendAction(SRFunction.OnCloseResult);
			}
		});
		JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonBar.setOpaque(false);
		buttonBar.add(backButton);
		buttonBar.add(nextButton);
		buttonBar.add(resultButton);
		buttonBar.add(printButton);
		buttonBar.add(closeButton);

		add(new CustomScrollPane(stationsPane), BorderLayout.WEST);
		add(contentPane, BorderLayout.CENTER);
		add(buttonBar, BorderLayout.SOUTH);

		// After each build the first station is shown. With no stations, the card "0" doesn't
		// exist and both Back and Next are disabled.
		currentStation = 0;
		showCurrentStation();
		revalidate();
		repaint();
	}

	// the station's components, each followed by its additionals and note
	private JPanel getStationPanel(StationObject station)
	{
		JPanel listPane = new JPanel();
		listPane.setOpaque(false);
		listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS));
		for (StationComponentObject comp : station.componentObjects)
		{
			// Other component types get no view of their own, but each component gets its
			// additionals and note pane below.
			if (comp instanceof SC_ABCMatrix)
				listPane.add(new ABCMatrixObject((SC_ABCMatrix)comp));
			else if (comp instanceof SC_CarSideOverview)
				listPane.add(new CarSideOverviewObject((SC_CarSideOverview)comp));
			else if (comp instanceof SC_CheckBoxMatrix)
				listPane.add(new CheckBoxMatrixObject((SC_CheckBoxMatrix)comp));
			listPane.add(new PanelAdditionalsAndText(comp.additionals.toArray(new CSOAdditionalLink[0]), comp.displayNote, false).init());
		}
		// the list keeps its height at the top of the scroll pane
		JPanel northPane = new JPanel(new BorderLayout());
		northPane.setOpaque(false);
		northPane.setBorder(new EmptyBorder(5, 10, 5, 10));
		// NORTH keeps the list at its natural height instead of stretching it over the viewport.
		northPane.add(listPane, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(northPane);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(null);

		StationPanel stationPanel = new StationPanel(station);
		stationPanel.add(scrollPane, BorderLayout.CENTER);
		return stationPanel;
	}

	private void selectStation(int index)
	{
		// Out-of-range indexes are ignored, so Next on the last station and Back on the first do
		// nothing.
		if (index < 0 || index >= stations.size())
			return;
		// the station left is marked as visited
		stations.get(currentStation).stationIsReady = true;
		currentStation = index;
		showCurrentStation();
	}

	private void showCurrentStation()
	{
		resultShown = false;
		for (int i = 0; i < stations.size(); i++)
		{
			// Only the current station's button is marked selected.
			stations.get(i).buttonObject.selected = (i == currentStation);
		}
		cards.show(contentPane, "" + currentStation);
		backButton.setEnabled(currentStation > 0);
		// Back is enabled from the second station on, Next up to the last but one.
		nextButton.setEnabled(currentStation < stations.size() - 1);
		stationsPane.repaint();
	}

	private void showResult()
	{
		// The guard covers an empty station list.
		if (currentStation < stations.size())
			stations.get(currentStation).stationIsReady = true;
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html><body>");
		for (StationObject station : stations)
		{
			buffer.append(station.getHTML(true));
		}
		buffer.append("<H2>");
		buffer.append(DisplayObject.getLabel("#TOTALPRICE#"));
		buffer.append(": ");
		buffer.append(numberFormat.format(getTotalPrice()));
		buffer.append(" ");
		buffer.append(getCurrency());
		buffer.append("</H2>");
		buffer.append("</body></html>");
		resultPane.setText(buffer.toString());
		// Moves the view back to the top of the result.
		resultPane.setCaretPosition(0);
		cards.show(contentPane, RESULT_CARD);
		resultShown = true;
		// Back leads to the current station; Next has no target from the result.
		backButton.setEnabled(true);
		nextButton.setEnabled(false);
		stationsPane.repaint();
	}

	//------------------------------------------------------------------------------
	// files

	/**
	 * Reads the XML file from the archive and returns its root element, or null after any failure.
	 */
	private Node getNode(String archivePath, String fileName)
	{
		// A fresh archive is opened per file and closed in the finally block, also when reading
		// fails.
		FileArchive arc = new FileArchive();
		try
		{
			arc.archiveOpenIn(archivePath);
			InputStream xmlStream = arc.recallFileAsStream(fileName);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			try
			{
				// The stream is closed even when parsing throws.
				doc = builder.parse(xmlStream);
			}
			finally
			{
				xmlStream.close();
			}
			// Callers check the root's name themselves.
			return doc.getDocumentElement();
		}
		catch (Exception ex)
		{
			// Any failure yields null, which the parse methods treat as nothing to read.
			log("getNode", "could not read " + fileName + " from " + archivePath + ": " + ex);
			return null;
		}
		finally
		{
			try
			{
				arc.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Only direct children with this name are returned, not deeper descendants.
	 */
	private Vector<Element> getChildElements(Node node, String name)
	{
		Vector<Element> elements = new Vector<Element>();
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
		{
			Node child = list.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName()))
				elements.add((Element)child);
		}
		return elements;
	}

	// parses products.xml into productsFromFile; a user price replaces the file's price
	private void parseProductsXML(Node root, UserProducts userProducts)
	{
		if (root == null)
			return;
		String receiver = root.getNodeName();
		if (!"Products".equals(receiver))
		{
			log("parseProductsXML", "not valid receiver \"" + receiver + "\"");
			return;
		}
		for (Element e : getChildElements(root, "Product"))
		{
			CSOProduct product = new CSOProduct();
			product.id = BasicObject.getInt(e.getAttribute("id"));
			product.nr = e.getAttribute("nr");
			product.text = e.getAttribute("text");
			product.short_desc = e.getAttribute("short_desc");
			product.setPrice(e.getAttribute("price"));
			product.setInfoLink(e.getAttribute("info"));
			// A user price for this id replaces the price from the file.
			if (userProducts != null && userProducts.getProductPrice(product.id) != null)
				product.setPrice(userProducts.getProductPrice(product.id));
			// A repeated id replaces the earlier product.
			productsFromFile.put(product.id, product);
		}
	}

	// parses additionals.xml; a user price replaces the file's aw_price
	private void parseAdditionalsXML(Node root, UserAdditionals userAdditionals)
	{
		if (root == null)
			return;
		String receiver = root.getNodeName();
		if (!"Additionals".equals(receiver))
		{
			log("parseAdditionalsXML", "not valid receiver \"" + receiver + "\"");
			return;
		}
		for (Element e : getChildElements(root, "Additional"))
		{
			CSOAdditional additional = new CSOAdditional();
			additional.id = BasicObject.getInt(e.getAttribute("id"));
			additional.text = e.getAttribute("text");
			additional.aw_price = e.getAttribute("aw_price");
			additional.argumentation = e.getAttribute("argumentation");
			// A user price for this id replaces aw_price from the file.
			if (userAdditionals != null && userAdditionals.getAdditionalPrice(additional.id) != null)
				additional.aw_price = userAdditionals.getAdditionalPrice(additional.id);
			for (Element p : getChildElements(e, "Product"))
			{
				// Only the product ids are stored here.
				additional.productIDs.add(BasicObject.getInt(p.getAttribute("id")));
			}
			// A repeated id replaces the earlier additional.
			additionalsFromFile.put(additional.id, additional);
		}
	}

	// parses the checklist into stations and components, both sorted by order
	private void parseContentXML(Node root, SystemDocumentDescs descs)
	{
		if (root == null)
			return;
		String receiver = root.getNodeName();
		if (!"ServiceReception".equals(receiver))
		{
			log("parseContentXML", "not valid receiver \"" + receiver + "\"");
			return;
		}
		for (Element s : getChildElements(root, "Station"))
		{
			StationObject station = new StationObject();
			station.id = BasicObject.getInt(s.getAttribute("id"));
			station.order = BasicObject.getInt(s.getAttribute("order"));
			station.name = s.getAttribute("name");
			station.desc = s.getAttribute("desc");
			station.backGroundImage = s.getAttribute("background");
			station.buttonObject = new StationButtonObject();
			station.buttonObject.text = s.getAttribute("text");
			station.buttonObject.imageName = s.getAttribute("image");
			for (Element c : getChildElements(s, "Component"))
			{
				StationComponentObject comp = parseComponent(c, descs);
				// Components of unknown types are logged and left out.
				if (comp == null)
				{
					log("parseContentXML", "unknown component type \"" + c.getAttribute("type") + "\"");
					continue;
				}
				// The common attributes are set after parseComponent has created the typed object.
				comp.id = BasicObject.getInt(c.getAttribute("id"));
				comp.order = BasicObject.getInt(c.getAttribute("order"));
				comp.type = c.getAttribute("type");
				comp.title = c.getAttribute("title");
				for (Element a : getChildElements(c, "Additional"))
				{
					// Components that name the same id link to one shared CSOAdditional, so its
					// selection is the same everywhere; getProductData relies on this to list it
					// once.
					CSOAdditional additional = additionalsFromFile.get(BasicObject.getInt(a.getAttribute("id")));
					if (additional == null)
					{
						log("parseContentXML", "unknown additional " + a.getAttribute("id"));
						continue;
					}
					CSOAdditionalLink link = new CSOAdditionalLink();
					link.id = additional.id;
					link.setAdditional(additional);
					comp.additionals.add(link);
				}
				// Only the presence of a Note child matters.
				if (getChildElements(c, "Note").size() > 0)
					comp.displayNote = new TextAreaObject();
				station.componentObjects.add(comp);
			}
			// Collections.sort is stable, so components with equal order keep their file order.
			Collections.sort(station.componentObjects, new Comparator<StationComponentObject>()
			{
				public int compare(StationComponentObject o1, StationComponentObject o2)
				{
					return o1.order - o2.order;
				}
			});
			stations.add(station);
		}
		// Stations are sorted the same way; this order decides the buttons, cards and report.
		Collections.sort(stations, new Comparator<StationObject>()
		{
			public int compare(StationObject o1, StationObject o2)
			{
				return o1.order - o2.order;
			}
		});
	}

	private StationComponentObject parseComponent(Element c, SystemDocumentDescs descs)
	{
		String type = c.getAttribute("type");
		if ("ABCMatrix".equals(type))
		{
			SC_ABCMatrix abc = new SC_ABCMatrix();
			for (Element r : getChildElements(c, "Row"))
			{
				ABCMatrixRowObject row = new ABCMatrixRowObject();
				row.id = BasicObject.getInt(r.getAttribute("id"));
				row.headerLine = BasicObject.getBool(r.getAttribute("header"));
				row.emptyRow = BasicObject.getBool(r.getAttribute("empty"));
				// getAttribute returns "" for a missing attribute, so the row's default hint stays
				// then; the cell type below works the same way.
				if (!"".equals(r.getAttribute("print")))
					row.printingHint = r.getAttribute("print");
				for (Element e : getChildElements(r, "Cell"))
				{
					ABCMatrixCellItem cellItem = new ABCMatrixCellItem();
					if (!"".equals(e.getAttribute("type")))
						cellItem.type = e.getAttribute("type");
					cellItem.value = e.getAttribute("value");
					// a document cell gets the description the server sent under its value
					if (descs != null && descs.getSystemDocumentDesc(cellItem.value) != null)
					{
						cellItem.sysDocDesc = descs.getSystemDocumentDesc(cellItem.value);
						cellItem.visibleState = cellItem.sysDocDesc.getVisibleState();
					}
					row.addCellItem(cellItem);
				}
				// the cells of the file come first, then the spacer and the A, B, C, OK columns
				if ("title".equals(r.getAttribute("type")))
					row.appendABCStructure(ABCMatrixRowObject.ABC_TITLE);
				else if ("checkbox".equals(r.getAttribute("type")))
					row.appendABCStructure(ABCMatrixRowObject.ABC_CHECKBOX);
				else
					row.appendABCStructure(ABCMatrixRowObject.ABC_LABEL);
				abc.componentRows.add(row);
			}
			return abc;
		}
		else if ("CarSideOverview".equals(type))
		{
			SC_CarSideOverview cso = new SC_CarSideOverview();
			cso.selectableImageName = c.getAttribute("image");
			// Kept as the attribute text.
			cso.print_height = c.getAttribute("print_height");
			for (Element m : getChildElements(c, "Marker"))
			{
				CarSideOverviewMarker marker = new CarSideOverviewMarker();
				marker.id = BasicObject.getInt(m.getAttribute("id"));
				marker.text = m.getAttribute("text");
				marker.setIconName_CB(m.getAttribute("icon_cb"));
				marker.setIconName_IMG(m.getAttribute("icon_img"));
				cso.markers.add(marker);
			}
			return cso;
		}
		else if ("CheckBoxMatrix".equals(type))
		{
			SC_CheckBoxMatrix cbm = new SC_CheckBoxMatrix();
			for (Element r : getChildElements(c, "Row"))
			{
				CheckBoxMatrixRowObject row = new CheckBoxMatrixRowObject();
				row.id = BasicObject.getInt(r.getAttribute("id"));
				for (Element e : getChildElements(r, "Cell"))
				{
					CheckBoxMatrixCellItem cellItem = new CheckBoxMatrixCellItem();
					cellItem.index = BasicObject.getInt(e.getAttribute("index"));
					if (!"".equals(e.getAttribute("type")))
						cellItem.type = e.getAttribute("type");
					cellItem.value = e.getAttribute("value");
					row.cellItems.add(cellItem);
				}
				cbm.componentRows.add(row);
			}
			return cbm;
		}
		// Unknown types give null, which parseContentXML logs and skips.
		return null;
	}

	private static void log(String function, String message)
	{
		PDBasicObject.log(0, "ServiceReceptionComponent", function, 2, message);
	}
}
