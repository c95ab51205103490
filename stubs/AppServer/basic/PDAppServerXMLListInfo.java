// Stand-in for the thin-client host: what a mask's list is built from: its datasource, the key
// field and the fields it shows.
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLListInfo extends PDAppServerXMLLabelInfo {

    public PDAppServerList list;

    public String keyField;

    public String[] fields;

    public int rowHeight;

    public PDAppServerXMLListInfo(PDMaskEquivalent mask, PDAppServerList list, String name, String keyField, String[] fields, int rowHeight, int sessionID) {
        super(mask, null, name, "", sessionID);
        this.list = list;
        this.keyField = keyField;
        this.fields = fields;
        this.rowHeight = rowHeight;
    }
}
