/*
 * Callback interface for scale, move and view-size changes of an image panel.
 */
package ktm.lordui.gui;

import java.awt.Point;

public interface ImagePanelImageCoordsListener {
	public void scaleChanges(double prevScale, double newScale, Point prevPos, Point newPos);
	public void moved(int newX, int newY);
	public void subPanelSizeChanged();
}
