/*
 * Lets a view switch a variable's display to or from expression form.
 */
package ktm.lordui.gui.constants;

public interface SwitchExpressionDisplay {

	public void switchVariableDisplay(boolean useExpression);
	
}
