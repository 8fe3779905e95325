/*
 * Shows a full-screen overlay for editing a list of points, each drawn as an X. A left click adds
 * a point and a right click removes the first point near the click. Points are kept as AtomValue
 * entries of type Point in offset coordinates (panel position plus getTopZeroMove()). doShow
 * copies the element's points in and, when the dialog is accepted, writes the edited list back
 * into that element's array; Escape sets the list to null, so the element is left unchanged.
 */
package ktm.lordui.gui.transparentView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

public class SelectPointsPanel extends TransparentWindow {
	private static final long serialVersionUID = 1L;
	/**
	 * Half the size of each X, and half the side of the square used to hit-test right clicks.
	 */
	private int pointSize = 10;
	private List<AbstractTreeElement> pointList = new ArrayList<AbstractTreeElement>();

	public SelectPointsPanel(ClickerObject element) {
		super(true);
		if (element!=null) {
			// Works on a copy, so the element keeps its points until doShow writes them back.
			pointList.addAll(element.getArrayValue());
		}
    	this.addMouseListener(new MouseAdapter() {
    		@Override
    		public void mousePressed(MouseEvent arg0) {
    			if (arg0.getButton() == MouseEvent.BUTTON1) {
    				AtomValue at = new AtomValue(new Point(arg0.getX() + getTopZeroMove().x, arg0.getY() + getTopZeroMove().y), ObjectTypeEnum.Point);
    				pointList.add(at);
    				repaint();
    			} else if (arg0.getButton() == MouseEvent.BUTTON3) {
    				for(AbstractTreeElement ate : pointList) {
    					// Every entry must be an AtomValue holding a Point, or these casts throw.
    					AtomValue av = (AtomValue) ate;
    					Point p = (Point) av.getValue();
    					// With pointSize 10, a point at (200,300) is hit by a click that maps to
    					// (207,295), since those values lie within 190..210 and 290..310.
    					if (
    						arg0.getX() + getTopZeroMove().x >= p.x-pointSize && arg0.getX() + getTopZeroMove().x <= p.x+pointSize &&
    						arg0.getY() + getTopZeroMove().y >= p.y-pointSize && arg0.getY() + getTopZeroMove().y <= p.y+pointSize
						) {
    						
    						pointList.remove(ate);
    						repaint();
    						// Returning right after the removal keeps the loop from going on over
    						// the changed list, and removes only one point per click.
    						return;
    					}
    				}
    			}
    		}
       	});
    	
        this.dialog.setVisible(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.red);
		((Graphics2D)g).setStroke(new BasicStroke(4f));
		
		for(AbstractTreeElement ate : pointList) {
			AtomValue av = (AtomValue) ate;
			Point p = (Point) av.getValue();
			
			g.drawLine(
				p.x-pointSize-getTopZeroMove().x, 
				p.y-pointSize-getTopZeroMove().y, 
				p.x+pointSize-getTopZeroMove().x, 
				p.y+pointSize-getTopZeroMove().y
			);
			g.drawLine(
				p.x-pointSize-getTopZeroMove().x, 
				p.y+pointSize-getTopZeroMove().y, 
				p.x+pointSize-getTopZeroMove().x, 
				p.y-pointSize-getTopZeroMove().y
			);
		}
	}
	
	public static List<AbstractTreeElement> doShow(ClickerObject element) {
		List<AbstractTreeElement> pointsPair = new SelectPointsPanel(element).pointList;
		
		if (pointsPair!=null && element!=null) {
			List<AbstractTreeElement> directoryList = element.getArrayValue();
			// Replaces the contents of the element's own list rather than assigning a new one, so
			// every holder of that list sees the edit.
			directoryList.clear();
			directoryList.addAll(pointsPair);
		}
		
		return pointsPair;
	}

	@Override
	protected void canceled() {
		pointList = null;
        this.dialog.setVisible(false);
	}

	@Override
	protected void accepted() {
        this.dialog.setVisible(false);
	}
}
