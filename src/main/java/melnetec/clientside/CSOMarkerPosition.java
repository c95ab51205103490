package melnetec.clientside;

import java.awt.Point;

/**
 * Position of one placed marker on the car-side image: the icon's rectangle.
 */
class CSOMarkerPosition
{
	private int xPos;
	private int yPos;
	private int width;
	private int height;

	public CSOMarkerPosition(int xPos, int yPos, int width, int height)
	{
		this.xPos = xPos;
		this.yPos = yPos;
		this.width = width;
		this.height = height;
	}

	public int getXPos()
	{
		return xPos;
	}

	public int getYPos()
	{
		return yPos;
	}

	/**
	 * true when the point lies inside the marker's rectangle
	 */
	public boolean isPointInArea(Point p)
	{
		return p.x >= xPos && p.x < xPos + width && p.y >= yPos && p.y < yPos + height;
	}
}
