// Stand-in for the thin-client host: base of a module the host loads; the host sets its
// application when it registers the module.
package AppServer.business_logic;

import AppServer.basic.PDBasicObject;

public abstract class ModuleApplication extends PDBasicObject {

    public static final String SHOW_INTERNAL = "internal";

    public Application application;

    public abstract String getModuleAppString();
}
