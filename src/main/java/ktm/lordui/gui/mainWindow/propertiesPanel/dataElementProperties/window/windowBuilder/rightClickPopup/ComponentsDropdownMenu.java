/*
 * Builds the right-click popup for a component already placed in the window builder. It offers
 * Remove plus "Add before" and "Add after" submenus, which insert into the component's parent at
 * its own index and at the next one. The factory fills the fields after construction, and the
 * popup itself handles only the Remove item.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.rightClickPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.ComponentOwner;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.EditorComponent;

public class ComponentsDropdownMenu extends JPopupMenu implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JMenuItem remove;
	
	private ComponentOwner owner;
	private EditorComponent selectedObject;
	
	public static ComponentsDropdownMenu createMenuOnNormalObject(EditorComponent selectedObject, int index) {
		ComponentsDropdownMenu popup = new ComponentsDropdownMenu();
		
		popup.selectedObject = selectedObject;
		popup.owner = selectedObject.getParentComponent();
		// Example: for a component at index 2, "Add before" inserts at 2 and pushes it to 3, while
		// "Add after" inserts at 3.
		int i = index;
		popup.remove = addElement(popup, "Remove", popup);
		
		JMenu addBefore = AddElementMenuCreator.createMenuOnCustomObject(popup.owner, "Add before", i); 
		popup.add(addBefore);
		
		JMenu addAfter = AddElementMenuCreator.createMenuOnCustomObject(popup.owner, "Add after", i + 1);
		popup.add(addAfter);
		
		return popup;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The add submenus have their own creator listeners, so Remove is the only item that
		// reports here.
		if (e.getSource() == remove) {
			selectedObject.getParentComponent().removeComponent(selectedObject);
			owner.getRootComponent().validate();
			owner.getRootComponent().repaint();
		} else {
			throw new RuntimeException("???");
		}
	}
	
	public static JMenuItem addElement(JComponent owner, String caption, ActionListener listener) {
		JMenuItem menuItem = new JMenuItem(caption);
		menuItem.addActionListener(listener);
		
		// Items go only into a JPopupMenu or JMenu host; any other component gets a wired item
		// that stays unattached.
		if (owner instanceof JPopupMenu) {
			((JPopupMenu) owner).add(menuItem);
		} else if (owner instanceof JMenu) {
			((JMenu) owner).add(menuItem);
		}
		
		return menuItem;
	}
}
