/*
 * Panel UI delegate that marks each panel as not opaque before the basic panel UI installs.
 */
package ktm.lordui.gui.style.resource;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class LordPanelUI extends BasicPanelUI
{

    public static ComponentUI createUI(JComponent c)
    {
        return new LordPanelUI();
    }
    
    @Override
    public void installUI(JComponent c)
    {
        c.setOpaque(false);
        super.installUI(c);
    }
}
