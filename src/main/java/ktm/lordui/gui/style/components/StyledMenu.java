/*
 * Builds menus that paint without their own background, using the green style's menu font and
 * brown text colour, with create as a factory that calls the constructor.
 */
package ktm.lordui.gui.style.components;

import javax.swing.JMenu;

import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class StyledMenu extends JMenu
{
    private static final long serialVersionUID = 1L;

    protected StyledMenu(String extensions)
    {
        super(extensions);
        // Not opaque, so whatever lies behind the menu, such as a menu bar, shows through it.
        setOpaque(false);
        setFont(StyleManagerLordUIGreen.createMenusFont());
        setForeground(StyleManagerLordUIGreen.createBrownColor());

    }

    public static StyledMenu create(String caption)
    {
        return new StyledMenu(caption);
    }
}
