// Stand-in for the thin-client host: the records the host's storage exchanges with modules.
package AppServer.business_logic;

public class CommunicationInterfaceApplication {

    public static class STORAGE_INFO {
        public int DATA_TYPE;
        public int VERSION;
        public String DATA;
    }

    public static class CLIENT_INFO {
        public int SESSION_ID;
    }
}
