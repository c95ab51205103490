// Stand-in for the thin-client host: an entry of the host's configuration tree that opens a mask.
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskInformation;
import AppServer.display_logic.XMLDisplayPluginContainer;

public abstract class ConfigurationInfo {

    private int level;

    private String name;

    private String group;

    private boolean visible;

    public ConfigurationInfo(int level, String name, String group, boolean visible) {
        this.level = level;
        this.name = name;
        this.group = group;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public abstract PDMaskInformation getMaskInfo(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
