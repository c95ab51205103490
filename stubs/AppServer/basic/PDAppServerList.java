// Stand-in for the thin-client host: a list view on a table the application keeps; the filter
// belongs to the view, the rows to the table. show() refreshes the list widgets bound to it.
package AppServer.basic;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class PDAppServerList {

    public static final int FILTER_EQUAL = 1;

    protected final Vector<PDAppServerListRow> rows;

    private String filterField = null;

    private String[] filterValues = null;

    private List<PDAppServerXMLList> boundLists = new ArrayList<PDAppServerXMLList>();

    public PDAppServerList(Vector<PDAppServerListRow> rows) {
        this.rows = rows;
    }

    void bind(PDAppServerXMLList list) {
        boundLists.add(list);
    }

    public void setFilter(String field, int filterType, String[] values) {
        filterField = field;
        filterValues = values;
    }

    public void clearFilter() {
        filterField = null;
        filterValues = null;
    }

    public PDAppServerListRow[] getBlockDataByIndex(int start, int count) {
        Vector<PDAppServerListRow> result = new Vector<PDAppServerListRow>();
        synchronized (rows) {
            for (PDAppServerListRow row : rows) {
                if (filterField == null || java.util.Arrays.asList(filterValues).contains(row.getData(filterField)))
                    result.add(row);
            }
        }
        int end = count < 0 ? result.size() : Math.min(result.size(), start + count);
        return result.subList(Math.min(start, end), end).toArray(new PDAppServerListRow[0]);
    }

    public String show(Hashtable params) throws PDAppServerException {
        StringBuilder out = new StringBuilder();
        for (PDAppServerXMLList list : boundLists)
            out.append(list.show(params));
        return out.toString();
    }
}
