// Stand-in for the thin-client host: base of every server mask: its instance, its layout from the
// deployment's masks folder, the datasources the application keeps by name, its widgets and
// business components by name, and its window.
package AppServer.display_logic;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerRAMList;
import AppServer.basic.PDAppServerRecord;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;
import AppServer.business_logic.Application;

public abstract class PDMaskEquivalent extends PDBasicObject {

    public Application application;

    private String instance;

    private FileManager fileManager;

    private Map<String, PDAppServerXMLLabel> controls = new HashMap<String, PDAppServerXMLLabel>();

    private Map<String, Object> businessComponents = new HashMap<String, Object>();

    private boolean windowOpen = false;

    public PDMaskEquivalent(String instance, FileManager fileManager) {
        this.instance = instance;
        this.fileManager = fileManager;
        this.application = Application.current;
    }

    public String getInstance() {
        return instance;
    }

    public abstract String getMaskName();

    public abstract void show(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;

    public abstract void valueupdate(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException;

    public String getMaskLayout() {
        File file = new File(System.getProperty("root_dir") + "/service_reception_module/masks/" + getMaskName() + ".xml");
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception ex) {
            return "<MASK name=\"" + getMaskName() + "\"/>";
        }
    }

    /** A ...Table and a ...Record of the same prefix are one table of the application. */
    public PDAppServerList getListDatasource(Session session, String name) {
        String table = name.replaceAll("Table$", "");
        if (Application.RAM_LISTS.contains(name))
            return new PDAppServerRAMList(application.getTableRows(table));
        return new PDAppServerList(application.getTableRows(table));
    }

    public PDAppServerRecord getRecordDatasource(Session session, String name) {
        return new PDAppServerRecord(application.getTableRows(name.replaceAll("Record$", "")));
    }

    public void registerControl(PDAppServerXMLLabel control) {
        controls.put(control.getInstanceName(), control);
    }

    public PDAppServerXMLLabel getControl(String name) {
        return controls.get(name);
    }

    public void registerBusinessComponent(String name, Object component) {
        businessComponents.put(name, component);
    }

    public Object getBusinessComponent(String name) {
        return businessComponents.get(name);
    }

    public void showMaskWindow(int x, int y, int width, int height, boolean modal, boolean resizable, boolean closable,
            Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
        windowOpen = true;
        container.insertValue("<MASK_WINDOW mask_instance=\"" + instance + "\" status=\"open\"/>");
        show(session, params, container);
    }

    public void closeMaskWindow(Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
        windowOpen = false;
        container.insertValue("<MASK_WINDOW mask_instance=\"" + instance + "\" status=\"closed\"/>");
    }

    public boolean isWindowOpen() {
        return windowOpen;
    }
}
