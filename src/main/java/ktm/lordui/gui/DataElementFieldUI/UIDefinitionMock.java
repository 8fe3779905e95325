/*
 * Placeholder definition with a null name and a field id of -1.
 */
package ktm.lordui.gui.DataElementFieldUI;

public class UIDefinitionMock extends UIDefinitionElement {
	public UIDefinitionMock() {
		super(null, -1);
	}
}
