// Stand-in for the thin-client host: one way a document can be shown; gives the mask that shows it.
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskInformation;
import AppServer.display_logic.XMLDisplayPluginContainer;

public abstract class Variation {

    private String name;

    private String description;

    public Variation(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public abstract PDMaskInformation getDataMask(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
