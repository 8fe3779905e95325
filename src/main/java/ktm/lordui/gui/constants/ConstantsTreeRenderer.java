/*
 * Draws each node of the constants tree as its short name, " -- " and the text
 * LorduiCodePrinter.createUserString builds for it, with the package icon for ConstantsPackage
 * nodes and the global-variables icon for all others.
 */
package ktm.lordui.gui.constants;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.grammatica.LorduiCodePrinter;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class ConstantsTreeRenderer extends DefaultTreeCellRenderer 
{
	public ConstantsTreeRenderer() 
	{
	}

	private static final long serialVersionUID=1L;

	/**
	 * Overriding this makes the default closed-folder icon the package icon.
	 */
	public Icon getClosedIcon() 
	{
		return StyleManagerLordUIGreen.getPackageIcon().getIcon();
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
		// The cast is unchecked, so every node in a tree that uses this renderer must be a
		// ClickerObjectInterface.
		String stringValue=((ClickerObjectInterface)value).getShortName()+" -- "+LorduiCodePrinter.createUserString((ClickerObjectInterface)value);
		 
		// Configures this renderer for the cell; the icon is replaced below
		super.getTreeCellRendererComponent(tree, stringValue, sel, expanded, leaf, row, hasFocus);

		// The icon is set after the super call, because super picks its own icon from the leaf and
		// expanded state, and that icon would win otherwise.
		if(value instanceof ConstantsPackage)setIcon(StyleManagerLordUIGreen.getPackageIcon().getIcon());
		else setIcon(StyleManagerLordUIGreen.getGlobalVars().getIcon());
		
		return this;
	}

}
