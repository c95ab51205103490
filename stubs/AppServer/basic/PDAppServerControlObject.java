// Stand-in for the thin-client host: base of every server control; show() gives the
// <VALUE mask_instance=".." control=".."> element the client receives.
package AppServer.basic;

import java.util.Hashtable;

public abstract class PDAppServerControlObject extends PDBasicObject {

    protected boolean update = true;

    protected String visibleState = "enabled";

    protected boolean cleared = false;

    public abstract String generateValue() throws PDAppServerException;

    public abstract String show(Hashtable params) throws PDAppServerException;

    public abstract String getInstanceName();
}
