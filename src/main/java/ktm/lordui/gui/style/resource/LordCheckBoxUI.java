/*
 * Check box UI delegate, built through createUI, that marks each check box as not opaque and then
 * lets the basic UI install as usual.
 */
package ktm.lordui.gui.style.resource;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class LordCheckBoxUI extends BasicCheckBoxUI
{

    public static ComponentUI createUI(JComponent c)
    {
        return new LordCheckBoxUI();
    }
    
    @Override
    public void installUI(JComponent c)
    {
        c.setOpaque(false);
        super.installUI(c);
    }
}
