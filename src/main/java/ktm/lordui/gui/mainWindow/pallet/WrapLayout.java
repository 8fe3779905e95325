package ktm.lordui.gui.mainWindow.pallet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * FlowLayout whose preferred and minimum size follow the wrapping of the rows,
 * so a container with many buttons grows in height instead of being cut on the right.
 */
public class WrapLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public WrapLayout() {
		super(LEFT);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	/** Size of the rows as FlowLayout places them (preferred sizes) at the current width. */
	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			// the width to wrap at: of the target or of the first sized ancestor
			Container sized = target;
			while (sized.getWidth() == 0 && sized.getParent() != null) sized = sized.getParent();
			int targetWidth = sized.getWidth() == 0 ? Integer.MAX_VALUE : sized.getWidth();

			Insets in = target.getInsets();
			int maxWidth = targetWidth - in.left - in.right - getHgap() * 2;
			int width = 0, height = 0, rowWidth = 0, rowHeight = 0, widest = 0;
			for (Component c : target.getComponents()) {
				if (!c.isVisible()) continue;
				Dimension d = c.getPreferredSize();
				widest = Math.max(widest, d.width);
				if (rowWidth > 0 && rowWidth + d.width > maxWidth) { // the same test as FlowLayout
					width = Math.max(width, rowWidth);
					height += rowHeight + getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;
			if (!preferred) width = widest; // rows still wrap as laid out, but the width may shrink
			return new Dimension(width + in.left + in.right + getHgap() * 2, height + in.top + in.bottom + getVgap() * 2);
		}
	}
}
