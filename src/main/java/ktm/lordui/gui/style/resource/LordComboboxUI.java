/*
 * Combo box UI delegate that wraps the combo box's existing renderer in HighLightRowRenderer
 * before the basic UI installs. The wrapper hands every cell request to the wrapped renderer and
 * returns its component unchanged.
 */
package ktm.lordui.gui.style.resource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class LordComboboxUI extends BasicComboBoxUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new LordComboboxUI();
    }

    @Override
    public void installUI(JComponent c)
    {
        ((JComboBox<?>) c).setRenderer(new HighLightRowRenderer(((JComboBox<?>) c).getRenderer()));

        // The wrapper is already set when super.installUI runs.
        super.installUI(c);
    }
    
    // Delegating renderer; falls back to the default renderer when none is set
    public class HighLightRowRenderer implements ListCellRenderer
    {
        /**
         * Renderer that does the actual drawing; it is never null once construction finishes.
         */
        private ListCellRenderer delegate;

        public HighLightRowRenderer(ListCellRenderer delegate)
        {
            this.delegate = delegate;
            
            // A combo box without a renderer passes null here, so a DefaultListCellRenderer takes
            // its place.
            if (this.delegate == null)
            {
                this.delegate = new DefaultListCellRenderer();
            }
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The delegate's component is returned as built, with nothing added to it.
            Component component = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            return component;
        }
    }
}
