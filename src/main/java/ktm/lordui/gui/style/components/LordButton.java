/*
 * A plain JButton subclass whose constructor only hands the caption to JButton.
 */
package ktm.lordui.gui.style.components;

import javax.swing.JButton;

public class LordButton extends JButton
{
    private static final long serialVersionUID = 1L;

    public LordButton(String caption)
    {
        super(caption);
    }
}
