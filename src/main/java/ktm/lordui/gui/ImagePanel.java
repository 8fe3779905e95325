package ktm.lordui.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that shows an image. The image can be dragged with the mouse and,
 * when scalable, zoomed with the mouse wheel.
 */
public class ImagePanel extends JPanel implements MouseWheelListener, MouseMotionListener, MouseListener {

	/**
	 * Serialization version for this Swing panel; kept fixed at 1.
	 */
	private static final long serialVersionUID = 1L;
	private boolean gridOn;
	private BufferedImage im;
	/**
	 * Extra space in pixels added on each side of the image to the preferred
	 * size.
	 */
	private int margin;
	/**
	 * Multiplier of the image size.
	 */
	private double scale;
	/**
	 * Accumulated drag offset in pixels; it is subtracted from the centred image position when
	 * painting.
	 */
	private Point move;
	/**
	 * Last mouse position of a drag in progress, or null when no drag is in progress.
	 */
	private Point mouseDown;
	private boolean scalable;
	/**
	 * Component whose repaint is requested after a drag, zoom or image change; defaults to this
	 * panel.
	 */
	private Component repaintComponent;

	public ImagePanel(BufferedImage im) {
		setLayout(null);
		setOpaque(true);
		setBackground(Color.red);
		this.im = im;
		this.margin = 0;
		this.scale = 1;
		this.move = new Point(0, 0);
		addMouseListener(this);
		addMouseWheelListener(this);
		addMouseMotionListener(this);
		repaintComponent = this;
		repaintComponent.validate();
	}

	/**
	 * Lets repaints go to an enclosing component, so any area that depends on this panel's
	 * preferred size is redrawn too.
	 */
	public void setRepaintComponent(Component repaintComponent) {
		this.repaintComponent = repaintComponent;
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

		// Leaving the panel ends the drag, so re-entering with the button held does not jump by
		// the distance travelled outside.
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
		// The offset grows by the opposite of the mouse delta, and painting subtracts it, so the
		// image follows the cursor. Dragging 5 px right makes move.x 5 smaller, so the image is
		// drawn 5 px further right.
		move.x += mouseDown.x - e.getX();
		move.y += mouseDown.y - e.getY();
		// Storing the current point makes each event add only the change since the previous event.
		mouseDown.x = e.getX();
		mouseDown.y = e.getY();
		repaintComponent.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {

	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// When scalable is false the wheel leaves the scale unchanged.
		if (!scalable)
			return;
		// Each positive notch halves the scale and each negative notch doubles it. From scale 1,
		// two positive notches give 0.25.
		for (int i = 0; i < e.getWheelRotation(); i++)
			scale /= 2;
		for (int i = 0; i > e.getWheelRotation(); i--)
			scale *= 2;
		// Recomputes the preferred size for the new scale.
		validate();
		repaintComponent.repaint();
	}

	/**
	 * For how many pixels the window will have margin.
	 * 
	 * @param margin
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}

	public BufferedImage getImage() {
		return im;
	}

	/**
	 * If {@link ImagePanel#im} is not null, sets the preferred size of this
	 * panel to the scaled image size plus the drag offset and
	 * {@link ImagePanel#margin} on each side.
	 */
	@Override
	public void validate() {
		if (im != null) {
			// The preferred size covers the scaled image plus the absolute drag offset and the
			// margin on both sides. A 200 px wide image at scale 2, move.x of -30 and margin 5
			// gives 400 + 30 + 10 = 440.
			int width = (int) (scale * im.getWidth()) + Math.abs(move.x) + 2 * margin;
			int height = (int) (scale * im.getHeight()) + Math.abs(move.y) + 2 * margin;
			Dimension d = new Dimension(width, height);
			setPreferredSize(d);
		} else
			super.validate();
	}

	/**
	 * Sets the image and requests a repaint. A null image is ignored.
	 * 
	 * @param img
	 */
	public void setImage(BufferedImage img) {
		if (img == null)
			return;
		this.im = img;
		repaintComponent.repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (im != null) {
			// The image is centred in the panel and then shifted by the drag offset.
			g.drawImage(im, (int) (getWidth() / 2 - (scale * im.getWidth()) / 2 - move.x),
					(int) (getHeight() / 2 - (scale * im.getHeight()) / 2 - move.y), (int) (im.getWidth() * scale),
					(int) (im.getHeight() * scale), null);
		}
		// Grid lines every 10 px cover the whole panel and are drawn after the image, so they sit
		// on top of it.
		if (gridOn) {
			for (int x = 0; x < getWidth(); x += 10)
				g.drawLine(x, 0, x, getHeight());
			for (int y = 0; y < getHeight(); y += 10)
				g.drawLine(0, y, getWidth(), y);

		}
	}

	public void setGrid(boolean turnOn) {
		gridOn = turnOn;
	}

	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}

}
