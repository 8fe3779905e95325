package ktm.lordui.gui.mainWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * BorderLayout which accepts many components (toolbars) in the NORTH area.
 * They are placed in a row, one after another, and wrapped to the next row when the width is too small.
 */
public class ToolbarBorderLayout extends BorderLayout {

	private static final long serialVersionUID = 1L;

	private List<Component> northComponents = new ArrayList<Component>();

	public ToolbarBorderLayout() {
		super();
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		synchronized (comp.getTreeLock()) {
			northComponents.remove(comp);
			if (NORTH.equals(constraints) || PAGE_START.equals(constraints)) {
				super.removeLayoutComponent(comp);
				northComponents.add(comp);
			} else {
				super.addLayoutComponent(comp, constraints);
			}
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			if (!northComponents.remove(comp)) super.removeLayoutComponent(comp);
		}
	}

	@Override
	public Object getConstraints(Component comp) {
		return northComponents.contains(comp) ? NORTH : super.getConstraints(comp);
	}

	/** Places (if doLayout) the toolbars in rows of the given width; returns the height they use. */
	private int layoutNorth(int left, int top, int width, boolean doLayout) {
		int x = 0, y = 0, rowHeight = 0;
		for (Component c : northComponents) {
			if (!c.isVisible()) continue;
			Dimension d = c.getPreferredSize();
			if (x > 0 && x + d.width > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			if (doLayout) c.setBounds(left + x, top + y, Math.min(d.width, Math.max(width - x, 0)), d.height);
			x += d.width + getHgap();
			rowHeight = Math.max(rowHeight, d.height);
		}
		y += rowHeight;
		return y == 0 ? 0 : y + getVgap();
	}

	private Dimension addNorth(Container target, Dimension d) {
		Insets in = target.getInsets();
		int available = target.getWidth() - in.left - in.right;
		int w = 0;
		for (Component c : northComponents) {
			if (c.isVisible()) w += c.getPreferredSize().width + getHgap();
		}
		int h = layoutNorth(0, 0, available > 0 ? available : Integer.MAX_VALUE, false);
		if (available > 0) w = Math.min(w, available);
		return new Dimension(Math.max(d.width, w + in.left + in.right), d.height + h);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			return addNorth(target, super.preferredLayoutSize(target));
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			return addNorth(target, super.minimumLayoutSize(target));
		}
	}

	@Override
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets in = target.getInsets();
			int left = in.left, right = target.getWidth() - in.right;
			int top = in.top + layoutNorth(in.left, in.top, right - left, true);
			int bottom = target.getHeight() - in.bottom;
			Component c;
			if ((c = getLayoutComponent(target, SOUTH)) != null) {
				int h = c.getPreferredSize().height;
				c.setBounds(left, bottom - h, right - left, h);
				bottom -= h + getVgap();
			}
			if ((c = getLayoutComponent(target, EAST)) != null) {
				int w = c.getPreferredSize().width;
				c.setBounds(right - w, top, w, bottom - top);
				right -= w + getHgap();
			}
			if ((c = getLayoutComponent(target, WEST)) != null) {
				int w = c.getPreferredSize().width;
				c.setBounds(left, top, w, bottom - top);
				left += w + getHgap();
			}
			if ((c = getLayoutComponent(target, CENTER)) != null) {
				c.setBounds(left, top, right - left, bottom - top);
			}
		}
	}
}
