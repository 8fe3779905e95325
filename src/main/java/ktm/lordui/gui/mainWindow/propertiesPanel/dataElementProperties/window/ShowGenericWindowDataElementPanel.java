/*
 * Lays out the editor for a show-window data element in a vertical box: a variable-name input
 * bound to fields 2 and 3, a visual window builder seeded from the tree in field 0, and an
 * expression input for field 1 holding the window settings. The main panel arrives as an interface
 * type and is cast to MainPanel.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.dataElement.window.ShowGenericWindowDataElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.WindowBuilderPanel;

public class ShowGenericWindowDataElementPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private ShowGenericWindowDataElement dataElement;
	private MainPanel mainPanel;
	private JPanel ownerPanel;

	public ShowGenericWindowDataElementPanel(ShowGenericWindowDataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel ownerPanel) {
		this.dataElement = dataElement;
		// The cast throws ClassCastException unless the caller passes a MainPanel instance.
		this.mainPanel = ((MainPanel)mainPanel);
		this.ownerPanel = ownerPanel;
		
		init();
	}
	
	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Clears any existing children, so running init again rebuilds the stack instead of
		// appending to it.
		removeAll();
		
		add(ValueInputFieldVariableName.create(dataElement, 2, 3, mainPanel, 0, "Window variable name", ownerPanel));
		// Field 0's tree may be null, and the builder then starts with an empty root.
		add(new WindowBuilderPanel(dataElement.getTree(0), dataElement, mainPanel));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.Expression}, dataElement, 1, mainPanel, 0, "Window settings", ownerPanel));
	}
}
