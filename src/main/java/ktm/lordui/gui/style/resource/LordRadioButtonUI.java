/*
 * Radio button UI delegate that marks each radio button as not opaque before the basic UI
 * installs.
 */
package ktm.lordui.gui.style.resource;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class LordRadioButtonUI extends BasicRadioButtonUI
{

    public static ComponentUI createUI(JComponent c)
    {
        return new LordRadioButtonUI();
    }
    
    @Override
    public void installUI(JComponent c)
    {
        c.setOpaque(false);
        super.installUI(c);
    }
}
