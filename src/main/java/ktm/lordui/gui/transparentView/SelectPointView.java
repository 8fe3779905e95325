/*
 * Shows a full-screen overlay on which each mouse press moves a single marked point, drawn as an
 * X, and returns that point once the dialog closes; Escape clears it to null through canceled(),
 * while Enter keeps the last press.
 */
package ktm.lordui.gui.transparentView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class SelectPointView extends TransparentWindow {

	private static final long serialVersionUID = 1L;
	private Point point;
	
	public SelectPointView(Point point) {
		super(true);
		this.point = point;
		
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent arg0) {
				// Stores the press shifted by getTopZeroMove(), and paintComponent subtracts the
				// same offset to draw it.
				SelectPointView.this.point = new Point(arg0.getX() + getTopZeroMove().x, arg0.getY() + getTopZeroMove().y);
				repaint();
			}
		});
    	
        this.dialog.setVisible(true);
	}

	@Override
	protected void canceled() {
		point = null;
	}

	@Override
	protected void accepted() {
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.red);
		((Graphics2D)g).setStroke(new BasicStroke(4f));
		if (point!=null) {
			// Two diagonals reaching pointSize to each side of the point form the X.
			g.drawLine(
				point.x-pointSize-getTopZeroMove().x, 
				point.y-pointSize-getTopZeroMove().y, 
				point.x+pointSize-getTopZeroMove().x, 
				point.y+pointSize-getTopZeroMove().y
			);
			g.drawLine(
				point.x-pointSize-getTopZeroMove().x, 
				point.y+pointSize-getTopZeroMove().y, 
				point.x+pointSize-getTopZeroMove().x, 
				point.y-pointSize-getTopZeroMove().y
			);
		}
	}
	
	public static Point selectPoint(Point point) {
		SelectPointView instance = new SelectPointView(point);
		return instance.point;
	}
}
