// Stand-in for the thin-client host: the session's file manager, handed to every mask.
package AppServer.basic;

public class FileManager {
}
