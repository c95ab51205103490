// Stand-in for the thin-client host's client: the client's main window, which hands the masks' actions to the server.
package pdthinclient.displayplugin;

public interface MainContainerInterface {

    public void throwAction(String maskInstance, String action);

    public void throwAction(String maskInstance, String control, String method, String value);
}
