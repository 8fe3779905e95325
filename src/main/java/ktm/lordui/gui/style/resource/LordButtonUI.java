package ktm.lordui.gui.style.resource;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicButtonUI;

import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class LordButtonUI extends BasicButtonUI
{

    public static ComponentUI createUI(JComponent c)
    {
        return new LordButtonUI();
    }

    @Override
    public void installUI(JComponent c)
    {
        c.setOpaque(false);
        super.installUI(c);
    }

    @Override
    protected void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        if (b.getBorder() == null || b.getBorder() instanceof UIResource)
        {
            b.setBorder(new BorderUIResource.CompoundBorderUIResource(
                    new BorderUIResource.LineBorderUIResource(StyleManagerLordUIGreen.createBrownColor()),
                    new BasicBorders.MarginBorder()));
        }
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        AbstractButton b = (AbstractButton) c;
        if (b.isContentAreaFilled())
        {
            ButtonModel model = b.getModel();
            Color bg;
            if (!model.isEnabled())
            {
                bg = UIManager.getColor("Button.disabledBackground");
            }
            else if (model.isArmed() && model.isPressed())
            {
                bg = StyleManagerLordUIGreen.createBackGroundGreen().darker();
            }
            else if (model.isRollover() || model.isSelected())
            {
                bg = StyleManagerLordUIGreen.createBackGroundGreen();
            }
            else
            {
                bg = StyleManagerLordUIGreen.createLightGreen();
            }
            g.setColor(bg == null ? StyleManagerLordUIGreen.createBackGroundGreen() : bg);
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        super.paint(g, c);
    }
}
