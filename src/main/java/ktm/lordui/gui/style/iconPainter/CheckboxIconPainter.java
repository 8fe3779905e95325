/*
 * Draws a 13x13 check box icon: a green square with a brown outline, crossed by two diagonals when
 * the owning check box or check box menu item is selected. The cross is brown, or white when the
 * component is a TristateCheckBox reporting half selection. Being a UIResource, it is treated as a
 * value supplied by the look and feel.
 */
package ktm.lordui.gui.style.iconPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.plaf.UIResource;

import ktm.lordui.gui.TristateCheckBox;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class CheckboxIconPainter implements Icon, UIResource, Serializable
{
    private static final long serialVersionUID = 1L;

    @Override
    public int getIconHeight()
    {
        return 13;
    }

    @Override
    public int getIconWidth()
    {
        return 13;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        boolean checked = false;
        
        // Only these two component types can mark the icon as checked; any other component is
        // painted unchecked.
        if (c instanceof JCheckBoxMenuItem)
        {
            checked = ((JCheckBoxMenuItem) c).isSelected();
        }
        
        if(c instanceof JCheckBox)
        {
            checked = ((JCheckBox) c).isSelected();
        }
        
        
        g.setColor(StyleManagerLordUIGreen.createBackGroundGreen());
        g.fillRect(x, y, getIconWidth(), getIconHeight());
        g.setColor(StyleManagerLordUIGreen.createBrownColor());
        g.drawRect(x, y, getIconWidth(), getIconHeight());
        
        // The colour is chosen before the selection test, so the white only shows when the box is
        // also selected.
        if(c instanceof TristateCheckBox && ((TristateCheckBox)c).isHalfSelected())
        {
            g.setColor(Color.WHITE);
        }
        else
        {
            g.setColor(StyleManagerLordUIGreen.createBrownColor());
        }
        
        if (checked)
        {
            // With a 13 pixel icon the diagonals run from offset 2 to 11, leaving a 2 pixel margin
            // at each corner.
            g.drawLine(x + 2, y + 2, x + getIconWidth() - 2, y + getIconHeight() - 2);
            g.drawLine(x + getIconWidth() - 2, y + 2, x + 2, y + getIconHeight() - 2);
        }
    }
}
