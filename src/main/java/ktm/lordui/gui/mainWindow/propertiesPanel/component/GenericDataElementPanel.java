/*
 * Builds a vertical Swing form that edits the fields of one DataElementGeneric, with one row per
 * UI definition element. Each element is matched to an editor by its runtime class, or, for other
 * elements, by its element type. The editor can be a typed value input, a checkbox, a radio group,
 * a variable-name input, a map input or a titled text area. Every editor writes changes straight
 * back into the shared data element, so the panel holds no copy of the values.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionCheckbox;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElementType;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionFieldMap;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionFieldVariableNameExpression;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionMock;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionTextArea;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

import elteMex.DocumentListener3in1;

public class GenericDataElementPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private DataElementGeneric dataElement;
	private MainPanel panel;
	private JPanel dePanelOwner;
	/**
	 * One entry per row, in display order. When an entry's field ID is -1, its position in this
	 * array serves as the field index.
	 */
	private UIDefinitionElement[] uifields;

	
	
	/**
	 * Each name becomes a UIDefinitionField with a null second argument. The interface argument
	 * must be a MainPanel, or the cast throws ClassCastException.
	 */
	public GenericDataElementPanel(DataElementGeneric dataElement, String[] names, MainPanelLorduiInterface panel, JPanel dePanelOwner) {
		super();
		this.dataElement = dataElement;
		this.panel = (MainPanel)panel;
		this.dePanelOwner = dePanelOwner;
		uifields = new UIDefinitionField[names.length];
		for (int i=0; i<names.length; i++)
			uifields[i] = new UIDefinitionField(names[i], null);
		
		init();
	}

	
	
	public GenericDataElementPanel(DataElementGeneric dataElement, UIDefinitionElement[] uifields, MainPanelLorduiInterface panel, JPanel dePanelOwner) {
		super();
		this.dataElement = dataElement;
		this.panel = (MainPanel)panel;
		this.uifields = uifields;
		this.dePanelOwner = dePanelOwner;
		
		init();
	}

	
	
	public UIDefinitionElement getUIField(int index) {
		return uifields[index];
	}
	
	
	
	public int getUIFieldsCount() {
		return uifields.length;
	}
	
	
	
	/**
	 * The instanceof tests run in order, so each definition is handled by the first class it
	 * matches. Only definitions that match none of them reach the element-type switch.
	 */
	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		for (int i=0; i<uifields.length; i++) {
			if (uifields[i] instanceof UIDefinitionField) {
				UIDefinitionField fieldDef = (UIDefinitionField)uifields[i];
				// A field ID of -1 means the row's position. The third definition (i = 2) with ID
				// -1 edits field 2, while one with ID 5 edits field 5.
				int fieldID = (fieldDef.getFieldID() == -1 ? i : fieldDef.getFieldID());
				DataElementFieldDefinition field = dataElement.getField(fieldID);
				
				// Text-like and colour types get a typed value input and Boolean gets a checkbox.
				// Any other data type stops the build with a RuntimeException naming the type.
				switch(field.getType()) {
					case String:
					case Other:		
					case Array:
					case Expression:
					case Color: {
						// The definition's own type list, when present, overrides the data field's
						// type. Otherwise the list holds only the field's type, so a Color field
						// gets {Color}.
						add(ValueInputFieldByFieldID.create((fieldDef.getTypes() == null ? new ObjectTypeEnum[] { field.getType() } : fieldDef.getTypes()), dataElement, fieldID, panel, 0, uifields[i].getName(), dePanelOwner));
						break;
					}
					case Boolean: {
						final JCheckBox checkbox = new JCheckBox(uifields[i].getName(), dataElement.getBoolean(fieldID));
						add(checkbox);
						// Swing calls ChangeListeners on every button model change, not only on
						// selection, so the current state is simply written again each time.
						checkbox.addChangeListener(new ChangeListener() {
							@Override
							public void stateChanged(ChangeEvent event) {
								dataElement.setValue(fieldID, checkbox.isSelected());
							}
						});
						break;
					}
					default:
						throw new RuntimeException(field.getType().toString());
				}
			}
			else if (uifields[i] instanceof UIDefinitionAlternative)
				createRadioButtons(uifields[i].getFieldID() == -1 ? i : uifields[i].getFieldID(), (UIDefinitionAlternative)uifields[i]);
			else if (uifields[i] instanceof UIDefinitionFieldVariableNameExpression) {
				UIDefinitionFieldVariableNameExpression field = (UIDefinitionFieldVariableNameExpression)uifields[i];
				add(ValueInputFieldVariableName.create(dataElement, field.getVariableNameExpressionID(), field.getGlobalBooleandFieldID(), panel, 0, field.getName(), dePanelOwner));
			}
			else if (uifields[i] instanceof UIDefinitionFieldMap) {
				UIDefinitionFieldMap field = (UIDefinitionFieldMap)uifields[i];
				// Map and checkbox rows use the definition's field ID as given, with no -1
				// substitution.
				add(ValueInputFieldMap.create(dataElement, field.getFieldID(), panel, field.getName(), dePanelOwner));
			}
			else if (uifields[i] instanceof UIDefinitionCheckbox)
				add(new ValueInputCheckbox(uifields[i].getFieldID(), (UIDefinitionCheckbox)uifields[i], dataElement));
			
			else if (uifields[i] instanceof UIDefinitionMock) {
				// nic sa nevyrenderuje
			}
			
			else
				switch (uifields[i].getElementType()) {
					case TextArea: {
						UIDefinitionTextArea fieldDef = (UIDefinitionTextArea)uifields[i];
						int fieldID = (fieldDef.getFieldID() == -1 ? i : fieldDef.getFieldID());
						// Shows the current value through toString(), at six rows by forty
						// columns.
						final JTextArea textArea = new JTextArea(dataElement.getValue(fieldID).toString(), 6, 40);
						JPanel p = new JPanel();
						p.setBorder(StyleManagerLordUIGreen.createTitleBorder(uifields[i].getName()));
						p.setLayout(new BorderLayout());
						add(p);
						p.add(textArea);
						
						// Each change reported to valueChanged stores the whole text in the field
						// as a String.
						textArea.getDocument().addDocumentListener(new DocumentListener3in1() {
							@Override
							protected void valueChanged(DocumentEvent event) {
								dataElement.setValue(fieldID, textArea.getText());
							}
						});
						break;
					}
					
					default:
						throw new RuntimeException(uifields[i].getElementType().name());
				}
		}
	}
	
	
	
	/**
	 * ValueInputAlternative reads the current value itself and writes back on each click.
	 */
	private void createRadioButtons(int fieldID, UIDefinitionAlternative alternatives) {
		add(new ValueInputAlternative(fieldID, alternatives, dataElement));
	}
	
	
	
}
