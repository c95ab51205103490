/*
 * A marker for the car side overview, with its text, selection flag, positions and two icons.
 * Setting either icon name also loads the matching icon, so name and icon stay in step.
 */
package melnetec.clientside;

import java.util.Vector;

import javax.swing.ImageIcon;

class CarSideOverviewMarker
{
	public int     id       = -1;
	private String iconName_CB = "";
	private String iconName_IMG = "";
	
	public String  text     = "";
	
	public boolean isSelected = false;
	
	public ImageIcon icon_CB  = null;
	public ImageIcon icon_IMG  = null;
	
	public Vector<CSOMarkerPosition> markerPositions = new Vector<CSOMarkerPosition>();
	
	
	/**
	 * icon_CB is loaded here and is the icon shown next to the marker's text in the marker list.
	 */
	public void setIconName_CB(String iconName_CB)
	{
		this.iconName_CB = iconName_CB;
		icon_CB = ServiceReceptionComponent.loadImageIcon(this.iconName_CB);
	}


	public void setIconName_IMG(String iconName_IMG)
	{
		this.iconName_IMG = iconName_IMG;
		icon_IMG = ServiceReceptionComponent.loadImageIcon(this.iconName_IMG);
	}


	public String getIconName_CB()
	{
		return iconName_CB;
	}
	


	public String getIconName_IMG()
	{
		return iconName_IMG;
	}
	

	
	
}
