/*
 * Base class for the parts of a station that render themselves as HTML and into a report, and that
 * total the prices of their selected additional options. Subclasses supply getHTML and
 * addToReport. The protected helpers build the shared pieces: an H3 title, a checkbox table of
 * additionals followed by the note text, literal substring replacement, and a price sum. The price
 * sum takes a shared Hashtable so that an additional counted by one component is not counted again
 * by another.
 */
package melnetec.clientside;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import elmetec.pdf_report.AnnahmeReportBuilder;

abstract class StationComponentObject {

	public int id = -1;
	public int order = -1;
	public String title = "";
	public String type = "";
	public boolean componentReady = false;
	/**
	 * Stays null when the component has no note editor; in that case no notes table is rendered.
	 */
	public TextAreaObject displayNote = null;

	public Vector<CSOAdditionalLink> additionals = new Vector<CSOAdditionalLink>();
	/**
	 * These file names are appended to ServiceReceptionComponent.imagesRootPath to choose each
	 * additional's checkbox icon from its selection state.
	 */
	public String imageNameCheckBoxChecked = "cb_checked_25_25.png";
	public String imageNameCheckBoxUnChecked = "cb_unchecked_25_25.png";

	public abstract String getHTML( boolean addPriceIfSelected );
	public abstract void addToReport( AnnahmeReportBuilder arb );

	@SuppressWarnings("unused")
	protected StringBuffer getHTMLHeaderFragment( String style )
	{
		StringBuffer buffer = new StringBuffer();
		// A null or empty style gives a bare H3 tag. Otherwise the style text goes into the tag
		// verbatim, so style "align=center" gives "<H3 align=center >".
		if ( style != null && !"".equals ( style ) )
			buffer.append("<H3 " + style + " >");
		else
			buffer.append("<H3>");
		buffer.append(title);
		buffer.append("</H3>");
		return buffer;
	}

	protected StringBuffer getHTMLAdditionalsAndText( boolean addPriceIfSelected )
	{
		StringBuffer buffer = new StringBuffer();
		// Each additional becomes one table row: a checkbox image that follows isSelected, then
		// the additional's text, which carries its price when addPriceIfSelected is true.
		if ( additionals.size() > 0 ) {
			buffer.append("<br>");
			buffer.append("<table>");
			Iterator<CSOAdditionalLink> itt = additionals.iterator();
			while (itt.hasNext()) {
				CSOAdditionalLink additional = itt.next();
				buffer.append( "<tr>" );
				buffer.append("<td width=10>");
				buffer.append("<img src=\"");
				if ( additional.getAdditional().isSelected() ) {
					buffer.append ( ServiceReceptionComponent.imagesRootPath+imageNameCheckBoxChecked );
				} else {
					buffer.append ( ServiceReceptionComponent.imagesRootPath+imageNameCheckBoxUnChecked );
				}
				buffer.append("\"");
				buffer.append(ServiceReceptionComponent.replaceCHECKBOXSIZE);
				buffer.append(">");
				buffer.append("</td>" );
				buffer.append("<td width=600>" );
				buffer.append(" ");
				buffer.append(additional.getText( addPriceIfSelected ));
				buffer.append("</td>" );
				buffer.append("</tr>" );
			}
			buffer.append("</table>");
		}
		if ( displayNote != null ) {
			String text = displayNote.getText();
			// Empty note text produces no notes table, only the closing line break.
			if ( !"".equals( text ) ) {
				buffer.append("<br>");
				buffer.append("<table>");
				buffer.append("<tr>");
				buffer.append("<th>");
				buffer.append(ServiceReceptionComponent.NOTES);
				buffer.append(": ");
				buffer.append("</th>");
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td>");
				try {
					String line = "";
					// Each note line is followed by a br tag so that line breaks survive in the
					// HTML; for example "a\nb" becomes "a<br>b<br>".
					BufferedReader br = new BufferedReader(new StringReader(text));
					while((line=br.readLine())!=null) {
						buffer.append ( line );
						buffer.append("<br>");
					}
				} catch (Exception e) {
					// ignore
				}
				buffer.append("</td>");
				buffer.append("</tr>");
				buffer.append("</table>");
			}
        }
		// This break is appended in every case, even when there are no additionals and no note.
		buffer.append("<br>");

		return buffer;
	}

	/**
	 * Scans left to right, copying the text before each match and then the replacement. The search
	 * resumes just after the match, so inserted text is never rescanned; for example ("aXbX", "X",
	 * "-") gives "a-b-".
	 */
	protected String replaceString( String inString, String replace, String replaceWith )
	{
		StringBuffer buffer = new StringBuffer();
		int pos1 = 0;
		while ( true ) {
			int pos = inString.indexOf ( replace, pos1 );
			if ( pos == -1 )
				break;
			buffer.append ( inString.substring ( pos1, pos ) );
			buffer.append ( replaceWith );
			pos1 = pos + replace.length();
		}
		buffer.append ( inString.substring( pos1 ) );
		return buffer.toString();
	}

	/**
	 * The map serves as both input and output. Each selected additional not yet among its keys
	 * adds its price and is recorded. If two components link the same selected additional priced
	 * 10, the first call returns 10 and the second returns 0.
	 */
	protected double getPrice( Hashtable<CSOAdditional, CSOAdditional> productAdded )
	{
		double price = 0;
		if ( additionals.size() > 0 ) {
			Iterator<CSOAdditionalLink> itt = additionals.iterator();
			while (itt.hasNext()) {
				CSOAdditionalLink additional = itt.next();
				if ( additional.getAdditional().isSelected() ) {
					if ( !productAdded.containsKey( additional.getAdditional() ) ) {
						price += additional.getAdditional().getPrice();
						productAdded.put ( additional.getAdditional(), additional.getAdditional() );
					}
				}
			}
		}
		return price;
	}
}
