/*
 * Kinds of UI definition element; UIDefinitionTextArea.getElementType returns TextArea.
 */
package ktm.lordui.gui.DataElementFieldUI;

public enum UIDefinitionElementType {
	
	TextArea,
	Mock,
	VariableName , FieldMap , Field, Checkbox,
	Alternative
	
}
