/*
 * Popup menu that borrows the border and background registered for menus in UIManager, so popups
 * match the menu styling.
 */
package ktm.lordui.gui.style.components;

import java.awt.Color;

import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class StyledPopupMenu extends JPopupMenu
{

    private static final long serialVersionUID = 1L;

    public StyledPopupMenu()
    {
        // A missing key gives null, and the check keeps JPopupMenu's own border; the background
        // below is handled the same way.
        Border menuBorder = UIManager.getBorder("Menu.border");
        
        if (menuBorder != null)
        {
            setBorder(menuBorder);
        }

        Color backgroundColor = UIManager.getColor("Menu.background");
        if (backgroundColor != null)
        {
            setBackground(backgroundColor);
        }
    }
}
