/*
 * Pairs a legend file name with its legend text in public fields.
 */
package elmetec.pdf_report;

public class LegendData
{
    public String legend_filename;
    public String legend_text;

    public LegendData(String legend_filename, String legend_text)
    {
        this.legend_filename = legend_filename;
        this.legend_text = legend_text;
    }
    
}
