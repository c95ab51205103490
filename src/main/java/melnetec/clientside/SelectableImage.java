/*
 * Shows an image on a transparent panel sized to it, and lets clicks place or remove marker icons.
 * setMarkers supplies the markers to draw and setSelectedMarker the one that clicks edit; a click
 * must not arrive before a selected marker is set. paintComponent draws the base image, then every
 * position of every marker at its stored top-left corner.
 */
package melnetec.clientside;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class SelectableImage extends JPanel {

	Image newImage;	
	int imgWidth;
	int imgHeight;
	double factor = 1;
	
	CarSideOverviewMarker[] markers;
	CarSideOverviewMarker selectedMarker;

	public SelectableImage(ImageIcon imgIcon) {
		super();
		newImage = imgIcon.getImage();
		imgHeight = imgIcon.getIconHeight();
		imgWidth = imgIcon.getIconWidth();
		setPreferredSize(new Dimension(imgWidth, imgHeight));
		setOpaque(false);
		
		addMouseListener(new MouseAdapter() {
			
			// clicking on a placed marker removes it, otherwise a new marker is centred on the click
			@Override
			public void mouseReleased(MouseEvent e) {
				Point p = e.getPoint();
				CSOMarkerPosition removeElement = null;
				// The last position containing the click wins, so among overlapping icons of this
				// marker the one drawn last is removed.
				for (CSOMarkerPosition pos : selectedMarker.markerPositions) {
					if (pos.isPointInArea(p)) {
						removeElement = pos;
					}
				}
				if (removeElement != null) {
					// The list is rebuilt without the hit position, and the new vector replaces
					// the marker's list.
					Vector<CSOMarkerPosition> newPositions = new Vector<CSOMarkerPosition>();
					for (CSOMarkerPosition pos : selectedMarker.markerPositions) {
						if (pos == removeElement) {
							removeImage();
						} else {
							newPositions.add(pos);
						}
					}
					selectedMarker.markerPositions = newPositions;
				} else {
					int w = selectedMarker.icon_IMG.getIconWidth();
					int h = selectedMarker.icon_IMG.getIconHeight();
					// The click becomes the icon centre, e.g. a 20 by 10 icon clicked at 100,50 is
					// stored at 90,45.
					int posx = p.x - w/2;
					int posy = p.y - h/2; 
					selectedMarker.markerPositions.add(new CSOMarkerPosition(posx, posy, w, h));
				}
				repaintImage();
			}
		});
	}
	
	public void setMarkers(CarSideOverviewMarker[] markers) {
		this.markers = markers;
	}
	
	public void setSelectedMarker(CarSideOverviewMarker marker) {
		this.selectedMarker = marker;
	}
	
	public void repaintImage() {
		revalidate();
		// paintComponent is called directly on the component's graphics for an immediate draw, and
		// repaint then schedules a normal one.
		Graphics g = getGraphics();
		paintComponent(g);
		g.dispose();
		repaint();
	}

	public void removeImage() {
		getGraphics();
		
	}
	@Override
	public void paintComponent(Graphics g) {
		if (newImage != null)
			g.drawImage(newImage, 0, 0, this);
		if (markers == null) return;
		for (CarSideOverviewMarker marker : markers) {
			for (CSOMarkerPosition pos : marker.markerPositions) {
				g.drawImage(marker.icon_IMG.getImage(), pos.getXPos(), pos.getYPos(), this);
			}
		}
	}

}
