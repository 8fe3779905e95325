package ktm.lordui.gui.mainWindow.propertiesPanel;

import java.awt.Component;

import javax.swing.BorderFactory;

import ktm.lordui.gui.style.components.TransparentPanel;

/**
 * Like TransparentPanel, but enable value may be set to subobjects.
 */
public class EnablePanel extends TransparentPanel
{

	private static final long serialVersionUID= 1L;

	/**
	 * Constructor.
	 * @param title Panel title.
	 */
	public EnablePanel(String title)
	{setBorder(BorderFactory.createTitledBorder(title));}

	/**
	 * Constructor.
	 */
	public EnablePanel()
	{super();}

	/**
	 * Set enabled to all components.
	 * @param enabled True = enabled.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		// Reaches direct children only. Deeper components change only if the child's own
		// setEnabled passes the value on, as another EnablePanel does.
		for (Component c : getComponents())
			c.setEnabled(enabled);
		super.setEnabled(enabled);
	}

}
