/*
 * Shows a labelled drop-down of fixed atom values and reports selection changes to the editor
 * component under one property key. The constructor fills the combo with the string form of each
 * item and selects the item matching the initial value. Only then does it register the listener,
 * so the initial selection sends no preview. Afterwards each item event passes the key, the shown
 * text and the chosen atom to the component. The chosen atom is found by the combo index.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components.EditorComponent;

public class ComboboxPropertyField extends AbstractPropertyField implements ItemListener {

	private static final long serialVersionUID = 1L;
	
	private JComboBox<String> combo;
	private EditorComponent component;
	private String key;
	private AtomValue[] items;
	
	public ComboboxPropertyField(String labelText, AtomValue[] items, AbstractTreeElement initValue, EditorComponent component, String key, MainPanel mainPanel) {
		this.component=component;
		this.key=key;
		this.items=items;
		
		//TODO add flow to read right to left if user has right to left culture
		this.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JLabel label = new JLabel(labelText);
		this.add(label);
		
		// values[i] is the display text of items[i], so a combo index maps straight back to the
		// same position in items.
		String[] values = new String[items.length];
		for(int i=0; i<items.length; i++) {
			values[i]=items[i].getValue().toString();
		}
		
		this.add(combo = new JComboBox<String>(values));
		combo.setPreferredSize(new Dimension(184, combo.getPreferredSize().height));
		this.add(Box.createHorizontalStrut(49));
		
		setValue(initValue);
		
		combo.addItemListener(this);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		fieldChanged();
	}
	
	private void fieldChanged() {
		int index = combo.getSelectedIndex();
		component.setPreviewPropertyOnChange(key, combo.getSelectedItem().toString(), items[index]);
	}

	public String stringValue() {
		return combo.getSelectedItem().toString();
	}
	
	public AbstractTreeElement getTree() {
		return items[combo.getSelectedIndex()];
	}

	/**
	 * The argument must be an AtomValue. The last item whose value equals its value is selected.
	 * If nothing matches, the current selection stays.
	 */
	public void setValue(AbstractTreeElement abstractTreeElement) {
		AtomValue value = (AtomValue)abstractTreeElement;
		for(int i=0; i<items.length; i++) {
			if(items[i].getValue().equals(value.getValue()))
				combo.setSelectedIndex(i);
		}
	}
}
