// Stand-in for the thin-client host: a server control's owner that shows or hides the client's dialog frames.
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalDialogControlCallback {

    public void showDialog(String iFrameReference, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

    public void hideDialog(String iFrameReference, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
