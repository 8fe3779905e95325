/*
 * Lays out one palette folder: an optional header button across the top, then nested folders added
 * with MENU_FLAG, then every other child, each stretched to the container width minus an indent.
 * The header's selected state serves as the expanded flag, so a folder without a header is always
 * expanded. A collapsed folder shrinks its children to zero size and itself to the header's
 * height. The header and menu set are per-container state, so each instance serves a single
 * container.
 */
package ktm.lordui.gui.mainWindow.pallet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;

public class PaletteMenuLayout implements LayoutManager{
	
	public static final String HEADER_FLAG = "HEADER";
	public static final String MENU_FLAG = "MENU";
	public static final String ITEMS_FLAG = "ITEMS";
	
	private JButton headerButton;
	/**
	 * Children added with MENU_FLAG; these are laid out before all other children.
	 */
	private Set<Component> menu;
	
	public PaletteMenuLayout(){
		menu = new HashSet<Component>();
	}

	@Override
	/**
	 * Elements will be placed depending on tag.
	 */
	public void addLayoutComponent(String name, Component comp) {
		// ITEMS_FLAG is accepted but not recorded, so such children count as non-menu items. Any
		// other string throws, and a null name fails on equals.
		if(name.equals(HEADER_FLAG))
			headerButton = (JButton)comp;
		else
			if(name.equals(MENU_FLAG))
				menu.add(comp);
			else
				if(! name.equals(ITEMS_FLAG))
					throw new RuntimeException("Flag expected");
	}
	
	public int getLeftMargin(int panelWidth){
		if(headerButton == null)
			return 0;
		
		// Indent is one thirtieth of the width, e.g. 10 for 300 pixels; the headerless root gets
		// no indent.
		return panelWidth / 30;
	}

	/**
	 * Returns whether panel is expanded or not. 
	 */
	private boolean expanded(){
		//False only if a panel has a header and this header is not selected
		if(headerButton != null && ! headerButton.isSelected())
			return false;
		return true;
	}
	
	@Override
	public void layoutContainer(Container container) {
		synchronized(container.getTreeLock()){
			int width = container.getWidth();
			
			if(headerButton != null){
				headerButton.setSize(width, headerButton.getPreferredSize().height);
				headerButton.setLocation(0, 0);
			}
			
			int leftMarg = getLeftMargin(width);
			
			if(expanded()){
				//First add menus on the list
				
				int top = headerButton == null ? 0 : headerButton.getHeight();
				for(int i=0; i<container.getComponents().length; i++){
					Component c = container.getComponents()[i];
					if(c != headerButton && menu.contains(c)){
						c.setLocation(leftMarg, top);
						// Heights come from minimum size, not preferred size.
						int h = c.getMinimumSize().height;
						c.setSize(width - leftMarg, h);
						top += h;
					}
				}

				//Now non-menu buttons
				for(int i=0; i<container.getComponents().length; i++){
					Component c = container.getComponents()[i];
					if(c != headerButton && !menu.contains(c)){
						c.setLocation(leftMarg, top);
						int h = c.getMinimumSize().height;
						c.setSize(width - leftMarg, h);
						top += h;
					}		
				}
				
				// The container height becomes the stacked total: header 25, a folder of 40 and
				// items of 60 give 125.
				container.setSize(width, top);
			}else{
				int spaceUsed = headerButton == null ? 0 : headerButton.getHeight();
				for(int i=0; i<container.getComponents().length; i++)
					if(container.getComponents()[i] != headerButton){
						// Collapsed children are moved to the header's bottom edge and shrunk to
						// 0x0, hiding them while keeping them attached.
						container.getComponents()[i].setLocation(leftMarg, spaceUsed);
						container.getComponents()[i].setSize(0, 0);
					}
				container.setSize(width, spaceUsed);
			}
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container container) {
		synchronized(container.getTreeLock()){
			int w = headerButton == null ? 0 : headerButton.getMinimumSize().width;
			int h = 0;
			if(headerButton != null)
				h = headerButton.getMinimumSize().height;
			
			if(expanded()){
				for(int i=0; i<container.getComponents().length; i++)
					if(container.getComponents()[i] != headerButton){
						// Minimum width is the widest minimum among header and children; minimum
						// height is their sum.
						w = Math.max(w, container.getComponents()[i].getMinimumSize().width);
						h += container.getComponents()[i].getMinimumSize().height;
					}
			}
			return new Dimension(w,h);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container container) {
		synchronized(container.getTreeLock()){
			int w = headerButton == null ? 0 : headerButton.getMinimumSize().width;
			int h = 0;
			// n counts the header slot plus each child, and the returned width is their average:
			// header 90 with children 120 and 60 gives 270/3 = 90. Without a header the slot still
			// counts, as width 0.
			int n = 1;
			if(headerButton != null)
				h = headerButton.getPreferredSize().height;
			
			if(expanded()){
				for(int i=0; i<container.getComponents().length; i++){
					Component c = container.getComponents()[i];
					if(c != headerButton){
						// Each child is revalidated before its preferred size is read, so sizes
						// reflect the current contents.
						c.invalidate();
						c.revalidate();
						c.validate();
						w += c.getPreferredSize().width;
						h += c.getPreferredSize().height;
						n++;
					}
				}
			}
			return new Dimension(w/n,h);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		if(comp == headerButton)
			headerButton = null;
		// Removal clears the header slot or the menu entry, so a removed component no longer
		// affects layout.
		menu.remove(comp);
	}
}
