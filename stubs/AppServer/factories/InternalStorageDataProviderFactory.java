// Stand-in for the thin-client host: hands out the application's storage, which keeps each saved
// STORAGE_INFO with its document and client info.
package AppServer.factories;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.InternalStorageCallBackInterface;

public class InternalStorageDataProviderFactory {

    private Application application;

    public InternalStorageDataProviderFactory(Application application, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
        this.application = application;
    }

    public Storage getInternalStorageInterface(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
        return application.storage;
    }

    public static class Entry {
        public String maskInstance;
        public Application.DOCUMENT document;
        public CommunicationInterfaceApplication.CLIENT_INFO clientInfo;
        public CommunicationInterfaceApplication.STORAGE_INFO info;
    }

    public static class Storage {

        public final List<Entry> entries = new Vector<Entry>();

        public void saveInformation(String maskInstance, Application.DOCUMENT document, CommunicationInterfaceApplication.CLIENT_INFO clientInfo,
                CommunicationInterfaceApplication.STORAGE_INFO info, InternalStorageCallBackInterface callBack, Session session, Hashtable params,
                XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
            Entry entry = new Entry();
            entry.maskInstance = maskInstance;
            entry.document = document;
            entry.clientInfo = clientInfo;
            entry.info = info;
            entries.add(entry);
        }
    }
}
