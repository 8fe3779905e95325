package ktm.lordui.data.dataElement.javaObjectsSupport;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.algorithms.JavaOperations;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

/**
 * Calls a public method of a Java object (reflection) and stores the returned value into a variable.
 */
public class CallMethodElement extends DataElementGeneric {

	public static final int FIELD_FUNCTION_NAME = 0;
	public static final int FIELD_ARGUMENTS = 1;
	public static final int FIELD_OBJECT = 2;
	public static final int FIELD_RESULT_VARIABLE = 3;

	private static final DataElementFieldDefinition[] fields = {
			new DataElementFieldDefinition("FunctionName", ObjectTypeEnum.Expression, "\"toString\""),
			new DataElementFieldDefinition("Arguments", ObjectTypeEnum.Expression, "[]"),
			new DataElementFieldDefinition("Object", ObjectTypeEnum.Expression, "getActiveJavaWindow()"),
			new DataElementFieldDefinition("ResultVariableName", ObjectTypeEnum.Expression, "\"result\"") };

	@Override
	public int getFieldsCount() {
		return fields.length;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldID) {
		return fields[fieldID];
	}

	@Override
	public DataElementType getType() {
		return DataElementType.CallJavaMethod;
	}

	@Override
	protected boolean expressionMayBeEmpty(int expressionNo) {
		return expressionNo == FIELD_RESULT_VARIABLE;
	}

	@Override
	public void run(Player player, Memory memory) {
		Object object = calculateValue(FIELD_OBJECT, memory);
		if (object == null)
			throw new AutoclickerRuntimeException(LangSupportEngine.VALUE_EXPECTED() + ": " + getString(FIELD_OBJECT));
		String methodName = calculateString(FIELD_FUNCTION_NAME, memory);
		AtomValue argsValue = calculateObject(FIELD_ARGUMENTS, memory);
		List<AbstractTreeElement> args = argsValue == null || argsValue.getValue() == null ? new ArrayList<>()
				: argsValue.getArrayValue();

		Method method = JavaOperations.getInstance().getMethod(object.getClass(), methodName, args);
		Object result = JavaOperations.getInstance().invoke(object, method, args);

		String varName = calculateString(FIELD_RESULT_VARIABLE, memory);
		if (varName != null && !varName.isEmpty())
			memory.setVariable(new ClickerObject(ObjectType.getType(result), result, varName));
	}

}
