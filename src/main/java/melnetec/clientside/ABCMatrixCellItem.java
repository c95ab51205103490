/*
 * Describes one cell of the matrix grid: its type (read by ABCMatrixObject as label, checkbox or a
 * document button type), a string value, an enabled state, an optional document description, and
 * the checkbox built for it.
 */
package melnetec.clientside;

import javax.swing.JCheckBox;

import melnetec.common.SystemDocumentDesc;

class ABCMatrixCellItem 
{
	
	public int index = -1;
	public String type = "label";
	public String value = "    ";
	public String visibleState = "disabled";
	public SystemDocumentDesc sysDocDesc = null;
	
	public JCheckBox checkboxObjectReference = null;
	
	public ABCMatrixCellItem() {}
	
	public ABCMatrixCellItem(int index) {
		this.index = index;
	}
	
	public ABCMatrixCellItem(int index, String value) {
		this.index = index;
		this.value = value;
	}
	
	public ABCMatrixCellItem(int index, String value, String type) {
		this.index = index;
		this.value = value;
		this.type = type;
	}
}
