// Stand-in for the thin-client host: a report widget that has the client show or print a PDF
// file; it keeps its element data, print mode and PDF path.
package AppServer.basic;

public class PDAppServerXMLReport extends PDAppServerXMLLabel {

    private StringBuilder elementData = new StringBuilder();

    private int printMode = 0;

    public PDAppServerXMLReport(PDAppServerXMLReportInfo info) {
        super(info);
    }

    public void addElementData(String name, String type, String data) {
        elementData.append("<ELEMENT name=\"").append(convertToXMLString(name)).append("\" type=\"").append(convertToXMLString(type))
                .append("\" data=\"").append(convertToXMLString(data)).append("\"/>");
    }

    public void setPrintMode(int printMode) {
        this.printMode = printMode;
    }

    public void setPDFFilePath(String path) {
        setValue(path);
    }

    public void clearValue() {
        setValue("");
        elementData.setLength(0);
    }

    public String generateValue() throws PDAppServerException {
        return "<VISIBLE_STATUS status=\"" + visibleState + "\"/><REPORT pdf=\"" + convertToXMLString(value) + "\" print_mode=\"" + printMode + "\">"
                + elementData + "</REPORT>";
    }
}
