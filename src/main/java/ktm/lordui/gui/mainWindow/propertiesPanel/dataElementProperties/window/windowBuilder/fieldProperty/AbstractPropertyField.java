/*
 * Common Swing panel base type for the editor's property input rows.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty;

import javax.swing.JPanel;

public abstract class AbstractPropertyField extends JPanel {

	private static final long serialVersionUID = 1L;
}
