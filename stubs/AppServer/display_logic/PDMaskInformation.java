// Stand-in for the thin-client host: what the host needs to open a mask: its class (created by
// the application by class name), its size and its variables.
package AppServer.display_logic;

import java.util.HashMap;
import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;

public class PDMaskInformation {

    private Application application;

    private String maskClass;

    private HashMap<String, Object> variables = new HashMap<String, Object>();

    public PDMaskInformation(Application application, String maskClass, String maskName, int width, int height) {
        this.application = application;
        this.maskClass = maskClass;
    }

    public PDMaskEquivalent getMaskInstance(String instanceName, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException {
        return application.getMask(session, maskClass, instanceName);
    }

    public void addVariable(String name, Object value) {
        variables.put(name, value);
    }

    public Object getVariable(String name, Object defaultValue) {
        return variables.containsKey(name) ? variables.get(name) : defaultValue;
    }
}
