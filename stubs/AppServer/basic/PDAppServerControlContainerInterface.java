// Stand-in for the thin-client host: a container that holds server controls by field name.
package AppServer.basic;

public interface PDAppServerControlContainerInterface {

    public void registerControl(PDAppServerControlObject control, String fieldName);
}
