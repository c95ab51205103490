// Stand-in for the thin-client host: a mask that the host's print button prints.
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalPrintFunctionInterface {

    public void print(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

    public void setPrintButtonInterface(InternalGUIComponentInterface internalButton, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
