/*
 * Visual editor for a window layout stored in field 0 of a show-window data element. A layout is a
 * nested array tree: each node is a list whose first atom names its kind (ROW, COLUMN, BUTTON,
 * FIELD or PROGRESS), followed by that node's properties or children. parse turns such a tree into
 * EditorComponent objects under a RootComponent, and storeLayoutInDataElement serializes the root
 * back into field 0. Components call setSelectedComponent and then addPropertiesPanel to fill the
 * left-hand property column. A right-button release on a selected component opens a context menu
 * for it.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.window.ShowGenericWindowDataElement;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.BlockComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.ButtonComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.ComponentOwner;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.EditorComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.FieldComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.ProgressBarComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.RootComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty.VariableNamePropertyField;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.rightClickPopup.ComponentsDropdownMenu;

public class WindowBuilderPanel extends JPanel implements MouseListener {
	private static final long serialVersionUID = 1L;
	private JPanel editorPanel;
	private RootComponent root;
	private ShowGenericWindowDataElement dataElement;
	private JPanel propertiesPanelOwner;
	/**
	 * Stays null until some component is selected, and mouseReleased passes it to the context menu
	 * as it stands.
	 */
	private EditorComponent selectedComponent;
	private MainPanel mainPanel;
	
	public WindowBuilderPanel(AbstractTreeElement initialeValue, ShowGenericWindowDataElement dataElement, MainPanel mainPanel) {
		this.dataElement = dataElement;
		this.mainPanel = mainPanel;
		setLayout(new BorderLayout());

		add(editorPanel = new JPanel());
		editorPanel.setLayout(new BorderLayout());

		selectedComponent = null;
		// Property editors for the selected component are stacked vertically in this panel on the
		// west side.
		add(propertiesPanelOwner = new JPanel(), BorderLayout.WEST);
		BoxLayout layout = new BoxLayout(propertiesPanelOwner, BoxLayout.Y_AXIS);
		propertiesPanelOwner.setLayout(layout);

		root = new RootComponent(this);
		editorPanel.add(root);
		
		//parse initial value
		EditorComponent parsedComponent = initialeValue==null ? null : parse(((AtomValue)initialeValue).getArrayValue(), root);
		// The parsed top-level node, if any, becomes the root's first child; a null initial value
		// or an empty list leaves the root empty.
		if(parsedComponent != null) {
			root.addComponent(0, parsedComponent);
		}
	}

	public static EditorComponent parse(List<AbstractTreeElement> elementList, ComponentOwner owner){
		// A null or empty node list yields null rather than a component, so callers receive null
		// for an empty layout.
		if(elementList == null || elementList.size() < 1)
			return null;
		
		EditorComponent component;
		String valueType = (String) ((AtomValue)elementList.get(0)).getValue();
		// The first atom of the node selects the component class; ROW and COLUMN both go to
		// BlockComponent, which then picks the orientation.
		if(valueType.equals("ROW") || valueType.equals("COLUMN")){
			component = BlockComponent.parse(elementList, owner);
		} else if(valueType.equals("BUTTON")){
			component = ButtonComponent.parse(elementList, owner);
		} else if(valueType.equals("FIELD")){
			component = FieldComponent.parse(elementList, owner);
		} else if(valueType.equals("PROGRESS")){
			component = ProgressBarComponent.parse(elementList, owner);
		} else {
			// An unrecognised kind throws and aborts the whole parse, including that of any
			// enclosing block.
			throw new RuntimeException("Unknown subelement: " + valueType);
		}
		
		return component;
	}

	public void storeLayoutInDataElement() {
		AtomValue treeValue = root.createTreeValue();
		// When the root produces no tree, field 0 keeps its previous content.
		if(treeValue == null){//nothing to store
			return;
		}
		String stringValue = treeValue.createString();
		// Both the string form and the tree are passed so that the field's text and its parsed
		// value describe the same layout.
		dataElement.setField(0, stringValue, treeValue);
	}

	public void setSelectedComponent(EditorComponent component) {
		this.selectedComponent = component;
		// Registers this panel as a mouse listener of the selected component, so right-button
		// releases on it reach mouseReleased here.
		component.addMouseListener(this);
		// Removes the previous component's editors; the variable-name field is always placed
		// first, and the caller then appends type-specific panels.
		propertiesPanelOwner.removeAll();

		VariableNamePropertyField variableName = component.getStoreComponentVariable();
		propertiesPanelOwner.add(variableName);
	}
	
	public void addPropertiesPanel(JPanel panel) {
		// Vertical glue is inserted before each added panel, which spreads the panels out in the
		// column.
		propertiesPanelOwner.add(Box.createVerticalGlue());
		propertiesPanelOwner.add(panel);
	}
	
	public MainPanel getMainPanel() {
		return mainPanel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Only the right mouse button (BUTTON3) opens the menu, placed at the top-left corner of
		// the clicked component.
		if(e.getButton() == MouseEvent.BUTTON3){
			ComponentsDropdownMenu menu = ComponentsDropdownMenu.createMenuOnNormalObject(selectedComponent, 0);
			menu.show((Component) e.getSource(), 0, 0);
		}
		
		// Revalidates and repaints after every release, whichever button was used.
		validate();
		repaint();
	}
}
