// Stand-in for the thin-client host: a currency the host's currency provider hands out.
package AppServer.interface_logic;

import java.io.Serializable;

public class Currency implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shortDesc;

    public Currency(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getShortDesc() {
        return shortDesc;
    }
}
