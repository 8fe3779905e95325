/*
 * Definition of a field restricted to a set of object types; when no field id is given, it
 * defaults to -1.
 */
package ktm.lordui.gui.DataElementFieldUI;

import ktm.lordui.data.objects.ObjectTypeEnum;

public class UIDefinitionField extends UIDefinitionElement {

	/**
	 * Held by reference; getTypes returns this same array.
	 */
	private ObjectTypeEnum types[];

	public UIDefinitionField(String name, ObjectTypeEnum[] types) {
		super(name, -1);
		this.types = types;
	}

	public UIDefinitionField(String commandCaption, ObjectTypeEnum[] types, int fieldID) {
		super(commandCaption, fieldID);
		this.types = types;
	}

	public ObjectTypeEnum[] getTypes() {
		return types;
	}

}
