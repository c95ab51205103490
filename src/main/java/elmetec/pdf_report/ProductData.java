/*
 * Holds one product table row as four preformatted strings, which appendProductTable places in
 * position, number, description and price columns.
 */
package elmetec.pdf_report;

public class ProductData
{
    public String position;
    public String number;
    public String description;
    public String price;

    public ProductData(String position, String number, String description, String price)
    {
        this.position = position;
        this.number = number;
        this.description = description;
        this.price = price;
    }
    
}
