/*
 * Shows an overview image with markers placed on it, both as HTML and in the PDF reception report.
 * getHTML draws the image in a relatively positioned block, overlays each marker position as an
 * absolutely positioned image, and builds a legend table with one row per marker that floats to
 * the right. addToReport hands the same image, legend entries and marker coordinates to the report
 * builder, reserving the configured print height. It then adds the additionals and the note.
 */
package melnetec.clientside;

import AppServer.basic.PDBasicObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.Vector;

import javax.swing.ImageIcon;

import elmetec.pdf_report.AdditionalsData;
import elmetec.pdf_report.AnnahmeReportBuilder;
import elmetec.pdf_report.LegendData;
import elmetec.pdf_report.MarkerData;

class SC_CarSideOverview extends StationComponentObject {
	
	/**
	 * The image name is passed through parseStyle for the src attribute and for the report, but
	 * loaded as is to size the HTML block.
	 */
	public String selectableImageName = "";
	/**
	 * Height for the image in the report, parsed as a double with 50 as the fallback.
	 */
	public String print_height = "";
	
	public Vector<CarSideOverviewMarker> markers = new Vector<CarSideOverviewMarker>();
   
    @Override
	public String getHTML(boolean addPriceIfSelected) {
        // All pixel values are divided by factor; with 1 the HTML uses the image's own pixel
        // coordinates.
        int factor = 1;
        
    	StringBuffer buffer = new StringBuffer();
    	buffer.append(getHTMLHeaderFragment(""));
    	ImageIcon icon = ServiceReceptionComponent.loadImageIcon(selectableImageName);
    	int iconHeight = icon.getIconHeight() / factor; 
    	int iconWidth = icon.getIconWidth() / factor;
    	buffer.append("<DIV style=\"position:relative; height:" + iconHeight + "px; width:" + iconWidth + "px; float:left;\">");
    	buffer.append("<DIV style=\"position:absolute; \"><IMG src=\"");
    	buffer.append(ServiceReceptionComponent.imagesRootPath);
    	buffer.append(ServiceReceptionComponent.parseStyle(selectableImageName));
        buffer.append("\"");
        buffer.append("></DIV>");
        
        // legend with one line per marker, placed to the right of the image
        StringBuffer markerRightSection = new StringBuffer();
        // Opening with </DIV> closes the image block started above, so the legend sits beside the
        // image rather than inside it.
        markerRightSection.append("</DIV>");
        markerRightSection.append("<DIV style=\"float:right; ");
        markerRightSection.append("height:");
        markerRightSection.append(iconHeight);
        markerRightSection.append("px; ");
        markerRightSection.append("\">");
        markerRightSection.append("<table>");
        int last_position_y = -10000; 
    	for (CarSideOverviewMarker marker : markers) {
    		// The marker's own icon sets the size of each overlay block.
    		int markerIconHeight = marker.icon_IMG.getIconHeight() / factor;
    		int markerIconWidth = marker.icon_IMG.getIconWidth() / factor;
    		if (last_position_y == -10000) last_position_y = -markerIconHeight;
    		for (CSOMarkerPosition position : marker.markerPositions) {
    	    	// Positions are stored as the icon's top-left corner, so these margins place the
    	    	// icon exactly there within the image block.
    	    	int margin_top = position.getYPos() / factor;
    	    	int margin_left = position.getXPos() / factor;
    	    	last_position_y = position.getYPos();
    			buffer.append("<DIV style=\"position:absolute; height:" + markerIconHeight + "px; width:" + markerIconWidth + "px; margin-left:" + margin_left + "px; margin-top:" + margin_top + "px;\">");
    			buffer.append("<IMG src=\"");
    		    buffer.append(ServiceReceptionComponent.imagesRootPath);
    		    buffer.append(ServiceReceptionComponent.parseStyle(marker.getIconName_IMG()));
    	        buffer.append("\"");
    	        buffer.append("></DIV>");
    		}
    		markerRightSection.append("<tr>");
    		markerRightSection.append("<td>");
    		markerRightSection.append("<img src=\"");
    		markerRightSection.append(ServiceReceptionComponent.imagesRootPath);
    		markerRightSection.append(ServiceReceptionComponent.parseStyle(marker.getIconName_CB()));
    		markerRightSection.append("\"");
    		markerRightSection.append(">");
    		markerRightSection.append("</td>");
    		markerRightSection.append("<td align=left>");
    		markerRightSection.append("  ");
    		markerRightSection.append("-");
    		markerRightSection.append("  ");
    		markerRightSection.append(marker.text);
    		markerRightSection.append("</td>");
    		markerRightSection.append("</tr>");
    	}
        markerRightSection.append("</table>");
        markerRightSection.append("</DIV>");
        buffer.append(markerRightSection);
        // clear:both ends the floats so the additionals and text start below both the image and
        // the legend.
        buffer.append("<DIV style=\"clear:both\"> </DIV>");
        buffer.append(getHTMLAdditionalsAndText(addPriceIfSelected));
        return buffer.toString();
	}
   
	@Override
	public void addToReport(AnnahmeReportBuilder arb) {
		try {
			
			double main_picture_height = PDBasicObject.getDouble(print_height, 50);
	    	// Space needed after the headline is the image height plus 0.1 plus the legend height,
	    	// e.g. 50 + 0.1 + LEGEND_HEIGHT with the fallback height.
	    	double min_space_after = main_picture_height + 0.1 + AnnahmeReportBuilder.LEGEND_HEIGHT;
	    	
	    	arb.appendSectionHeadline(title, min_space_after);
	    	Vector<LegendData> legends = new Vector<LegendData>();
	    	Vector<MarkerData> markerDatas = new Vector<MarkerData>();
	    	for (CarSideOverviewMarker marker : markers) {
	    		// Each marker yields one legend entry but one MarkerData per placed position.
	    		legends.add(new LegendData(ServiceReceptionComponent.parseStyle(marker.getIconName_CB()), marker.text));
	    		for (CSOMarkerPosition position : marker.markerPositions) {
	    			markerDatas.add(new MarkerData(position.getXPos(), position.getYPos(), ServiceReceptionComponent.parseStyle(marker.getIconName_IMG())));
	    		}
	        }
	    	Vector<AdditionalsData> addData = new Vector<AdditionalsData>();
	    	for (CSOAdditionalLink additional : additionals) {
	    		boolean isSelected = additional.getAdditional().isSelected();
	    		AdditionalsData item = new AdditionalsData(additional.getTextWithOutPrice(), isSelected ? additional.getPrice() : "", isSelected);
	    		addData.add(item);
	    	}
	        arb.appendCarsideOverview(ServiceReceptionComponent.parseStyle(selectableImageName), main_picture_height, legends, addData, markerDatas);
	    	if (displayNote != null) {
				Vector<String> lines = new Vector<String>();
	            String note = displayNote.getText();			
				// The BufferedReader splits the note at line breaks, so each line becomes its own
				// comment line under the NOTES heading.
				if (!"".equals(note)) {
					lines.add(ServiceReceptionComponent.NOTES + ":");
					try {
						BufferedReader br = new BufferedReader(new StringReader(note));
						String line = null;
						while ((line = br.readLine()) != null) {
							lines.add(line);
						}
					} catch (Exception e) { }
				}
				arb.appendComment(lines.toArray(new String[0]));
			}
		} catch (IOException e) {
			// the report would lack this section: loadResult reports the failure
			throw new UncheckedIOException(e);
		}
	}

 }
