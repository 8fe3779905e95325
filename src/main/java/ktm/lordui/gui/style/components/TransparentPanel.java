/*
 * Panel that lets its parent's background show through; the titled form also wraps its content in
 * the green style's title border.
 */
package ktm.lordui.gui.style.components;

import javax.swing.JPanel;

import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class TransparentPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public TransparentPanel()
    {
        setOpaque(false);
    }

    public TransparentPanel(String title)
    {
        setOpaque(false);
        setBorder(StyleManagerLordUIGreen.createTitleBorder(title));
    }
}
