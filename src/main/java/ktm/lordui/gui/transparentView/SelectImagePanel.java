/*
 * Shows a full-screen transparent overlay on which the user drags out a rectangle, then returns
 * it, or turns it into a screen capture stored in an ImageElement. The mouse listeners keep the
 * drag in panel coordinates in p1 and p2 for live painting. On release they store the final
 * rectangle in place, shifted by getTopZeroMove(), and paintComponent shifts it back. The static
 * doShow methods build the panel and read place once the constructor's setVisible(true) call
 * returns, and Escape clears it through canceled().
 */
package ktm.lordui.gui.transparentView;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import ktm.lordui.data.objects.ImageElement;

public class SelectImagePanel extends TransparentWindow {
	private static final long serialVersionUID = 1L;
	/**
	 * Drag start and current end in panel coordinates; both are null whenever no drag is in
	 * progress.
	 */
	private Point p1;
	private Point p2;
	/**
	 * Selected rectangle in offset coordinates (panel position plus getTopZeroMove()); null means
	 * nothing is selected.
	 */
	private Rectangle place;

	private SelectImagePanel(Rectangle selectedArea){
		super(true);
		
		this.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent arg0) {
				if (p2==null) {
					p2=new Point(arg0.getX(), arg0.getY());
				} else {
					p2.x=arg0.getX();
					p2.y=arg0.getY();
				}
				repaint();
			}
		});
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent arg0) {
				if (arg0.getButton() == MouseEvent.BUTTON1) {
					p1 = new Point(arg0.getX(), arg0.getY());
					p2 = null;
					repaint();
				} else if (arg0.getButton() == MouseEvent.BUTTON3) {
					// A right click clears the selection only when it lands inside it, so the
					// click is shifted into the same coordinates as place before the test.
					if (place != null && place.contains(arg0.getX() + getTopZeroMove().x, arg0.getY() + getTopZeroMove().y)) {
						place = null;
						repaint();
						return;
					}
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent arg0) {
				if (p1!=null) {
					// Corners are normalised so dragging in any direction gives a positive size,
					// e.g. offset (100,50), press at (10,20) and release at (5,40) give x 105, y
					// 70, width 5, height 20.
					place = new Rectangle(
						Math.min(arg0.getX(), p1.x) + getTopZeroMove().x,
						Math.min(arg0.getY(), p1.y) + getTopZeroMove().y,
						Math.abs(arg0.getX()-p1.x),
						Math.abs(arg0.getY()-p1.y)
					);
					p1 = null;
					p2 = null;
					repaint();
				}
			}
			@Override
			public void mouseEntered(MouseEvent arg0) {
				// Drops any half-finished drag when the pointer re-enters the panel.
				p1 = null;
				p2 = null;
			}
		});
		if (selectedArea!=null) {
			place = selectedArea;
		}
        this.dialog.setVisible(true);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (p1!=null && p2!=null) {
			g.setColor(Color.red);
			((Graphics2D)g).setStroke(new BasicStroke(2f));
			g.drawRect(
		        Math.min(p2.x, p1.x),
		        Math.min(p2.y, p1.y),
		        Math.abs(p2.x-p1.x), 
		        Math.abs(p2.y-p1.y)
			);
		}
		if (place!=null) {
			g.setColor(Color.red);
			((Graphics2D)g).setStroke(new BasicStroke(2f));
			// Subtracts the offset again to draw place in panel coordinates.
			g.drawRect(
	        	place.x - getTopZeroMove().x,
	        	place.y - getTopZeroMove().y,
	        	place.width,
	        	place.height
			);
		}
	}
	public static Rectangle doShow(Rectangle selectedArea) {
		return new SelectImagePanel(selectedArea).place;
	}
	public static ImageElement doShow(ImageElement imageElement) {
		// Preselects the element's current area, sized by its stored image.
		Rectangle pos = (imageElement==null?null:new Rectangle(imageElement.getXPosition(), imageElement.getYPosition(), imageElement.getImage().getWidth(), imageElement.getImage().getHeight()));
		Rectangle area = new SelectImagePanel(pos).place;
		if (area==null) return null;
		try {
			// Writes into the passed element when there is one, so the caller's object is changed
			// in place; otherwise a new one is filled.
			ImageElement result = imageElement!=null?imageElement:new ImageElement();
			Robot robot = new Robot();
			robot.setAutoWaitForIdle(true);
			if (!java.awt.EventQueue.isDispatchThread()) robot.waitForIdle(); // let the windows below repaint first
			// Captures the screen pixels inside the chosen area and records its corner as the
			// element's position.
			result.setImage(robot.createScreenCapture(area));
			result.setXPosition(area.x);
			result.setYPosition(area.y);
			
			return result;
		} catch (AWTException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void canceled() {
		this.place = null;
        this.dialog.setVisible(false);
	}
	@Override
	protected void accepted() {
        this.dialog.setVisible(false);
	}
}
