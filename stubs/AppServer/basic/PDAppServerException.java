// Stand-in for the thin-client host: the exception the host's server API throws.
package AppServer.basic;

public class PDAppServerException extends Exception {

    public PDAppServerException(String message) {
        super(message);
    }

    public PDAppServerException(Throwable cause) {
        super(cause);
    }
}
