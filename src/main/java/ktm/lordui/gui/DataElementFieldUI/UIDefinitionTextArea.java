/*
 * Text-area definition restricted to a set of object types; among these definitions it alone
 * reports an element type, TextArea.
 */
package ktm.lordui.gui.DataElementFieldUI;

import ktm.lordui.data.objects.ObjectTypeEnum;

public class UIDefinitionTextArea extends UIDefinitionElement {

	private ObjectTypeEnum types[];
	
	/**
	 * Without a field id, -1 is passed to the base.
	 */
	public UIDefinitionTextArea(String name, ObjectTypeEnum[] types) {
		super(name, -1);
		this.types = types;
	}

	public UIDefinitionTextArea(String name, ObjectTypeEnum[] types,int fieldID) {
		super(name, fieldID);
		this.types = types;
	}
	
	public ObjectTypeEnum[] getTypes() {
		return types;
	}

	@Override
	public UIDefinitionElementType getElementType() {
		return UIDefinitionElementType.TextArea;
	}

}
