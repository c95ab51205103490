// Stand-in for the thin-client host: whoever is told about a storage save (the host calls nothing on it here).
package AppServer.interface_logic;

public interface InternalStorageCallBackInterface {
}
