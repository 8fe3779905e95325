/*
 * Shows a constants package in the properties area as one label holding the package's full name,
 * with no editing controls.
 */
package ktm.lordui.gui.constants.propertiesPanels;

import javax.swing.JLabel;

import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.gui.style.components.TransparentPanel;

public class CollectionPanel extends TransparentPanel {
	private static final long serialVersionUID = 1L;

	public CollectionPanel(ConstantsPackage packageToEdit, boolean readOnly) {
		add(new JLabel(packageToEdit.getFullName()));
	}
}
