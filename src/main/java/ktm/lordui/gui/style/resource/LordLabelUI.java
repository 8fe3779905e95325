/*
 * Label UI delegate that marks each label as not opaque before the basic label UI installs.
 */
package ktm.lordui.gui.style.resource;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

public class LordLabelUI extends BasicLabelUI
{

    public static ComponentUI createUI(JComponent c)
    {
         return new LordLabelUI();
    }
    
    @Override
    public void installUI(JComponent c)
    {
        c.setOpaque(false);
        super.installUI(c);
    }
}
