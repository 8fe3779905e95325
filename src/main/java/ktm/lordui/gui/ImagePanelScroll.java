/*
 * Displays a BufferedImage centred in a JScrollPane whose view panel is sized to at least the
 * visible area, so a small image sits in the middle and a large one can be scrolled. Mouse drags
 * on the scroll pane move its scroll bars, and wheel turns halve or double the scale.
 * refreshLayout keeps the scroll pane matched to this panel and the view size matched to the
 * scaled image, and it runs on resize, drag, zoom, setScale, setImage and construction. Registered
 * ImagePanelImageCoordsListener objects are told when the view size or the scale changes.
 */
package ktm.lordui.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * A panel that shows an image inside a scroll pane. The image can be dragged
 * and zoomed with the mouse; registered listeners are told about scale and
 * size changes.
 */
public class ImagePanelScroll extends JPanel implements MouseWheelListener, MouseMotionListener, MouseListener, ComponentListener {

	private static final long serialVersionUID = 1L;
	private boolean gridOn;
	private BufferedImage im;
	/**
	 * Multiplier of the image size.
	 */
	private double scale;
	private Point mouseDown;
	/**
	 * Laid out by hand because this panel uses a null layout, so refreshLayout must size it.
	 */
	private JScrollPane scroll;
	/**
	 * The view inside the scroll pane; it paints the image and its size drives the scroll bars.
	 */
	private JPanel subPanel;
	private List<ImagePanelImageCoordsListener> coordinatesListeners;

	public ImagePanelScroll(BufferedImage image) {
		this(image, true);
	}

	public ImagePanelScroll(BufferedImage image, boolean editable) {
		this(image, editable, true);
	}

	/**
	 * Mouse listeners go on the scroll pane only when interactive is true; without them the view
	 * can't be dragged or zoomed.
	 */
	public ImagePanelScroll(BufferedImage image, boolean editable, boolean interactive) {
		this.im = image;
		coordinatesListeners = new ArrayList<ImagePanelImageCoordsListener>();
		scale = 1;
		validate();
		subPanel = new JPanel() {

			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				if (im != null) {
					// The grid is clipped to the scaled image area and drawn every 10 pixels from
					// its top-left corner.
					Point paintPos = getImgPaintPos();
					g.drawImage(im, paintPos.x, paintPos.y, (int) (im.getWidth() * scale), (int) (im.getHeight() * scale), null);
					if (gridOn) {
						for (int x = paintPos.x; x < paintPos.x + im.getWidth() * scale; x += 10)
							g.drawLine(x, paintPos.y, x, paintPos.y + (int) (im.getHeight() * scale));
						for (int y = paintPos.y; y < paintPos.y + im.getHeight() * scale; y += 10)
							g.drawLine(paintPos.x, y, paintPos.x + (int) (im.getWidth() * scale), y);

					}
				}
			}
		};
		subPanel.setLayout(null);

		scroll = new JScrollPane(subPanel);
		setLayout(null);
		add(scroll);
		scroll.setBorder(null);
		scroll.setLocation(0, 0);
		if (interactive) {
			scroll.addMouseListener(this);
			scroll.addMouseWheelListener(this);
			scroll.addMouseMotionListener(this);
		}
		addComponentListener(this);
		// At this point this panel's size is usually still zero, so the view gets the scaled image
		// size, or zero when there is no image.
		refreshLayout();
		subPanel.setLocation(0, 0);

	}

	public void addMouesMotionListenerToImagePanel(MouseMotionListener listener) {
		subPanel.addMouseMotionListener(listener);
	}

	/**
	 * 
	 * @return Position where the first pixel of the image is painted (top left
	 *         corner). Only the iamge, without the grid.
	 */
	public Point getImgPaintPos() {
		// Centres the scaled image in the view, for example view width 400 and image width 100 at
		// scale 2 gives x = 200 - 100 = 100. Because the view is never smaller than the scaled
		// image, x and y are zero or more. The image must be non-null.
		return new Point((subPanel.getWidth()) / 2 - (int)(im.getWidth() * scale / 2), subPanel.getHeight()/2 - (int) (im.getHeight() * scale / 2));
	}

	public void addCoordinateListener(ImagePanelImageCoordsListener listener) {
		coordinatesListeners.add(listener);
	}

	public void removeCoordinateListener(ImagePanelImageCoordsListener litener) {
		coordinatesListeners.remove(litener);
	}

	/**
	 * The size is applied as size, preferred and minimum size because the scroll pane reads the
	 * preferred size for its scroll range. The early return means listeners hear
	 * subPanelSizeChanged only when the width or height really differs.
	 */
	private void refreshLayout() {
		scroll.setSize(getSize());
		scroll.validate();
		Dimension prevD = subPanel.getSize();
		Dimension newD = getSubPanelSize();
		if (newD.width == prevD.width && newD.height == prevD.height)
			return; // nothing changed
		subPanel.setSize(newD);
		subPanel.setPreferredSize(newD);
		subPanel.setMinimumSize(newD);
		for (int i = 0; i < coordinatesListeners.size(); i++)
			coordinatesListeners.get(i).subPanelSizeChanged();
	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

	@Override
	public void componentMoved(ComponentEvent e) {

	}

	@Override
	public void componentShown(ComponentEvent e) {

	}

	@Override
	public void componentResized(ComponentEvent e) {
		refreshLayout();
	}

	private Dimension getSubPanelSize() {
		if (im == null)
			return new Dimension(getWidth(), getHeight());
		// Each side is the larger of the scaled image side and this panel's side, for example a
		// 100x50 image at scale 2 in a 300x80 panel gives 300x100.
		return new Dimension((int) Math.max(scale * im.getWidth(), getWidth()), (int) Math.max(scale * im.getHeight(), getHeight()));
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

		// Clearing the anchor stops a drag from jumping when the pointer comes back.
		mouseDown = null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mouseDown = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mouseDown = null;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (mouseDown == null)
			return;
		// The delta is subtracted from the scroll value, so dragging right by 10 pixels lowers the
		// horizontal value by 10 and the image follows the cursor.
		performMove(scroll.getHorizontalScrollBar(), e.getX() - mouseDown.x);
		performMove(scroll.getVerticalScrollBar(), e.getY() - mouseDown.y);

		// The anchor moves to the current point so each event applies only the distance since the
		// last one.
		mouseDown.x = e.getX();
		mouseDown.y = e.getY();
		refreshLayout();

		repaint();
	}

	private void performMove(JScrollBar scrollBar, int moveValue) {
		if (scrollBar == null)
			return;
		// The new value is kept between 0 and the bar's maximum.
		scrollBar.setValue(Math.max(0, Math.min(scrollBar.getValue() - moveValue, scrollBar.getMaximum())));
	}

	@Override
	public void mouseMoved(MouseEvent e) {

	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		double prevScale = scale;
		// The old paint position is taken before the scale changes so listeners get both old and
		// new positions.
		Point prevPos = getImgPaintPos();
		// Each notch away from the user halves the scale and each notch toward the user doubles
		// it, for example a rotation of 2 gives scale / 4 and -1 gives scale * 2.
		for (int i = 0; i < e.getWheelRotation(); i++)
			scale /= 2;
		for (int i = 0; i > e.getWheelRotation(); i--)
			scale *= 2;
		refreshLayout();
		// Listeners are told even when the rotation is zero and the scale stays the same.
		for (int i = 0; i < coordinatesListeners.size(); i++)
			coordinatesListeners.get(i).scaleChanges(prevScale, scale, prevPos, getImgPaintPos());
		repaint();
	}

	public BufferedImage getImage() {
		return im;
	}

	/**
	 * Sets the image, refreshes the layout and requests a repaint. A null
	 * image is ignored.
	 * 
	 * @param img
	 */
	public void setImage(BufferedImage img) {
		if (img == null)
			return;
		this.im = img;
		refreshLayout();
		// Putting the view back at 0,0 shows the new image from its top-left corner.
		subPanel.setLocation(0, 0);
		repaint();
	}

	public void setGrid(boolean turnOn) {
		gridOn = turnOn;
	}

	public JPanel getViewPanel() {
		return subPanel;
	}

	public void setTransparent(boolean transparent) {
		// All four layers have to change so whatever lies below this panel shows through.
		setOpaque(!transparent);
		scroll.getViewport().setOpaque(!transparent);
		scroll.setOpaque(!transparent);
		subPanel.setOpaque(!transparent);
	}

	public void setScale(double newScale) {
		// Listeners hear only subPanelSizeChanged here, and only when the view size changes;
		// scaleChanges is sent just by the wheel handler.
		this.scale = newScale;
		refreshLayout();
	}

	public double getScale() {
		return scale;
	}

	public JScrollPane getScrollPanel() {
		return scroll;
	}

}
