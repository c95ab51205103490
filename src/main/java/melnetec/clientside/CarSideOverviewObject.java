/*
 * Shows a title, a SelectableImage and a list of the markers of an SC_CarSideOverview. Picking a
 * list entry marks that marker as selected, clears the others and hands it to the image.
 * Everything is built in the constructor, and the order of the panes matters because the marker
 * list uses the image.
 */
package melnetec.clientside;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CarSideOverviewObject extends ComponentBaseObject
{
	private SC_CarSideOverview comp;
	private JList          list = null;
	private SelectableImage img  = null;
	
	
	public CarSideOverviewObject(SC_CarSideOverview comp)
	{
		this.comp = comp;
		init();
	}
	
	private void init()
	{
		setLayout(new BorderLayout());
		
		// The image pane must be built before the marker pane, because getMarkerControlPane calls
		// img.setMarkers, and its initial selection reaches img through markerSelected.
		add(getTitlePane(), BorderLayout.NORTH);
		add(getSelectableImagePane(), BorderLayout.WEST);
		add(getMarkerControlPane(), BorderLayout.CENTER);
		
		
		setOpaque(false);
		setVisible(true);
	}
	
	
	private JPanel getTitlePane()
	{
		JPanel titlePane = getJPane();
		titlePane.setLayout(new BorderLayout());
				
		titlePane.add(getLabel(comp.title), BorderLayout.CENTER);
		
		return titlePane;
	}
	
	
	private JPanel getSelectableImagePane()
	{
		JPanel selectableImagePane = getJPane();
		selectableImagePane.setLayout(new BorderLayout());
		
		selectableImagePane.add(getLabel("     "), BorderLayout.NORTH);
		selectableImagePane.add(getLabel("     "), BorderLayout.WEST);
		img = new SelectableImage(ServiceReceptionComponent.loadImageIcon(comp.selectableImageName));

		selectableImagePane.add(img, BorderLayout.CENTER);
		
		return selectableImagePane;
	}

	
	/**
	 * Compares markers by id: the match gets isSelected true and is passed to the image, and every
	 * other marker is set to false.
	 */
	private void markerSelected()
	{
		// a ctrl-click can clear the selection: the image keeps its marker then
		if (list != null && list.getSelectedValue() != null)
		{
			CarSideOverviewMarker selectedMarker = (CarSideOverviewMarker)list.getSelectedValue();
			
			for(CarSideOverviewMarker marker: comp.markers)
			{
				if  (selectedMarker.id == marker.id)
				{
					marker.isSelected = true;
					img.setSelectedMarker(marker);
				}
				else
					marker.isSelected = false;
			}
		}
	}
	
	
	private JPanel getMarkerControlPane()
	{
		JPanel markerControlPane = getJPane();
		markerControlPane.setLayout(new BorderLayout());
		
		markerControlPane.add(getLabel("   "), BorderLayout.NORTH);
		markerControlPane.add(getLabel("        "), BorderLayout.WEST);
		
		// The image receives the markers as an array built at this point.
		img.setMarkers(comp.markers.toArray(new CarSideOverviewMarker[0]));
		
		list = new JList(comp.markers);
		list.setOpaque(false);
		
		list.setCellRenderer( new  ListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list,Object value, int index,	boolean isSelected, boolean cellHasFocus)
			{
				// A new label is built for each entry, with red text when selected and black
				// otherwise, and the marker's icon_CB on its left. Values that are not markers get
				// null.
				if (value instanceof CarSideOverviewMarker)
				{
					CarSideOverviewMarker  marker = (CarSideOverviewMarker)value;
					
					JLabel label = getLabel(marker.text);
					
					if (isSelected)
					{
						label.setForeground(Color.red);
					}
					else
					{
						label.setForeground(Color.black);
					}
					
					label.setIcon(marker.icon_CB);
					label.setHorizontalAlignment(SwingConstants.LEFT);
					
					return label;
				}
				else
					return null;
			}
	
		});
		
		list.addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent e) {
				markerSelected();
			}
		});
		
		// Selecting the first entry fires the listener, so the first marker is selected and shown
		// on the image at start. An empty marker list leaves nothing selected.
		list.setSelectedIndex(0);
		
		markerControlPane.add(list , BorderLayout.CENTER);
		
		return markerControlPane;
	}
	
	

	
}
