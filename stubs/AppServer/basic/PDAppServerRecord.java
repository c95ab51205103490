// Stand-in for the thin-client host: writes rows of a table the application keeps. A new row
// takes the next free row id; its ID field is a value like the others.
package AppServer.basic;

import java.util.Iterator;
import java.util.Vector;

public class PDAppServerRecord {

    private final Vector<PDAppServerListRow> rows;

    public PDAppServerRecord(Vector<PDAppServerListRow> rows) {
        this.rows = rows;
    }

    public void newRecord(String[] fieldnames, String[] values, int unused) {
        synchronized (rows) {
            int id = 1;
            for (PDAppServerListRow row : rows)
                id = Math.max(id, row.row_id + 1);
            rows.add(new PDAppServerListRow(id, values, fieldnames));
        }
    }

    public void editRecord(int rowId, String[] fieldnames, String[] values) {
        synchronized (rows) {
            for (PDAppServerListRow row : rows)
                if (row.row_id == rowId)
                    for (int i = 0; i < fieldnames.length; i++)
                        row.data.put(fieldnames[i], values[i]);
        }
    }

    public void deleteRecord(int rowId) {
        synchronized (rows) {
            for (Iterator<PDAppServerListRow> it = rows.iterator(); it.hasNext();)
                if (it.next().row_id == rowId)
                    it.remove();
        }
    }
}
