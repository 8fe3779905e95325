/*
 * Separator whose paintComponent is empty, so it takes up space in a layout but draws nothing.
 */
package ktm.lordui.gui.style.components;

import java.awt.Graphics;

import javax.swing.JSeparator;

public class TransparentSeparator extends JSeparator
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void paintComponent(Graphics g)
    {
        
    }
    
}
