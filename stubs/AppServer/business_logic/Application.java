// Stand-in for the thin-client host: the server application. It keeps the registered modules,
// the masks by instance, the tables of the datasources, the storage, the granted document rights,
// labels and messages, and what the modules asked of the
// host: dialogs, opened documents, invoice parts. It routes client events to masks and controls.
package AppServer.business_logic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.PDMaskInformation;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.factories.InternalStorageDataProviderFactory;
import AppServer.interface_logic.InternalFunctionDocumentProviderInterface;

import wow.basic.dialog.Button;
import wow.basic.dialog.Input;

public class Application {

    /** The host's datasource definitions: these lists are filled by their masks in memory. */
    public static final Set<String> RAM_LISTS = new HashSet<String>(Arrays.asList("WOW_SR_ProductsTable", "WOW_SR_AdditionalsTable"));

    /** The application the masks being built belong to. */
    public static Application current;

    private List<ModuleApplication> modules = new ArrayList<ModuleApplication>();

    private Map<String, PDMaskEquivalent> masks = new HashMap<String, PDMaskEquivalent>();

    private Map<String, Vector<PDAppServerListRow>> tables = new HashMap<String, Vector<PDAppServerListRow>>();

    private Set<String> documentRights = new HashSet<String>();

    private boolean allDocumentRights = false;

    private int maskCounter = 0;

    public final InternalStorageDataProviderFactory.Storage storage = new InternalStorageDataProviderFactory.Storage();

    public final List<String> dialogs = new Vector<String>();

    public final List<String> openedDocuments = new Vector<String>();

    public final Map<Integer, String> invoiceParts = new LinkedHashMap<Integer, String>();

    public Application() {
        current = this;
    }

    // ------------------------------ modules ------------------------------

    public void registerModuleApplication(ModuleApplication module) {
        module.application = this;
        modules.add(module);
    }

    public ModuleApplication getRegisteredModuleApplication(String name) {
        for (ModuleApplication module : modules)
            if (module.getModuleAppString().equals(name))
                return module;
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> Collection<T> getRegisteredModuleApplications(Class[] types) {
        List<T> result = new ArrayList<T>();
        for (ModuleApplication module : modules) {
            boolean all = true;
            for (Class type : types)
                all &= type.isInstance(module);
            if (all)
                result.add((T) module);
        }
        return result;
    }

    // ------------------------------ labels ------------------------------

    public String getLabel(String key) {
        return PDBasicObject.readLabel(key);
    }

    public String getMessage(int number) {
        return PDBasicObject.readLabel("message." + number);
    }

    // ------------------------------ masks ------------------------------

    /** One mask per instance name, created by class name through its (Session, String) constructor. */
    public synchronized PDMaskEquivalent getMask(Session session, String className, String instance) throws PDAppServerException {
        PDMaskEquivalent mask = masks.get(instance);
        if (mask == null) {
            try {
                current = this;
                mask = (PDMaskEquivalent) Class.forName(className).getConstructor(Session.class, String.class).newInstance(session, instance);
            } catch (InvocationTargetException ex) {
                throw new PDAppServerException(ex.getCause());
            } catch (Exception ex) {
                throw new PDAppServerException(ex);
            }
            mask.application = this;
            masks.put(instance, mask);
        }
        return mask;
    }

    public PDMaskEquivalent getMask(String instance) {
        return masks.get(instance);
    }

    /** Opens the mask of a mask information under a new instance name and shows it. */
    public PDMaskEquivalent openMask(PDMaskInformation info, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
        PDMaskEquivalent mask = info.getMaskInstance("mask_" + (++maskCounter), session, params, container);
        mask.show(session, params, container);
        return mask;
    }

    /** A client event: the mask method of that name. */
    public void fireMaskEvent(String maskInstance, String event, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
        Object mask = masks.get(maskInstance);
        invoke(mask, event, new Class[]{Session.class, Hashtable.class, XMLDisplayPluginContainer.class}, session, params, container);
    }

    /** A client control's action: the method of that name of the business component the mask registered. */
    public void callControl(String maskInstance, String control, String method, String value, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
        Object component = masks.get(maskInstance).getBusinessComponent(control);
        invoke(component, method, new Class[]{String.class, Session.class, Hashtable.class, XMLDisplayPluginContainer.class}, value, session, params, container);
    }

    private static void invoke(Object target, String name, Class[] types, Object... args) throws PDAppServerException {
        try {
            Method method = target.getClass().getMethod(name, types);
            method.invoke(target, args);
        } catch (InvocationTargetException ex) {
            throw ex.getCause() instanceof PDAppServerException ? (PDAppServerException) ex.getCause() : new PDAppServerException(ex.getCause());
        } catch (Exception ex) {
            throw new PDAppServerException(ex);
        }
    }

    public void showMaskDialog(String maskInstance, boolean block, boolean closeAfterUserAction, String html, Input input,
            Button btn1, Button btn2, Button btn3, Button btn4, String comment, Session session, Hashtable params, XMLDisplayPluginContainer container) {
        StringBuilder dialog = new StringBuilder(html);
        for (Button button : new Button[]{btn1, btn2, btn3, btn4})
            if (button != null)
                dialog.append(" [").append(button.text).append("]");
        dialogs.add(dialog.toString());
    }

    // ------------------------------ data ------------------------------

    public synchronized Vector<PDAppServerListRow> getTableRows(String table) {
        if (!tables.containsKey(table))
            tables.put(table, new Vector<PDAppServerListRow>());
        return tables.get(table);
    }

    public void grantDocumentRight(int providerId, int level, int systemType, int documentType) {
        documentRights.add(providerId + "/" + level + "/" + systemType + "/" + documentType);
    }

    public void grantAllDocumentRights() {
        allDocumentRights = true;
    }

    public boolean hasDocumentRight(int providerId, int level, int systemType, int documentType) {
        return allDocumentRights || documentRights.contains(providerId + "/" + level + "/" + systemType + "/" + documentType);
    }

    public CommunicationInterfaceApplication.CLIENT_INFO getClientInformation(Session session, Hashtable params, XMLDisplayPluginContainer container) {
        CommunicationInterfaceApplication.CLIENT_INFO info = new CommunicationInterfaceApplication.CLIENT_INFO();
        info.SESSION_ID = session.realSessionID;
        return info;
    }

    // ------------------------------ documents ------------------------------

    /** Opens a document of a registered provider by its link (as a function document). */
    public void openDocument(int displayType, int providerId, String link, Session session, Hashtable params, XMLDisplayPluginContainer container) throws PDAppServerException {
        openedDocuments.add("provider=" + providerId + " link=" + link + " display=" + displayType);
        Collection<InternalFunctionDocumentProviderInterface> providers = getRegisteredModuleApplications(new Class[]{InternalFunctionDocumentProviderInterface.class});
        for (InternalFunctionDocumentProviderInterface provider : providers) {
            if (provider.getDocumentProviderIdentifier() == providerId) {
                DOCUMENT document = new DOCUMENT(link, -30, link, providerId, new EMPTY_SYSTEM(47, session));
                PDMaskInformation info = provider.getFunctionMaskInformation(document, null, session, params, container);
                if (info != null)
                    openMask(info, session, params, container);
            }
        }
    }

    /** A document of another system: this host has none, it only notes the request. */
    public void openDocument(int displayType, int systemType, int documentId, Session session, Hashtable params, XMLDisplayPluginContainer container) {
        openedDocuments.add("system=" + systemType + " document=" + documentId + " display=" + displayType);
    }

    public void addInvoicePart(DOCUMENT document, int partId, int amount, String desc, String details, String price, int quantityUnit) {
        invoiceParts.put(partId, amount + " x " + desc + (details == null || "".equals(details) ? "" : " (" + details + ")") + " " + price);
    }

    public void removeInvoicePart(DOCUMENT document, int partId) {
        invoiceParts.remove(partId);
    }

    public class MODEL {
    }

    public class EMPTY_MODEL extends MODEL {
    }

    public class EMPTY_SYSTEM {

        private int systemType;

        private MODEL model;

        public EMPTY_SYSTEM(int systemType, MODEL model, Session session) {
            this.systemType = systemType;
            this.model = model;
        }

        public EMPTY_SYSTEM(int systemType, Session session) {
            this(systemType, new EMPTY_MODEL(), session);
        }

        public MODEL getModel() {
            return model;
        }

        public int getSystemType() {
            return systemType;
        }
    }

    public class DOCUMENT {

        private String description;

        private int id;

        private String link;

        private int providerId;

        private EMPTY_SYSTEM system;

        private Object data;

        protected Properties properties = new Properties();

        public DOCUMENT(String description, int id, String link, int providerId, EMPTY_SYSTEM system) {
            this.description = description;
            this.id = id;
            this.link = link;
            this.providerId = providerId;
            this.system = system;
        }

        public String getDescription() {
            return description;
        }

        public int getID() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public int getProviderID() {
            return providerId;
        }

        public EMPTY_SYSTEM getSystem() {
            return system;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void addProperty(int type, String name, String value) {
            properties.setProperty(name, value);
        }

        public String getProperty(String name) {
            return properties.getProperty(name, "");
        }
    }

    public class FUNCTION_DOCUMENT extends DOCUMENT {

        private DOCUMENT[] dataDocuments;

        public FUNCTION_DOCUMENT(DOCUMENT document, DOCUMENT[] dataDocuments) {
            super(document.description, document.id, document.link, document.providerId, document.system);
            this.properties = document.properties;
            this.dataDocuments = dataDocuments;
        }

        public DOCUMENT[] getDataDocuments() {
            return dataDocuments;
        }
    }
}
