/*
 * Builds menu items that take their font and text colour from the current UIManager defaults, so
 * items follow whatever values the installed look and feel puts under these keys; create is the
 * only way to build one.
 */
package ktm.lordui.gui.style.components;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.UIManager;

public class StyledMenuItem extends JMenuItem
{

    private static final long serialVersionUID = 1L;

    private StyledMenuItem(String caption)
    {
        super(caption);
        setOpaque(false);
        // Each default is applied only when its key holds a value; a null lookup leaves
        // JMenuItem's own font or colour in place.
        Font itemFont = UIManager.getFont("MenuItem.font");

        if (itemFont != null)
        {
            setFont(itemFont);
        }

        Color fontColor = UIManager.getColor("MenuItem.foreground");
        if (fontColor != null)
        {
            setForeground(fontColor);
        }
    }

    public static StyledMenuItem create(String caption)
    {
        return new StyledMenuItem(caption);
    }
}
