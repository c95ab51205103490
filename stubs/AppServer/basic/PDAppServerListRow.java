// Stand-in for the thin-client host: one row of a datasource, its fields by name.
package AppServer.basic;

import java.util.LinkedHashMap;

public class PDAppServerListRow {

    public int row_id;

    LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();

    public PDAppServerListRow(int row_id, String[] values, String[] fieldnames) {
        this.row_id = row_id;
        for (int i = 0; i < fieldnames.length; i++)
            data.put(fieldnames[i], values[i]);
    }

    public String getData(String fieldname) {
        return data.get(fieldname);
    }
}
