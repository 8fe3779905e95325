/*
 * Builds the "add element" menus of the window builder, either as a submenu or as a standalone
 * popup. Each menu gets one creator instance that listens to all of its items and remembers the
 * target owner and insertion index. A click inserts a new row block, column block, button, text
 * field or progress bar at that index. The root component is then revalidated and repainted so the
 * new element appears.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.rightClickPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.BlockComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.BlockComponent.BlockType;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.ButtonComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.ComponentOwner;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.FieldComponent;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.ProgressBarComponent;

public class AddElementMenuCreator implements ActionListener {
	private JMenuItem row;
	private JMenuItem column;
	private JMenuItem button;
	private JMenuItem textField;
	private JMenuItem progress;
	
	private ComponentOwner owner;
	/**
	 * Insertion position passed to addComponent, fixed at construction, so every item of one menu
	 * inserts at the same slot.
	 */
	private int index;
	
	public AddElementMenuCreator(ComponentOwner owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	public static JMenu createMenuOnCustomObject(ComponentOwner owner, String caption, int index) {
		JMenu menu = new JMenu(caption);
		
		AddElementMenuCreator creator = new AddElementMenuCreator(owner, index);
		creator.createMenu(menu);
		
		return menu;
	}
	
	public static JPopupMenu createMenuOnPlusObject(ComponentOwner owner) {
		JPopupMenu popupMenu = new JPopupMenu();
		
		// Passing the current count as the index appends after the last child: with 3 components
		// the new one goes in at index 3.
		AddElementMenuCreator creator = new AddElementMenuCreator(owner, owner.getComponentsCount());
		creator.createMenu(popupMenu);
		return popupMenu;
	}
	
	public static JMenuItem addElement(JComponent owner, String caption, ActionListener listener) {
		JMenuItem menuItem = new JMenuItem(caption);
		menuItem.addActionListener(listener);
		
		// Only JPopupMenu and JMenu hosts receive the item; for any other JComponent the item is
		// still created and wired but never attached.
		if (owner instanceof JPopupMenu) {
			((JPopupMenu) owner).add(menuItem);
		} else if (owner instanceof JMenu) {
			((JMenu) owner).add(menuItem);
		}
		
		return menuItem;
	}
	
	private void createMenu(JComponent menu) {
		// A Row block is not offered a nested Row and a Column block not a nested Column, while
		// any non-block owner gets both; a skipped item leaves its field null.
		if (!(owner instanceof BlockComponent) || ((BlockComponent) owner).getBlockType() != BlockType.Row) {
			row = addElement(menu, "Row", this);
		}
		if (!(owner instanceof BlockComponent) || ((BlockComponent) owner).getBlockType() != BlockType.Column) {
			column = addElement(menu, "Column", this);
		}
		button = addElement(menu, "Button", this);
		textField = addElement(menu, "Text field", this);
		progress = addElement(menu, "Progress bar", this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Sources are matched by reference; a null row or column field cannot equal a real event
		// source, so a skipped item never matches.
		if (e.getSource() == row) {
			owner.addComponent(index, new BlockComponent(BlockType.Row, owner));
		} else if (e.getSource() == column) {
			owner.addComponent(index, new BlockComponent(BlockType.Column, owner));
		} else if (e.getSource() == button) {
			owner.addComponent(index, new ButtonComponent(owner));
		} else if (e.getSource() == textField) {
			owner.addComponent(index, new FieldComponent(owner));
		} else if (e.getSource() == progress) {
			owner.addComponent(index, new ProgressBarComponent(owner));
		} else {
			throw new RuntimeException("???");
		}
		// Revalidating lays out the inserted component before the repaint shows it.
		owner.getRootComponent().validate();
		owner.getRootComponent().repaint();
	}
}
