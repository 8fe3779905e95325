/*
 * Shows a transparent overlay that outlines each candidate point as a red rectangle of the given
 * size and lets the user click one or cancel. getImage shows the dialog, then maps the chosen
 * index back to its point, or returns null after a cancel. The other two helpers open
 * SelectImagePanel; one also stores the picked image as a named constant.
 */
package ktm.lordui.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.transparentView.SelectImagePanel;
import ktm.lordui.gui.transparentView.TransparentWindow;
import ktm.lordui.lang.LangSupportEditor;

public class ChooseImage extends TransparentWindow {

	private static final long serialVersionUID = 1L;

	private List<Point> points;
	private Dimension size;
	private int choosenIndex;
	
	protected ChooseImage(List<Point> points, Dimension size) {
		super(true);
		this.points=points;
		this.size=size;
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				for(int i=0; i<ChooseImage.this.points.size(); ++i) {
					Point p = ChooseImage.this.points.get(i);
					// Adds getTopZeroMove to the window-relative click so it compares in the same
					// space as points; the right and bottom edges are exclusive. The loop does not
					// stop at a match, so where rectangles overlap the last one in the list wins.
					if(event.getX()+getTopZeroMove().x>=p.x && event.getY()+getTopZeroMove().y>=p.y && p.x+ChooseImage.this.size.width>event.getX()+getTopZeroMove().x && p.y+ChooseImage.this.size.height>event.getY()+getTopZeroMove().y) {
						choosenIndex=i;
						dialog.setVisible(false);
					}
				}
			}
		});
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.red);
		for(int i=0; i<points.size(); ++i) {
			// Subtracts the same offset to turn stored point coordinates back into window
			// coordinates for drawing.
			g.drawRect(points.get(i).x-getTopZeroMove().x, points.get(i).y-getTopZeroMove().y, size.width, size.height);
		}
	}

	@Override
	protected String getWatermarkString() {
		return LangSupportEditor.chooseImgOrEsc();
	}

	@Override
	protected void canceled() {
		// -1 is the value getImage reads as cancellation.
		choosenIndex=-1;
		dialog.setVisible(false);
	}
	
	@Override
	protected void accepted() {
		dialog.setVisible(false);
	}
	
	public static Point getImage(List<Point> points, Dimension size) {
		ChooseImage ci = new ChooseImage(points, size);
		ci.dialog.setVisible(true);
		return ci.choosenIndex == -1 ? null : points.get(ci.choosenIndex);
	}

	public static ImageElement selectImage() {
		ImageElement ie = SelectImagePanel.doShow((ImageElement)null);
		if(ie == null) return null;
		return ie;
	}
	
	public static String selectImageAndStore(AutoclickerData data) {
		ImageElement ie = SelectImagePanel.doShow((ImageElement)null);
		if(ie == null) return null;
		// Saves the picked image as a PositionedImage constant with the main panel as parent
		// component and returns the stored object's full name.
		ClickerObject obj = data.getConstants().storeObject((Component)data.getMainPanel(), ObjectType.PositionedImage, ie, LangSupportEditor.enterNameforTheImage());
		return obj.getFullName();
	}
	
}
