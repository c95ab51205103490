/*
 * Plain holder for one checkbox-matrix cell: index, a type defaulting to "label", value text, font
 * and font colour.
 */
package melnetec.clientside;

import java.awt.Color;
import java.awt.Font;

class CheckBoxMatrixCellItem
{
	public int 	  index = -1;
	public String type  = "label";
	public String value = "";
	public Font   font  = null;
	public Color  font_color = null;
}
