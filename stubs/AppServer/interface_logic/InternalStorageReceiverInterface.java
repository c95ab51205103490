// Stand-in for the thin-client host: a module whose data the host's storage keeps, and that shows a saved entry again.
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalStorageReceiverInterface {

    public int[] getSupportedStorageTypes();

    public String getStorageTypeDescription(int type);

    public void showSavedStorageInformation(Application.DOCUMENT document, CommunicationInterfaceApplication.CLIENT_INFO clientInfo,
            CommunicationInterfaceApplication.STORAGE_INFO info, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
