/*
 * Plain state a StationButton reads: its text, image file name and selection flag.
 */
package melnetec.clientside;

import javax.swing.JPanel;

class StationButtonObject
{
	public StationButtonObject()
	{
	}
	
	public String text = "";
	
	public String imageName = "";

	public JPanel buttonReference = null;
	
	public boolean selected = false;
	
}
