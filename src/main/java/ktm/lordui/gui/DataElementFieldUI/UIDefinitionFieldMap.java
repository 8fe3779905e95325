/*
 * Field-map definition carrying only the name and field id of its base.
 */
package ktm.lordui.gui.DataElementFieldUI;

public class UIDefinitionFieldMap extends UIDefinitionElement {
	
	public UIDefinitionFieldMap(String name, int fieldID) {
		super(name, fieldID);
	}
}
