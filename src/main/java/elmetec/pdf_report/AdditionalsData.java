/*
 * Holds one additional report item: a text, an amount string and a checked flag, all kept in
 * public mutable fields.
 */
package elmetec.pdf_report;

public class AdditionalsData
{
    public String text;
    public String amount;
    public boolean checked;
    
    public AdditionalsData(String text, String amount, boolean checked)
    {
        this.text = text;
        this.amount = amount;
        this.checked = checked;
    }

    /**
     * Sets the amount to an empty string rather than null.
     */
    public AdditionalsData(String text, boolean checked)
    {
        this.text = text;
        this.amount = "";
        this.checked = checked;
    }
}
