/*
 * Shows a single checkbox bound to a Boolean field of a DataElementGeneric. It starts from
 * getBoolean(fieldID) and writes isSelected() back on every state change.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionCheckbox;

public class ValueInputCheckbox extends JPanel implements ChangeListener {
	private static final long serialVersionUID = 1L;
	
	public static final int FLAG_NONE = 0;
	public static final int FLAG_VERTICAL_LAYOUT = 1;
	
	private int fieldID;
	private UIDefinitionCheckbox uiDefinition;
	
	private JCheckBox checkbox;

	private DataElementGeneric dataElement;
	
	private int flag;
	
	
	
	public ValueInputCheckbox(int fieldID, UIDefinitionCheckbox uiDefinition, DataElementGeneric dataElement) {
		super();
		this.fieldID = fieldID;
		this.uiDefinition = uiDefinition;
		this.dataElement = dataElement;
		flag = FLAG_NONE;
		
		init();
	}

	
	
	private void init() {
		JPanel p = new JPanel();
		add(p);
		if ((flag & FLAG_VERTICAL_LAYOUT) == FLAG_VERTICAL_LAYOUT)
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		
		checkbox = new JCheckBox(uiDefinition.getName(), dataElement.getBoolean(fieldID));
		checkbox.addChangeListener(this);
		p.add(checkbox);
	}
	

	
	@Override
	public void stateChanged(ChangeEvent e) {
		dataElement.setValue(fieldID, checkbox.isSelected());
	}
	
	

	@Override
	public void enable(boolean enabled) {
		checkbox.setEnabled(enabled);
	}
	
}
