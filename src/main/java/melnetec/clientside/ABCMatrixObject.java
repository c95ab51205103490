/*
 * Builds a Swing panel for an SC_ABCMatrix: the title at the top, a spacer on the left and a
 * GridBagLayout grid in the centre. Each matrix row becomes one grid row. The row with id 1 is
 * drawn as centered headings; other rows become labels, checkboxes or document buttons according
 * to each cell's type. Listeners write the state back into the cells' string values. The
 * checkboxes of a row act as a group in which clicking one clears the others. Buttons parse the
 * cell value into system and document numbers and send them through
 * ServiceReceptionComponent.sendAction.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import pdthinclient.basic.BasicObject;

import melnetec.common.SRFunction;
import melnetec.common.SystemDocumentDescs;

public class ABCMatrixObject extends ComponentBaseObject {

	private SC_ABCMatrix abcMatrix = null;
	/**
	 * Fetched from the icon cache for the first checkbox only and then reused for every later
	 * checkbox.
	 */
	private ImageIcon checkedIcon = null;
	private ImageIcon uncheckedIcon = null;
	private JPanel gblPanel;
		
	public ABCMatrixObject(SC_ABCMatrix abcMatrix)
	{
		// Must be assigned before init, which reads the title and rows from it.
		this.abcMatrix = abcMatrix;
		init();
	}
	
	//------------------------------------------------------------------------------
	private void init()
	{
		setLayout(new BorderLayout()); 

		add(getLabel(abcMatrix.title, ServiceReceptionComponent.headerFont), BorderLayout.NORTH);
		add(getLabel("   "), BorderLayout.WEST);

		add(getGridBagPanel(), BorderLayout.CENTER);
		setOpaque(false);
		setVisible(true);
	}
	
	private JPanel getGridBagPanel()
	{
		gblPanel = getJPane();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gblPanel.setLayout(gbl);
		gbc.fill = GridBagConstraints.HORIZONTAL;
	
		// gridy is incremented before each row, so the first row lands at gridy 1; gridx is reset
		// to 0 at the start of every row.
		gbc.gridy = 0;
		gbc.gridx = 0;
		for(ABCMatrixRowObject row : abcMatrix.componentRows)
		{
			gbc.gridx = 0;
			gbc.gridy++;
			
			if(row.id == 1)
			{
				addFirstLine(row.getCellItems(), gbc);
				continue;
			}
			addLine(row.getCellItems(), row.headerLine, gbc);
		}
		
		return gblPanel;
	}
	
	private void addFirstLine(ABCMatrixCellItem[] cellItems, GridBagConstraints gbc) 
	{
		for (ABCMatrixCellItem cellItem : cellItems) 
		{
			JLabel label = getLabel(cellItem.value, ServiceReceptionComponent.headerFont);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			gblPanel.add(label, gbc);
			gbc.gridx++;	
		}
	}
	
	private void addLine(ABCMatrixCellItem[] cellItems, boolean headerLine, GridBagConstraints gbc) 
	{
		Vector<JCheckBox> boxes = new Vector<JCheckBox>();
		Vector<ABCMatrixCellItem> boxCellItems = new Vector<ABCMatrixCellItem>();

		for (ABCMatrixCellItem cellItem : cellItems) 
		{
			if("label".equals(cellItem.type)) 
			{
				if (headerLine) 
				{
					// In a header line each label spans two grid columns; gridwidth is reset to 1
					// so the following cells take one column.
					gbc.gridwidth = 2;
					gblPanel.add(getLabel(cellItem.value), gbc);
					gbc.gridwidth = 1;
				} 
				else 
				{
					gblPanel.add(getLabel(cellItem.value), gbc);
				}
			}
			else if("checkbox".equals(cellItem.type)) 
			{
				JCheckBox checkbox = new JCheckBox();
				checkbox.setSelected(BasicObject.getBool(cellItem.value));
				checkbox.setOpaque(false);
				checkbox.setHorizontalAlignment(SwingConstants.CENTER);
				checkbox.setPreferredSize(new Dimension(30, 30));
				// Each checkbox gets its own listener now; the listener learns its row group only
				// after the whole row is built.
				checkbox.addActionListener(new CheckBoxListener(cellItem));
				
				if(checkedIcon == null)
					checkedIcon = ServiceReceptionComponent.getCachedIcon(1);
				
				if(uncheckedIcon == null)
					uncheckedIcon = ServiceReceptionComponent.getCachedIcon(2);
				
				// If the cache returns no icon, the checkbox keeps its default look.
				if(checkedIcon != null)
					checkbox.setSelectedIcon(checkedIcon);
				
				if(uncheckedIcon != null)
					checkbox.setIcon(uncheckedIcon);
				
				boxes.add(checkbox);
				boxCellItems.add(cellItem);
				// Storing the widget on the cell lets a listener of another cell in the row
				// deselect it.
				cellItem.checkboxObjectReference = checkbox;
				gblPanel.add(checkbox, gbc);
			}
			else
			{
				if(("document_popup".equals(cellItem.type) || "document_tab".equals(cellItem.type)) && cellItem.sysDocDesc != null)
				{
					ImageIcon buttonIcon = null;
					// A function-type document gets icon 8; any other type gets icon 3.
					if(cellItem.sysDocDesc.getType() == SystemDocumentDescs.TYPE_FUNCTION)
						buttonIcon = ServiceReceptionComponent.getCachedIcon(8);
					else	
						 buttonIcon = ServiceReceptionComponent.getCachedIcon(3);
					
					JButton button = new JButton(buttonIcon);
					button.setBorderPainted(false);
					button.setContentAreaFilled(false);
					button.addActionListener(new ButtonListener(cellItem));
					button.setText(" ");
					button.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
					
					// The button is enabled only when visibleState is exactly "enabled"; the
					// default "disabled" and any other value disable it.
					if("enabled".equals(cellItem.visibleState))
						button.setEnabled(true);
					else
						button.setEnabled(false);
									
					gblPanel.add(button, gbc);
				}
			}
			
			// Advances for every cell, even one that added no component, so each later cell stays
			// in its own column.
			gbc.gridx++;
		}
		
		/* now set CheckboxListener information */
		for(ABCMatrixCellItem item : boxCellItems)
		{
			ActionListener[] listeners = item.checkboxObjectReference.getActionListeners();
			for(ActionListener listen : listeners)
			{
				if(listen instanceof CheckBoxListener)
				{ 
					CheckBoxListener boxList = (CheckBoxListener)listen;
					boxList.addGroupCellItems(boxCellItems.toArray(new ABCMatrixCellItem[0]));
				}
			}
		}
	}
	
	class CheckBoxListener implements ActionListener
	
	{
		/**
		 * Set by addLine after construction, once the row's checkbox cells are known.
		 */
		ABCMatrixCellItem[] groupCellItems;
		ABCMatrixCellItem cellItem;
		
		public CheckBoxListener(ABCMatrixCellItem cellItem) {
			this.cellItem = cellItem;
		}
	
		public void addGroupCellItems(ABCMatrixCellItem[] groupCellItems) {
			this.groupCellItems = groupCellItems;
		}
	
		@Override
		public void actionPerformed(ActionEvent e) 
		{		
			// only one checkbox of a row may be selected
			for(ABCMatrixCellItem item : groupCellItems)
			{
				// Other cells are cleared in both their value and their widget so the stored state
				// and the display agree.
				if(item != cellItem)
				{
					item.value = "false";
					item.checkboxObjectReference.setSelected(false);
				}
			}
			
			// The clicked cell's value is toggled rather than read from the widget. A value of
			// "false" becomes "true"; a second click on the now selected box, which Swing also
			// deselects, turns it back to "false".
			if(BasicObject.getBool(cellItem.value))
			{
				cellItem.value = "false";
			}
			else{
				cellItem.value = "true";
			}
		}
	}
	
	class ButtonListener implements ActionListener
	{
		ABCMatrixCellItem cellItem;
		
		public ButtonListener(ABCMatrixCellItem cellItem)
		{
			this.cellItem = cellItem;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			action(cellItem);
		}
	}
	
	private void action(ABCMatrixCellItem cellItem)
	{
		// An empty value carries no document reference, so no action is sent.
		if("".equals(cellItem.value))
			return;
		
		// The value is read as ';'-separated key=value pairs. For example,
		// "system_type=4;document_type=7" gives system 4 and document 7. Missing keys leave -1 and
		// unknown keys are ignored.
		String[] value_parts = BasicObject.getStringArray(cellItem.value, ";");
		
		int system = -1;
		int document = -1;

		for(String part : value_parts)
		{
			String[] type = BasicObject.getStringArray(part, "=");
			if("system_type".equals(type[0])){
				system = BasicObject.getInt(type[1]);
			}
			else if("document_type".equals(type[0])){
				document = BasicObject.getInt(type[1]);
			}
		}
		
		// The cell type is sent with the numbers, so popup and tab buttons are told apart.
		ServiceReceptionComponent.sendAction(SRFunction.OnShowDocumentWithSystemIDAndDocumentID, cellItem.type, system, document);
	}
	
	class MyTextArea extends JTextArea
	{
		private ABCMatrixCellItem cellItem;
		
		/**
		 * Shows the description of the cell's document, or an empty text when the cell has none.
		 */
		public MyTextArea(ABCMatrixCellItem cellItem)
		{
			this.cellItem = cellItem;
			if(cellItem.sysDocDesc != null)
				setText(cellItem.sysDocDesc.getDesc());
			else
				setText("");
		}
		
		public ABCMatrixCellItem getCellItem() {
			return cellItem;
		}
		
		private void test()
		{
			
		}
	}	
}
