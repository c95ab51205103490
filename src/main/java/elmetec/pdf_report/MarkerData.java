/*
 * Holds an integer x/y position together with a marker file name.
 */
package elmetec.pdf_report;

public class MarkerData
{
    public int x;
    public int y;
    public String marker_filename;

    public MarkerData(int x, int y, String marker_filename)
    {
        this.x = x;
        this.y = y;
        this.marker_filename = marker_filename;
    }
    
}
