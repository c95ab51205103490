// Stand-in for the thin-client host: one client session with its parameters.
package AppServer.basic;

import java.util.Hashtable;

public class Session {

    public int realSessionID;

    private Hashtable<String, Object> params = new Hashtable<String, Object>();

    public Session(int realSessionID, FileManager fileManager) {
        this.realSessionID = realSessionID;
        params.put("fileManager", fileManager);
    }

    public Object getParam(String name) {
        return params.get(name);
    }
}
