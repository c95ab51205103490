// Stand-in for the thin-client host: a list whose rows the mask fills itself.
package AppServer.basic;

import java.util.Vector;

public class PDAppServerRAMList extends PDAppServerList {

    public PDAppServerRAMList(Vector<PDAppServerListRow> rows) {
        super(rows);
    }

    public void clearListRows() {
        rows.clear();
    }

    public void insertListRow(PDAppServerListRow row) {
        rows.add(row);
    }

    public PDAppServerListRow getSavedRow(int rowId) {
        synchronized (rows) {
            for (PDAppServerListRow row : rows)
                if (row.row_id == rowId)
                    return row;
        }
        return null;
    }
}
