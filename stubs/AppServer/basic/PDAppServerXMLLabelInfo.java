// Stand-in for the thin-client host: what a mask widget is built from (its mask, datasource and
// name); the other widgets' info classes add to it.
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLLabelInfo {

    public PDMaskEquivalent mask;

    public PDAppServerRecord record;

    public String name;

    public String field;

    public int sessionID;

    public PDAppServerXMLLabelInfo(PDMaskEquivalent mask, PDAppServerRecord record, String name, String field, int sessionID) {
        this.mask = mask;
        this.record = record;
        this.name = name;
        this.field = field;
        this.sessionID = sessionID;
    }
}
