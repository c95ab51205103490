// Stand-in for the thin-client host: a widget of the host's own frame (such as its print button).
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalGUIComponentInterface {

    public void setVisibleState(String visibleState, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
