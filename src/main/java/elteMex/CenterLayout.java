/*
 * Lays out all components of a container in one horizontal row, each at its preferred size, with a
 * 10-pixel gap between neighbours. The row is centred horizontally and each component is centred
 * vertically.
 */
package elteMex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * 
 *  LayoutManager umieszczajacy komponenty na srodku
 *
 */

public class CenterLayout implements LayoutManager{

	private int margin;
	
	public CenterLayout(){
		margin = 10;
	}
		
	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void layoutContainer(Container cont) {
		Component[] cmps = cont.getComponents();
		for (int i=0; i<cmps.length; i++){
			cmps[i].setSize(cmps[i].getPreferredSize());
		}
		
		int width = 0;
		for (Component c: cmps){
			width += c.getWidth()+margin;
		}
		width -= margin;
		
		// For example, widths 30 and 50 give a row width of 30+10+50+10-10 = 90; in a 200-wide
		// container the first component starts at x 55 and the second at 95.
		Point pos = new Point(cont.getWidth()/2-width/2, cont.getHeight()/2);
		for (Component c: cmps){
			c.setLocation(pos.x, pos.y - c.getHeight()/2);
			pos.x += c.getWidth() + margin;
		}
		
	}

	@Override
	public Dimension minimumLayoutSize(Container cont) {
		// Starting width at -margin cancels the gap added before the first component, so n
		// components add n-1 gaps.
		Dimension d = new Dimension(-margin, 0);
		Component[] cmps = cont.getComponents();
		for (Component c: cmps){
			d.width += margin+c.getPreferredSize().width;
			d.height = Math.max(d.height, c.getPreferredSize().height);
		}
		
		return d;
	}

	@Override
	public Dimension preferredLayoutSize(Container cont) {
		return minimumLayoutSize(cont);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

}
