/*
 * Edits a map-valued field of a data element as rows of key and value text fields, with a button
 * that adds an empty string pair and a remove button on each row. create builds the panel and then
 * calls init, which reads the map from the data element by fieldID and rebuilds one row per entry.
 * Typing writes the text straight into the key or value object, so the objects held in the shared
 * map change in place. The keys and values maps link each text field to the object it edits.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

import elteMex.DocumentListener3in1;

public class ValueInputFieldMap extends ValueInputFieldGeneric {

	private static final long serialVersionUID = 1L;

	private int fieldID;

	private Map<ClickerObjectInterface, ClickerObjectInterface> map;

	private Map<JTextField, ClickerObjectInterface> keys = new HashMap<JTextField, ClickerObjectInterface>();

	private Map<JTextField, ClickerObjectInterface> values = new HashMap<JTextField, ClickerObjectInterface>();

	private JButton addNewValue;

	private ValueInputFieldMap(DataElementGeneric dataElement, int fieldID, MainPanel mainPanel,
			String title, JPanel dePanelOwner) {
		// The combined NO_HELP and NO_BIGSCREEN flags are passed to the superclass in place of a
		// single option.
		super(null, dataElement, mainPanel, NO_HELP | NO_BIGSCREEN, title, dePanelOwner);
		this.fieldID = fieldID;
	}

	@Override
	public String getValue() {
		return getDataElement().getValue(fieldID).toString();
	}

	@Override
	public void valueChanged(String newFieldValue) {
		getDataElement().setValue(fieldID, newFieldValue);
		// After storing the new value, the rows are rebuilt from the data element so the panel
		// shows what was stored.
		init();
	}

	@Override
	public void createButtons(ValueInputFieldGeneric valueInputField, Container container) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addNewValue) {
			ClickerObjectInterface key = new AtomValue("", ObjectType.String);
			ClickerObjectInterface val = new AtomValue("", ObjectType.String);
			// The pair must be put in the map first, because addSingleMappingPanel reads the value
			// back with map.get(key).
			map.put(key, val);
			addSingleMappingPanel(key);
			// The row is added after the panel was laid out, so layout and painting are redone to
			// show it.
			revalidate();
			repaint();
		} else
			super.actionPerformed(e);
	}

	@Override
	public void init() {
		addNewValue = new JButton("Create new value");
		addNewValue.addActionListener(this);
		// The stored value must be a Map, or this cast throws ClassCastException; its entry types
		// are not checked here.
		map = (Map<ClickerObjectInterface, ClickerObjectInterface>) getDataElement().getValue(fieldID);
		// Clearing first keeps repeated init calls from stacking duplicate rows.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(addNewValue);
		for (ClickerObjectInterface key : map.keySet()) {
			addSingleMappingPanel(key);
		}
	}

	private void addSingleMappingPanel(ClickerObjectInterface key) {
		JPanel row = new JPanel();
		add(row);
		JTextField keyField = new JTextField(key.getValue().toString());
		keys.put(keyField, key);
		addFieldListener(keyField, true);
		row.add(keyField);
		// Each key must have a non-null value in the map, or this line throws.
		JTextField valueField = new JTextField(map.get(key).getValue().toString());
		values.put(valueField, map.get(key));
		addFieldListener(valueField, false);
		row.add(valueField);
		JButton buttonRemove = new JButton(StyleManagerLordUIGreen.getDelete().getIcon());
		row.add(buttonRemove);
		buttonRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The remove button takes the entry out of the shared map as well as taking its
				// row off the panel.
				map.remove(key);
				remove(row);
			}
		});
	}

	public static ValueInputFieldMap create(DataElementGeneric dataElement, int fieldID,
			MainPanel mainPanel, String title, JPanel dePanelOwner) {
		ValueInputFieldMap field = new ValueInputFieldMap(dataElement, fieldID, mainPanel, title,
				dePanelOwner);
		// The constructor adds no children, so the panel stays empty until init runs here.
		field.init();
		return field;
	}

	private void addFieldListener(JTextField field, boolean key) {
		// The object is looked up once, so the field must already be registered in keys or values
		// before this call.
		final ClickerObjectInterface obj = key ? keys.get(field) : values.get(field);
		field.getDocument().addDocumentListener(new DocumentListener3in1(field) {
			@Override
			protected void valueChanged(DocumentEvent event) {
				// Each document change copies the field's whole text into the object.
				obj.setValue(((JTextField) getData()).getText());
			}
		});
	}

}
