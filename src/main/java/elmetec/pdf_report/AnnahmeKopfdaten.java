/*
 * Carries the values for a report header, each value field paired with a caption_ field holding
 * its label; ProdukteReportBuilder.appendReportHeader draws all six pairs.
 */
package elmetec.pdf_report;

import java.io.Serializable;

public class AnnahmeKopfdaten implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String datum;
    public String customerName;
    public String manufacturer;
    public String model;
    public String kennzeichen;
    public String kilometer;
    
    public String caption_datum;
    public String caption_customerName;
    public String caption_manufacturer;
    public String caption_model;
    public String caption_kennzeichen;
    public String caption_kilometer;
    
}
