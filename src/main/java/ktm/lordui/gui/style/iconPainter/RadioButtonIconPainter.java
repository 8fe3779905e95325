package ktm.lordui.gui.style.iconPainter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class RadioButtonIconPainter implements Icon, UIResource, Serializable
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
        boolean checked = (c instanceof AbstractButton) && ((AbstractButton) c).isSelected();

        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(StyleManagerLordUIGreen.createBackGroundGreen());
        g2.fillOval(x, y, getIconWidth() - 1, getIconHeight() - 1);
        g2.setColor(StyleManagerLordUIGreen.createBrownColor());
        g2.drawOval(x, y, getIconWidth() - 1, getIconHeight() - 1);

        if (checked)
        {
            g2.fillOval(x + 3, y + 3, getIconWidth() - 6, getIconHeight() - 6);
        }
        g2.dispose();
    }
}
