package ktm.lordui.data.dataElement.window.genericWindow;

import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

/**
 * Generic text field for GUI panel.
 */
public class GenericTextField extends JTextField implements DocumentListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Name of the variable assigned to the text field.
	 */
	private String variableName;
	/**
	 * Is variable assigned to the text field global?
	 */
	private boolean variableGlobal;

	/**
	 * Name of a procedure called after changing the text of text field.
	 */
	private String onChangeProcedureName;
	/**
	 * Name of the player calling the onChangeProcedureName procedure.
	 */
	private String onChangePlayerName;
	/**
	 * Pointer to the AutoclickerData object.
	 */
	private AutoclickerData data;
	
	/**
	 * Memory used when calling the on-change procedure.
	 */
	private Memory state;

	
	public GenericTextField(GenericWindowPanel panel) {
		super("");
		
	}
	
	/**
	 * Reads the field's properties from the description. Index 0 holds the element type, so
	 * parsing starts at 1, and each property is a name followed by its value, so the index moves
	 * by 2. Any unrecognised name throws.
	 */
	public void initDuringRuntime(List<AbstractTreeElement> description, Memory state) {
		// more concrete settings
		int i = 1;
		data = state.getAutoclickerData();
		while(i<description.size()) {
			// load params
			String property = (String) description.get(i).calculate(state, data).getValue();
			
			if (property.equalsIgnoreCase(GenericWindowBuilder.COMPONENT_target_variable)) {
				GenericWindowBuilder.storeComponentAsVariable(this, description, i, state);
				i+=2;
			} else if (property.equalsIgnoreCase(GenericWindowBuilder.FIELD_editable)) {
				setEditable((boolean) description.get(i+1).calculate(state, data).getValue());
				i+=2;
			} else if (property.equalsIgnoreCase(GenericWindowBuilder.FIELD_initial_value)) {
				setText((String) description.get(i+1).calculate(state, data).getValue());
				i+=2;
			}
			else if (property.equalsIgnoreCase(GenericWindowBuilder.FIELD_on_change_procedure_name)) {
				AtomValue value = description.get(i+1).calculate(state, data);
				if (value != null && value.getType() == ObjectType.String && value.getValue() != null) {
					onChangeProcedureName = (String) value.getStringValue();
					// An empty name, or one made only of two quote characters, becomes null, so
					// valueChanged queues no call.
					if (onChangeProcedureName != null && (onChangeProcedureName.equals("") || onChangeProcedureName.equals("\"\""))) {
						onChangeProcedureName = null;
					}
				}
				// The listener is registered only when CALL_ON_CHANGE is present. If INIT_VALUE
				// comes after it, the initial setText already raises change events.
				this.getDocument().addDocumentListener(this);
				// Kept for valueChanged. It stays null when CALL_ON_CHANGE is absent, but then
				// onChangeProcedureName is also null and no call is made.
				this.state = state;
				i+=2;
			} else if (property.equalsIgnoreCase(GenericWindowBuilder.FIELD_on_change_player_name)) {
				AtomValue value = description.get(i+1).calculate(state, data);
				if (value != null && value.getType() == ObjectType.String && value.getValue() != null) {
					onChangePlayerName = (String) value.getStringValue();
					if (onChangePlayerName != null && (onChangePlayerName.equals("") || onChangePlayerName.equals("\"\""))) {
						onChangePlayerName = null;
					}
				}
				i+=2;
			}  else {
				throw new AutoclickerRuntimeException("Unknown Image property: "+property);
			}
		}
	}

	/**
	 * Return name of the variable assigned to the text field (or null if it is not assigned).
	 * @return
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * Is variable assigned to the text field global?
	 * @return
	 */
	public boolean isVariableGlobal() {
		return variableGlobal;
	}

	/**
	 * Both names are checked when the event fires, not when they are parsed. This means
	 * CALL_ON_CHANGE and ON_CHANGE_PLAYER may appear in either order.
	 */
	protected void valueChanged(DocumentEvent event) {
		if (onChangeProcedureName != null && onChangePlayerName != null) {
			ProcedureCallByNameElement.addProcedureCall(onChangeProcedureName, onChangePlayerName, state, null);
		}
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		valueChanged(e);		
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Replacing non-empty text with setText fires removeUpdate and then insertUpdate, so a
		// single replacement queues two procedure calls.
		valueChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		valueChanged(e);
	}

	
}
