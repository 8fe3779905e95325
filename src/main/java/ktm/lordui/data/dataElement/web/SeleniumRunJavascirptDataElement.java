/*
 * Script step that runs JavaScript in the page. run evaluates the driver, the script text and an
 * argument array, then executes the script through Selenium's JavascriptExecutor. If a variable
 * name is given, it stores the returned value in memory, with its type derived from the value,
 * globally or locally per the boolean field.
 */
package ktm.lordui.data.dataElement.web;

import java.util.ArrayList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.player.Player;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;

public class SeleniumRunJavascirptDataElement extends DataElementGenericPredefined
{
	/** Field number for Selenium driver */
	public static final int FIELD_SELENIUM_DRIVER = 0;
	/** Field number for javascript code */
	public static final int FIELD_SCRIPT = 1;
	/** Field number for list of arguments for script */
	public static final int FIELD_ARGS = 2;
	/** Field number for name of the variable for returned object */
	public static final int FIELD_VARIABLE_NAME = 3;
	/** Field number for global flag to creating of the returned object variable */
	public static final int FIELD_VARIABLE_GLOBAL = 4;
	
	/**
	 * Positions match FIELD_ constants 0 to 4; the default script reads its first argument as
	 * arguments[0].
	 */
	private static final DataElementFieldDefinition fields[] =
	{
		new DataElementFieldDefinition("Selenium driver", ObjectTypeEnum.Expression, "seleniumDriver"),
		new DataElementFieldDefinition("Javascript code", ObjectTypeEnum.Expression, "\"alert(\\\"Hello from \\\" + arguments[0]);\""),
		new DataElementFieldDefinition("Code arguments", ObjectTypeEnum.Expression, "[\"Javascript\"]"),
		new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"javascriptResult\""),
		new DataElementFieldDefinition("Variable global", ObjectTypeEnum.Boolean, false),
	};
	
	// ===============================================================
	@Override
	protected DataElementFieldDefinition[] getFields()
	{
		return fields;
	}
	
	// ===============================================================
	@Override
	public DataElementType getType()
	{
		return DataElementType.webJavascript;
	}
	
	// ===============================================================
	@Override
	public void run(Player player, Memory memory)
	{
		WebDriver selenium = (WebDriver)calculateObject(FIELD_SELENIUM_DRIVER, memory, ObjectType.WebDriver).getValue();
		String script = calculateString(FIELD_SCRIPT, memory);
		
		// The args field must evaluate to an array value. Its elements reach the script in order
		// as arguments[0], arguments[1], and so on: the default ["Javascript"] makes arguments[0]
		// the text Javascript.
		ArrayList<Object> args = calculateObject(FIELD_ARGS, memory).getArrayValues();
		
		// The driver must implement JavascriptExecutor for this cast to succeed. The result is
		// Selenium's conversion of the script's return value, or null if the script returns
		// nothing.
		Object result = ((JavascriptExecutor)selenium).executeScript(script, args.toArray());
		
		// The script has already run at this point. Its result is kept only if this field gives a
		// tree here and evaluates to a non-null, non-empty name; otherwise the result is dropped.
		AbstractTreeElement varNameElement = getTree(FIELD_VARIABLE_NAME, false);
		if(varNameElement != null)
		{
			String variableName = calculateString(FIELD_VARIABLE_NAME, memory);
			if(variableName != null && !variableName.isEmpty())
			{
				// ObjectType.getType chooses the variable's type from the runtime class of the
				// result.
				ClickerObject variableObj = new ClickerObject(ObjectType.getType(result), result, variableName);
				memory.setVariable(variableObj, getBoolean(FIELD_VARIABLE_GLOBAL));
			}
		}
	}
}
