package ktm.lordui.gui.mainWindow.propertiesPanel;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import ktm.lordui.gui.style.components.TransparentPanel;

/**
 * Panel for editing properties of a Package.
 */
public class PackagePanel extends TransparentPanel
{

	private static final long serialVersionUID= 1L;

	/**
	 * Edited package.
	 */
	private ktm.lordui.data.Package pack;

	/**
	 * Constructor.
	 * @param packArgument Package.
	 */
	public PackagePanel(ktm.lordui.data.Package packArgument)
	{
		// Shows only the package's toString as a label and offers no editable fields.
		this.pack= packArgument;
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(new JLabel(pack.toString()));
	}

}
