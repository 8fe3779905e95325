/*
 * Base definition holding the name and field id that every UI definition subclass shares.
 */
package ktm.lordui.gui.DataElementFieldUI;

public class UIDefinitionElement {
	
	private String name;
	private int fieldID;
	
	public UIDefinitionElement(String name, int fieldID) {
		this.name = name;
		this.fieldID = fieldID;
	}
	
	public String getName() {
		return name;
	}
	public int getFieldID() {
		return fieldID;
	}
	
	/**
	 * Returns null here; within these classes only UIDefinitionTextArea overrides it.
	 */
	public UIDefinitionElementType getElementType() {
		return null;
	}
}
