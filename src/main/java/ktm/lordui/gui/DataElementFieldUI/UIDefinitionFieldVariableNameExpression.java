/*
 * Definition that pairs a variable-name expression id with a globalBooleand field id. Both are
 * kept in its own fields, while the base field id is always -1.
 */
package ktm.lordui.gui.DataElementFieldUI;

import ktm.lordui.lang.LangSupportEngine;

public class UIDefinitionFieldVariableNameExpression extends UIDefinitionElement {
	
	private int variableNameExpressionID;
	private int globalBooleandFieldID;
	
	public UIDefinitionFieldVariableNameExpression(String title, int variableNameExpressionID, int globalBooleandFieldID) {
		super(title, -1);
		this.globalBooleandFieldID = globalBooleandFieldID;
		this.variableNameExpressionID = variableNameExpressionID;
	}
	/**
	 * Takes its title from LangSupportEngine.variableName() instead of a caller-supplied name.
	 */
	public UIDefinitionFieldVariableNameExpression(int variableNameExpressionID, int globalBooleandFieldID) {
		this(LangSupportEngine.variableName(), variableNameExpressionID, globalBooleandFieldID);
	}
	public int getVariableNameExpressionID() {
		return variableNameExpressionID;
	}
	public int getGlobalBooleandFieldID() {
		return globalBooleandFieldID;
	}
	
}
