// Stand-in for the thin-client host: writes rows of a table the application keeps. A table's key
// is its ID field: a new row takes it as row id (else the next free one).
package AppServer.basic;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class PDAppServerRecord {

    private final Vector<PDAppServerListRow> rows;

    public PDAppServerRecord(Vector<PDAppServerListRow> rows) {
        this.rows = rows;
    }

    public void newRecord(String[] fieldnames, String[] values, int unused) {
        synchronized (rows) {
            int id = PDBasicObject.getInt(values[Math.max(0, Arrays.asList(fieldnames).indexOf("ID"))]);
            for (PDAppServerListRow row : rows)
                if (id <= 0 || row.row_id == id)
                    id = Math.max(id, row.row_id + 1);
            rows.add(new PDAppServerListRow(Math.max(id, 1), values, fieldnames));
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
