/*
 * Shows one additional as a Swing table with a total price line beneath it. The first row is the
 * additional itself, with its text and aw_price. Each following row is a product whose ID is
 * looked up in ServiceReceptionComponent.productsFromFile. getTablePane fills the shared data
 * array row by row through getRowData, which also widens the column widths in columnItems. It then
 * wraps data in a table model. Nothing is built until init is called. A left mouse press on the
 * table rebuilds the price panel from the current product selection and, in the info column, sends
 * an action to show the product's info link.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import pdthinclient.basic.BasicObject;
import pdthinclient.displayplugin.DisplayObject;

import melnetec.common.SRFunction;

public class AdditionalProductObject extends ComponentBaseObject
{
	/**
	 * Source of the first table row, of the product IDs for the other rows and of the total shown
	 * in the price panel.
	 */
	private CSOAdditional   additional;
	
	private ImageIcon  	    checkedIcon   = null; // Ankreuzfeld: ausgewählt
	private ImageIcon 	    uncheckedIcon = null; // Ankreuzfeld: nicht ausgewählt
	private ImageIcon 	    infoIcon      = null; // Info-Icon
	private ImageIcon 	    emptyIcon     = null; 
	
	/**
	 * Panel currently in SOUTH; updatePricePane removes it through this reference before adding a
	 * fresh one, so it must always point at the panel that was added last.
	 */
	private JPanel 			pricePane     = null; 
	
	private ButtonGroup     productButtonGroup = new ButtonGroup();

	/**
	 * Table content: one row of five CellItems per table row, row 0 being the additional's own
	 * row. The table model reads and writes this array directly, and the mouse handler reads cells
	 * from it.
	 */
	Object[][]   data;
	/**
	 * Five empty names give a blank header, and the array length is what the model reports as its
	 * column count.
	 */
	String[]     columnname  = {"", "", "", "", ""};
	/**
	 * Per-column width, font and alignment; getRowData enlarges the widths while rows are built,
	 * and getTablePane applies them only after every row exists.
	 */
	ColumnItem[] columnItems = new ColumnItem[5];
	JTable       table;


	public AdditionalProductObject(CSOAdditional additional)
	{
		this.additional = additional;
	}
	
	
	/**
	 * Puts the table in NORTH and the total price panel in SOUTH, then returns this panel so it
	 * can be embedded elsewhere. Each call builds both anew from the additional and its products.
	 */
	public JPanel init()
	{
		// Clears earlier content, so calling init again replaces the table and price panel instead
		// of adding a second copy.
		removeAll();
		setLayout(new BorderLayout());
		setBackground(Color.white);
		
		add(getTablePane(), BorderLayout.NORTH);
		// Adds the price panel to SOUTH and validates the layout.
		updatePricePane();

		return this;
	}
	
	/**
	 * Builds the header spacer, fills data, creates the table with its model, renderers, editors
	 * and widths, pre-selects the selected product's row and installs the mouse handler.
	 */
	private JPanel getTablePane()
	{
		JPanel mainPane = getJPane();
		mainPane.setLayout(new BorderLayout());
		
		JPanel northPane = getJPane();
		northPane.setLayout(new BorderLayout());
		
		// leere Labels im Header der Tabelle
		JLabel emptyLabel_1 = getLabel(" ");
		JLabel emptyLabel_2 = getLabel(" ");
		emptyLabel_1.setOpaque(false);
		emptyLabel_2.setOpaque(false);
		
		// Inhalt des Headers
		northPane.add(emptyLabel_2, BorderLayout.SOUTH);
		
		
		// The north pane holds only a blank label, which leaves one empty line above the table.
		mainPane.add(northPane, BorderLayout.NORTH);
		


		
		
		JPanel checkBoxPane = new CheckBoxPane();
		checkBoxPane.setLayout(new BorderLayout());
		
		// These widths are starting minimums: getRowData grows columns 1 to 3 to fit their text
		// and sets column 4 to the info icon's width.
		columnItems[0] = new ColumnItem( 40, ServiceReceptionComponent.defaultFont, "middle"); // Ankreuzfeld
		columnItems[1] = new ColumnItem( 20, ServiceReceptionComponent.defaultFont, "middle"); // Nummer
		columnItems[2] = new ColumnItem( 20, ServiceReceptionComponent.defaultFont, "left");   // Text
		columnItems[3] = new ColumnItem( 20, ServiceReceptionComponent.defaultFont, "right");  // Preis
		columnItems[4] = new ColumnItem( 20, ServiceReceptionComponent.defaultFont, "middle"); // Info-Link
		
		
		
	    // setze die Daten der Tabelle
	    data = new Object[additional.productIDs.size()+1][5];
	    // Stays -1 when no product is selected; otherwise it ends as the row of the last selected
	    // product found in the loop.
	    int preSelectedRow = -1;
	    
	    // (1) lege zunächst die Zeile für den AW an
	    int rowCounter = 0;
		Color bodycol = new Color(246, 210, 210);
	    // The first row uses a temporary product carrying the additional's text and aw_price, so
	    // getRowData can build it like any product row. All its cells are of the default type,
	    // with no checkbox.
	    CSOProduct tmpDisplayProduct = new CSOProduct();
	    tmpDisplayProduct.id      = 10000;
	    tmpDisplayProduct.text    = additional.text;
	    tmpDisplayProduct.setPrice(additional.aw_price);
	    String[] celltypes = new String[]{
				CellItem.CONST_CELLTYPE_DEFAULT,   // Ankreuzfeld
		  		CellItem.CONST_CELLTYPE_DEFAULT,   // Nummer
		  		CellItem.CONST_CELLTYPE_DEFAULT,   // Text
		  		CellItem.CONST_CELLTYPE_DEFAULT,   // Preis
		  		CellItem.CONST_CELLTYPE_DEFAULT};  // Info
	    data[rowCounter] = getRowData(rowCounter, tmpDisplayProduct, bodycol, celltypes);
	    
	    rowCounter ++;
	    
	    // (2) lege weitere Zeilen für alle zugeordneten Produkte an
	    for (Integer productID: additional.productIDs)
	    {
	    	
	    	// Row colours alternate: odd rowCounter values get (246,210,210) and even ones get
	    	// (246,220,220). For example, the first product row (1) is the darker shade, the same
	    	// as the first row, and the second product row (2) is lighter.
	    	bodycol = new Color(246, 210, 210);
			if ((rowCounter % 2) == 0)
				bodycol = new Color(246, 220, 220);
			
			// Products come from the shared productsFromFile map, so their selected flags are the
			// same ones CSOAdditional reads and writes.
			CSOProduct prod = ServiceReceptionComponent.productsFromFile.get(productID);
			int cellCounter = 0; // Spalte für das Ankreuzfeld
			
			if (prod.isSelected())
				preSelectedRow = rowCounter;
	
			celltypes = new String[]{
					CellItem.CONST_CELLTYPE_CHECKBOX,   // Ankreuzfeld
			  		CellItem.CONST_CELLTYPE_DEFAULT,    // Nummer
			  		CellItem.CONST_CELLTYPE_DEFAULT,    // Text
			  		CellItem.CONST_CELLTYPE_DEFAULT,    // Preis
			  		CellItem.CONST_CELLTYPE_DEFAULT};   // Info
			
			
			data[rowCounter] = getRowData(rowCounter, prod, bodycol, celltypes);

		    rowCounter ++;
			
	    }
	    		   

	    // erzeuge die Tabelle (inkl. Model)
	    TableModel dataModel = new AbstractTableModel()
	    {
	        // Every cell reports itself as editable, so the MultiEditor set on each column handles
	        // clicks in all cells, including the first row.
	        public boolean isCellEditable(int rowIndex, int columnIndex)
	        {
	            return true;
	        }
	        
	        public int getColumnCount() { return (columnname != null)?columnname.length:0; }
            public int getRowCount()    { return   (data != null)?data.length:0; }
	        
	        public Object getValueAt(int row, int col)
	        {
	        	return  (data != null)?data[row][col]:null;
	        }
	        
	        public String getColumnName(int column) {
	        	return (columnname != null)?columnname[column]:"";
	        }

	        // The column class is taken from row 0. That row always exists because data has one
	        // more row than there are product IDs.
	        public Class getColumnClass(int c) {
	            return getValueAt(0, c).getClass();
	        }
	        // Whatever the editor returns replaces the CellItem stored in data, and the mouse
	        // handler later reads that stored value.
	        public void setValueAt(Object aValue, int row, int column) {
	        	if (data != null)
	        		data[row][column] = aValue;
	          }
	    };

	    
	    table = new JTable(dataModel);
	    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    
	    table.getColumnModel().setColumnMargin(0);
	    // Column 2 holds the text and gets the multi-line renderer so long texts can wrap. The
	    // others use MyDefaultTableCellRenderer. Each column's minimum and preferred width come
	    // from columnItems.
	    for(int i=0;i<table.getColumnCount();i++)
	    {
	    		if(i == 2)
	    			table.getColumnModel().getColumn(i).setCellRenderer(new MultiLineCellRenderer());
	    		else
	    			table.getColumnModel().getColumn(i).setCellRenderer(new MyDefaultTableCellRenderer(this));
	    			
	    		table.getColumnModel().getColumn(i).setCellEditor(new MultiEditor());
	
	    		table.getColumnModel().getColumn(i).setMinWidth(columnItems[i].columnwidth);
	    		table.getColumnModel().getColumn(i).setPreferredWidth(columnItems[i].columnwidth);
	    }
		   
		
		table.setOpaque(false);
		table.setShowGrid(false);
		// Extra width is spread over all columns, with the columnItems widths set above as the
		// minimum for each one.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setRowMargin(5);
	    
		// Highlights the row of the product that is already selected, so the table opens showing
		// the current choice.
		if (preSelectedRow != -1)
			table.setRowSelectionInterval(preSelectedRow, preSelectedRow);
		
		table.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (SwingUtilities.isLeftMouseButton(e))
				{
					// Row and column are taken from the table's current selection, not from the
					// press point.
					int row = table.getSelectedRow();
					int column = table.getSelectedColumn();
					
					// The price panel is rebuilt on every left press, so it reflects the products'
					// selected flags at that moment.
					updatePricePane();

					if (column == 4) // Spalte mit dem Info-Link
					{
						CellItem cellItem = (CellItem) data[row][column];
						if ((cellItem != null)&&(cellItem.cellDataObject.getProduct().existInfo()))
						{
							String link = cellItem.cellDataObject.getProduct().getInfoLink();
							if (!"".equals(link))
							{
								// The link is split at ':' into three parts: the first and third
								// are passed on as strings, and the second is converted to an int.
								String[] link_parts = BasicObject.getStringArray(link, ":");

								ServiceReceptionComponent.sendAction(SRFunction.OnShowDocumentWithProviderAndLink,
										     link_parts[0],
										     BasicObject.getInt(link_parts[1]),
										     link_parts[2]);
							}
						}
					}
				}	
			}
		});

		checkBoxPane.add(table, BorderLayout.CENTER);
		
		// Lays out the columns now, after all widths have been set.
		table.doLayout();
		
		mainPane.add(checkBoxPane, BorderLayout.CENTER);
		
		return mainPane;
	}


	/**
	 * Builds the five CellItems for one row. Each cell carries a DataHolderObject pairing this
	 * additional with the row's product. As a side effect it enlarges columnItems widths, so the
	 * order in which rows are built only matters in that each row can only grow a column.
	 */
	private Object[] getRowData(int rowID, CSOProduct prod, Color bodycol, String[] celltypes)
	{
		Object[] data = new Object[columnItems.length];
		int cellCounter = 0; // Spalte für das Ankreuzfeld
		
		// -------------------------------------------------------------------
		// (1) Spalte für Ankreuzen/Auswahl des Produktes
		
		data[cellCounter] = new CellItem(rowID, 
			                             cellCounter, 
			                             "",
			                             "middle", 
			                             celltypes[cellCounter], 
			                             new DataHolderObject(additional, prod),
			                             columnItems[cellCounter].bodyfont,
			                             1,
			                             bodycol);

		
		// -------------------------------------------------------------------
		cellCounter ++; // nächste Spalte

		// -------------------------------------------------------------------
		// (2) Spalte für Nr.
		
		int pixellength = SwingUtilities.computeStringWidth(getFontMetrics(columnItems[cellCounter].bodyfont), prod.nr); 
		
		// The number column grows to the text width plus 20 px of padding when the text does not
		// fit. For example, a width of 20 and a 35 px number give 55.
		if( (columnItems[cellCounter].columnwidth - 20 ) < pixellength)
		{
			columnItems[cellCounter].columnwidth = pixellength + 20;
		}			

		data[cellCounter] = new CellItem(rowID, 
                                         cellCounter, 
                                         prod.nr, 
                                         "left", 
                                         celltypes[cellCounter], 
                                         new DataHolderObject(additional, prod),
                                         columnItems[cellCounter].bodyfont,
                                         pixellength,
                                         bodycol);

	    
		// -------------------------------------------------------------------
		cellCounter ++; // nächste Spalte

		// -------------------------------------------------------------------
		// (3) Spalte für den Text
		
		String text = prod.text;
		pixellength = SwingUtilities.computeStringWidth(getFontMetrics(columnItems[cellCounter].bodyfont), text); 
		
		// Texts wider than 400 px fix the text column at 400 and are left to wrap. Otherwise the
		// column grows to text width plus 20, so a 150 px text raises a smaller width to 170.
		if(pixellength > 400) columnItems[cellCounter].columnwidth = 400;
		else if( (columnItems[cellCounter].columnwidth - 20 ) < pixellength)
		{
			columnItems[cellCounter].columnwidth = pixellength + 20;
		}			
		
		data[cellCounter] = new CellItem(rowID, 
				                         cellCounter, 
				                         text, 
				                         "left",
				                         celltypes[cellCounter], 
				                         new DataHolderObject(additional, prod),
				                         columnItems[cellCounter].bodyfont,
				                         pixellength,
				                         bodycol);

		// -------------------------------------------------------------------
		cellCounter ++; // nächste Spalte

		// -------------------------------------------------------------------
		// (4) Spalte für den Preis
		 
		pixellength = SwingUtilities.computeStringWidth(getFontMetrics(columnItems[cellCounter].bodyfont), prod.getPriceWithCurrency()); 
		
		// The price string is empty when the price is not positive, so such rows measure 0 px and
		// never widen the column.
		if( (columnItems[cellCounter].columnwidth - 20 ) < pixellength)
		{
			columnItems[cellCounter].columnwidth = pixellength + 20;
		}			
		
		
		data[cellCounter] = new CellItem(rowID, 
				                         cellCounter, 
				                         prod.getPriceWithCurrency(), 
				                         "right",
				                         celltypes[cellCounter], 
				                         new DataHolderObject(additional, prod),
				                         columnItems[cellCounter].bodyfont,
				                         pixellength,
				                         bodycol);

		// -------------------------------------------------------------------
		cellCounter ++; // nächste Spalte

		// -------------------------------------------------------------------
		// (5) Spalte für Infos
		
		Object info = "";
		
		// Only products with info get cached icon 3, and the column width is then set to exactly
		// that icon's width. Rows without info show an empty string.
		if (prod.existInfo())
		{
			info = ServiceReceptionComponent.getCachedIcon(3);
			columnItems[cellCounter].columnwidth = ((ImageIcon)info).getIconWidth();
		}
		
		data[cellCounter] = new CellItem(rowID, 
				                         cellCounter, 
				                         (info != null)?info:"", 
				                         "middle",
						                 celltypes[cellCounter], 
				                         new DataHolderObject(additional, prod),
				                         columnItems[cellCounter].bodyfont,
				                         pixellength,
				                         bodycol);
		return data;
	}

	
	/**
	 * Builds the total line: the resolved "#TOTALPRICE#" label, ": " and the formatted total,
	 * right-aligned, with a blank label to its right as a margin and a blank line below. When the
	 * total is not positive, getTotalPrice returns an empty string, so the label ends after the
	 * colon.
	 */
	private JPanel getPricePane()
	{
		JPanel pricePane = getJPane();
		pricePane.setLayout(new BorderLayout());
		JLabel emptyLabel = getLabel("              ");
		emptyLabel.setOpaque(false);

		pricePane.add(emptyLabel, BorderLayout.EAST);

		JPanel centerPane = getJPane();
		centerPane.setLayout(new BorderLayout());

		String labelText = DisplayObject.getLabel("#TOTALPRICE#");
		labelText += ": ";
		labelText += additional.getTotalPrice();
		
		JLabel  priceLabel = getLabel(labelText);
		priceLabel.setOpaque(false);

		centerPane.add(priceLabel, BorderLayout.EAST);
		pricePane.add(centerPane, BorderLayout.CENTER);
		
		// leeres Label unterhalb des Gesamtpreises
		JLabel emptyLabel_2 = getLabel(" ");
		emptyLabel_2.setOpaque(false);
		
		pricePane.add(emptyLabel_2, BorderLayout.SOUTH);

		
		return pricePane;
	}
    
	
	/**
	 * Replaces the SOUTH panel with a fresh one and re-runs the layout so the new total shows at
	 * once.
	 */
	public void updatePricePane()
	{	
		if (pricePane != null)
			remove(pricePane);
		pricePane = getPricePane();
		add(pricePane, BorderLayout.SOUTH);
		validate();
	}
	

	/**
	 * Returns the id of the first selected product of the additional, or -1 when none is selected.
	 */
	public int getSelectedProductID()
	{
		CSOProduct prod = additional.getSelectedProduct();
		if (prod != null)
			return prod.id;	
		return -1;
	}


    
}
