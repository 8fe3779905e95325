/*
 * Checkbox definition that adds no state beyond its base name and field id.
 */
package ktm.lordui.gui.DataElementFieldUI;

public class UIDefinitionCheckbox extends UIDefinitionElement {
	public UIDefinitionCheckbox(String name, int dataElementFieldId) {
		super(name, dataElementFieldId);
	}
}
