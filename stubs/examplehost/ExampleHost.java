// Example host: the shortest stand-in for the thin-client host program that loads the module and
// lets a user run its jobs from typed commands. Not part of the module.
package examplehost;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import AppServer.basic.FileManager;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.ModuleApplication;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.PDMaskInformation;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.factories.InternalStorageDataProviderFactory;
import AppServer.interface_logic.ConfigurationInfo;
import AppServer.interface_logic.Currency;
import AppServer.interface_logic.InternalCurrencyProviderInterface;

import elmetec.application.SRModuleApplication;

import pdthinclient.displayplugin.DisplayObject;
import pdthinclient.displayplugin.MainContainerInterface;
import pdthinclient.displayplugin.MaskObject;
import pdthinclient.displayplugin.MyFocusManager;

import wow.mobile.db.files.archive.Handler;

public class ExampleHost implements MainContainerInterface {

    /** The host's one currency. */
    public static class CurrencyProvider extends ModuleApplication implements InternalCurrencyProviderInterface {
        public String getModuleAppString() {
            return "currency";
        }

        public Currency getDefaultCurrency(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
            return new Currency("EUR");
        }
    }

    private Application application = new Application();

    private Session session = new Session(1, new FileManager());

    private Hashtable<String, Object> params = new Hashtable<String, Object>();

    private SRModuleApplication module;

    private Application.DOCUMENT[] dataDocuments;

    private Application.FUNCTION_DOCUMENT[] documents = new Application.FUNCTION_DOCUMENT[0];

    private ConfigurationInfo[] configurations = new ConfigurationInfo[0];

    private PDMaskEquivalent mask;

    private MaskObject client;

    private Hashtable<String, JDialog> dialogFrames = new Hashtable<String, JDialog>();

    private int dialogsShown = 0;

    public static void main(String[] args) throws Exception {
        System.setProperty("root_dir", new File(System.getProperty("root_dir", "deploy")).getAbsolutePath());
        URL.setURLStreamHandlerFactory(protocol -> "archive".equals(protocol) ? new Handler() : null);
        KeyboardFocusManager.setCurrentKeyboardFocusManager(new MyFocusManager());
        new ExampleHost().run();
    }

    private void run() throws Exception {
        application.grantAllDocumentRights();
        application.registerModuleApplication(new CurrencyProvider());
        module = new SRModuleApplication();
        application.registerModuleApplication(module);
        Application.DOCUMENT customer = application.new DOCUMENT("Max Mustermann, VW Golf", 1, "customer", 0,
                application.new EMPTY_SYSTEM(1, application.new MODEL(), session));
        customer.addProperty(1, "CUSTOMER_NAME", "Max Mustermann");
        customer.addProperty(1, "MANUFACTURER", "VW");
        customer.addProperty(1, "MODEL", "Golf");
        customer.addProperty(1, "LICENSE_PLATE", "M-AB 123");
        customer.addProperty(1, "MILEAGE", "48500");
        dataDocuments = new Application.DOCUMENT[]{customer};
        System.out.println("commands: docs | config | open N | conf N | set CONTROL VALUE | event NAME [MASK] | storage | show N | parts | links | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !"quit".equals(line.trim())) {
            try {
                command(line.trim().split(" ", 3));
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
        }
        System.exit(0);
    }

    private void command(String[] c) throws Exception {
        XMLDisplayPluginContainer container = new XMLDisplayPluginContainer();
        if ("docs".equals(c[0])) {
            documents = module.getFunctionDocuments(dataDocuments, session, params, container);
            for (int i = 0; i < documents.length; i++)
                System.out.println(i + ": " + documents[i].getDescription() + " (" + documents[i].getLink() + ")");
        } else if ("config".equals(c[0])) {
            configurations = module.getConfigurationInfos(session, params, container);
            for (int i = 0; i < configurations.length; i++)
                System.out.println(i + ": " + configurations[i].getGroup() + " / " + configurations[i].getName());
        } else if ("open".equals(c[0])) {
            Application.FUNCTION_DOCUMENT document = documents[Integer.parseInt(c[1])];
            open(module.getFunctionMaskInformation(document, dataDocuments, session, params, container), container);
        } else if ("conf".equals(c[0])) {
            open(configurations[Integer.parseInt(c[1])].getMaskInfo(session, params, container), container);
        } else if ("set".equals(c[0])) {
            mask.getControl(c[1]).setValue(c.length > 2 ? c[2] : "");
        } else if ("event".equals(c[0])) {
            application.fireMaskEvent(c.length > 2 ? c[2] : mask.getInstance(), c[1], session, params, container);
        } else if ("storage".equals(c[0])) {
            List<InternalStorageDataProviderFactory.Entry> entries = application.storage.entries;
            for (int i = 0; i < entries.size(); i++)
                System.out.println(i + ": type " + entries.get(i).info.DATA_TYPE + " " + entries.get(i).document.getDescription() + " " + entries.get(i).info.DATA);
        } else if ("show".equals(c[0])) {
            InternalStorageDataProviderFactory.Entry entry = application.storage.entries.get(Integer.parseInt(c[1]));
            module.showSavedStorageInformation(entry.document, entry.clientInfo, entry.info, session, params, container);
        } else if ("parts".equals(c[0])) {
            System.out.println(application.invoiceParts);
        } else if ("links".equals(c[0])) {
            System.out.println(application.openedDocuments);
        } else {
            System.out.println("unknown command");
        }
        print(container);
    }

    private void open(PDMaskInformation info, XMLDisplayPluginContainer container) throws Exception {
        mask = application.openMask(info, session, params, container);
        System.out.println("opened " + mask.getMaskName() + " as " + mask.getInstance());
        if (!GraphicsEnvironment.isHeadless() && !container.getMasks().isEmpty() && container.getMasks().get(0).contains("<CONTROL")) {
            final JFrame frame = new JFrame(mask.getMaskName());
            client = new MaskObject(mask.getInstance(), this);
            final Element layout = parse(container.getMasks().get(0));
            final Element values = parse(container.getValuesXML());
            SwingUtilities.invokeAndWait(() -> {
                client.addChild(layout, values);
                client.updateValue(values);
                frame.add(new JScrollPane(client.getPanel()));
                frame.pack();
                frame.setVisible(true);
            });
        }
    }

    /** Prints what the masks sent and asked for; hands the values to the client window. */
    private void print(XMLDisplayPluginContainer container) throws Exception {
        for (String value : container.getValues())
            System.out.println("  value: " + (value.length() > 2000 ? value.substring(0, 2000) + "..." : value));
        for (String layout : container.getMasks())
            System.out.println("  mask layout: " + layout.replaceAll("\\s+", " ").substring(0, Math.min(120, layout.replaceAll("\\s+", " ").length())));
        while (dialogsShown < application.dialogs.size())
            System.out.println("  dialog: " + application.dialogs.get(dialogsShown++));
        if (client != null) {
            final Element values = parse(container.getValuesXML());
            SwingUtilities.invokeLater(() -> {
                client.updateValue(values);
                NodeList frames = values.getElementsByTagName("DIALOG_FRAME");
                for (int i = 0; i < frames.getLength(); i++)
                    dialogFrame(((Element) frames.item(i)).getAttribute("name"), "show".equals(((Element) frames.item(i)).getAttribute("status")));
                NodeList windows = values.getElementsByTagName("MASK_WINDOW");
                for (int i = 0; i < windows.getLength(); i++)
                    if (client.instanceName.equals(((Element) windows.item(i)).getAttribute("mask_instance")) && "closed".equals(((Element) windows.item(i)).getAttribute("status")))
                        SwingUtilities.getWindowAncestor(client.getPanel()).dispose();
            });
        }
    }

    /** A dialog frame the server asks for is shown in a window of its own. */
    private void dialogFrame(String name, boolean show) {
        JDialog dialog = dialogFrames.remove(name);
        if (dialog != null)
            dialog.dispose();
        if (show && DisplayObject.getInternalFrameControl(name) != null) {
            dialog = new JDialog((JFrame) SwingUtilities.getWindowAncestor(client.getPanel()), name);
            dialog.add(DisplayObject.getInternalFrameControl(name));
            dialog.setSize(820, 560);
            dialog.setVisible(true);
            dialogFrames.put(name, dialog);
        }
    }

    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
    }

    // ------------------ MainContainerInterface: the client's actions go to the server ------------------

    public void throwAction(String maskInstance, String action) {
        serve(maskInstance, null, action, null);
    }

    public void throwAction(String maskInstance, String control, String method, String value) {
        serve(maskInstance, control, method, value);
    }

    private synchronized void serve(String maskInstance, String control, String method, String value) {
        XMLDisplayPluginContainer container = new XMLDisplayPluginContainer();
        try {
            if (control == null)
                application.fireMaskEvent(maskInstance, method, session, params, container);
            else
                application.callControl(maskInstance, control, method, value, session, params, container);
            print(container);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }
}
