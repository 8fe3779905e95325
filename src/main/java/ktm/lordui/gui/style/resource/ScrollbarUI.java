/*
 * Metal scroll bar delegate that paints the thumb as a light green block with a brown outline and
 * fills the track with the background green; all other parts keep Metal's painting.
 */
package ktm.lordui.gui.style.resource;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class ScrollbarUI extends MetalScrollBarUI
{

    public static ComponentUI createUI(JComponent c)
    {
        return new ScrollbarUI();
    }


    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r)
    {
        g.setColor(StyleManagerLordUIGreen.createLightGreen());
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(StyleManagerLordUIGreen.createBrownColor());
        // The outline is trimmed by one pixel across the bar only: the width for vertical bars,
        // the height for horizontal ones, while the length along the bar stays full.
        if (((JScrollBar) c).getOrientation() == JScrollBar.VERTICAL)
            g.drawRect(r.x, r.y, r.width - 1, r.height);
        else
            g.drawRect(r.x, r.y, r.width, r.height - 1);
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle r)
    {
        g.setColor(StyleManagerLordUIGreen.createBackGroundGreen());
        g.fillRect(r.x, r.y, r.width, r.height);
    }

}
