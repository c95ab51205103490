/*
 * One table cell: its row and column, the shown value wert, alignment, cell type string, font,
 * background colour, measured text width, and a DataHolderObject pointing back to its additional
 * and product.
 */
package melnetec.clientside;

import java.awt.Color;
import java.awt.Font;

class CellItem
{
	/**
	 * Possible values for cellType; the additional product table uses the default and checkbox
	 * types.
	 */
	public static String CONST_CELLTYPE_DEFAULT   = "label";
	public static String CONST_CELLTYPE_EDIT      = "edit";
	public static String CONST_CELLTYPE_CHECKBOX  = "checkbox";
	public static String CONST_CELLTYPE_COMBOBOX  = "combobox";
	
	
	public int       rownumber;
	public int       cellindex;
	public Object    wert;
	public Color     bodycol;
	
	public Font      cellfont;
	public String    align;
	public String    cellType;

	public DataHolderObject cellDataObject;

	public int textLength;
	
	
	public CellItem(int rownumber, 
					int cellindex, 
					Object wert, 
					String align, 
					String cellType, 
					DataHolderObject cellDataObject,
					Font cellfont,
					int textLength,
					Color bodycol
					)
	{
		this.rownumber = rownumber;
		this.cellindex = cellindex;
		this.wert      = wert;
		this.bodycol   = bodycol;
		this.cellfont  = cellfont;
		
		this.align     = align;
		this.cellType  = cellType;
		this.cellDataObject  = cellDataObject;
		
		this.textLength = textLength; 
	}
	
	/**
	 * The text of the cell comes from wert, so wert must not be null.
	 */
	public String toString()
	{
		return wert.toString();
	}
}
