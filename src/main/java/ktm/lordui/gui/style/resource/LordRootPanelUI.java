/*
 * Root pane UI delegate that sets a light green background on install. When the pane is opaque and
 * background images are enabled, paint tiles the shared panel image over it; otherwise paint draws
 * nothing of its own.
 */
package ktm.lordui.gui.style.resource;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRootPaneUI;

import ktm.lordui.gui.StyleManagerLordUI;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class LordRootPanelUI extends MetalRootPaneUI
{

    public static ComponentUI createUI(JComponent c)
    {
        return new LordRootPanelUI();
    }

    @Override
    public void installUI(JComponent c)
    {
        // The background is set before the Metal root pane installation runs.
        c.setBackground(StyleManagerLordUIGreen.createLightGreen());
        super.installUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        if (c.isOpaque() && StyleManagerLordUIGreen.showBackgroundImage())
        {
            int x = 0;
            // The tile step in each direction comes from this image's width and height.
            BufferedImage background = StyleManagerLordUI.getPanelImage();
            int y = 0;
             
            // Tile the background image over the whole component
            for (; y <= c.getHeight(); y += background.getHeight())
            {
     
                // Rows step by the image height and columns by its width; e.g. a 100x50 image on a
                // 250x120 pane draws at x 0, 100, 200 for y 0, 50, 100. The row test uses <=, so a
                // height that divides evenly adds one more row starting at the bottom edge.
                for (x = 0; x < c.getWidth(); x += background.getWidth())
                {
                    g.drawImage(background, x, y, null);
                }
     
            }
            
            return;
        }
    }

}
