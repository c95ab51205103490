// Stand-in for the thin-client host: a list widget showing its datasource's rows with its fields;
// its value is the key of the selected row.
package AppServer.basic;

public class PDAppServerXMLList extends PDAppServerXMLLabel {

    public PDAppServerXMLList(PDAppServerXMLListInfo info) {
        super(info);
        info.list.bind(this);
    }

    public String[] convertVirtualFieldnames(String[] fieldnames) {
        return fieldnames;
    }

    public PDAppServerListRow convertVirtualListRow(PDAppServerListRow row) {
        return row;
    }

    public String generateValue() throws PDAppServerException {
        PDAppServerXMLListInfo listInfo = (PDAppServerXMLListInfo) info;
        String[] fields = convertVirtualFieldnames(listInfo.fields);
        StringBuilder out = new StringBuilder("<VISIBLE_STATUS status=\"" + visibleState + "\"/>");
        for (PDAppServerListRow row : listInfo.list.getBlockDataByIndex(0, -1)) {
            row = convertVirtualListRow(row);
            out.append("<ROW id=\"").append(row.row_id).append("\">");
            for (String field : fields)
                out.append("<COL>").append(convertToXMLString(row.getData(field))).append("</COL>");
            out.append("</ROW>");
        }
        return out.toString();
    }
}
