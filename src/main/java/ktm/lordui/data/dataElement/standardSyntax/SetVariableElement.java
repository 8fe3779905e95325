/*
 * Assigns, clears or persists a named value. run evaluates a name expression and a value
 * expression, then writes or removes the name in either the memory's variables or the project's
 * constants, depending on the persistent flag. open converts elements saved by older file
 * versions. debug records a declaration of the variable's inferred type through DebugRuntime.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.debug.DebugDeclaration;
import ktm.lordui.data.debug.DebugDeclarationType;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

public class SetVariableElement extends DataElementGeneric {

	public static final int VARIABLE_NAME = 0;
	public static final int FIELD_EXPRESSION_VALUE = 1;
	public static final int PERSISTENT = 2;

	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition(
			"Variable name", ObjectTypeEnum.Expression, "\"variableName\"");
	private static final DataElementFieldDefinition expression = new DataElementFieldDefinition(
			"Expression", ObjectTypeEnum.Expression, "\"Assigned expression\"");
	private static final DataElementFieldDefinition persistant = new DataElementFieldDefinition(
			"Persistant", ObjectTypeEnum.Boolean, false);

	@Override
	public DataElementType getType() {
		return DataElementType.SetVariable;
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Before 1.2.13 only the name and expression fields were stored, so those two are read
		// directly and the persistent flag is set to false.
		if (obb.fileVersion().olderThan(1, 2, 13)) {
			for (int i = 0; i < 2; i++) {
				readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
			}
			setValue(2, false);
		} else {
			super.open(obb);
		}
		// Before 1.2.14 the name field was plain text. Wrapping it in quotes makes it a string
		// literal, so myVar turns into "myVar".
		if (obb.fileVersion().olderThan(1, 2, 14)) {
			setValue(VARIABLE_NAME, "\"" + getString(VARIABLE_NAME) + "\"");
		}
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case VARIABLE_NAME:
			return variableName;
		case FIELD_EXPRESSION_VALUE:
			return expression;
		case PERSISTENT:
			return persistant;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	protected boolean expressionMayBeEmpty(int expressionNo) {
		if (expressionNo == FIELD_EXPRESSION_VALUE) {
			/*
			 * Jeśli wyrażenie ma zero długości, to oznacza wyczyszczenie
			 * zmiennej.
			 */
			return true;
		}
		// Every other field, including the name, must not be empty.
		return false;
	}

	@Override
	public void run(Player player, Memory memory) {

		// The value may be null because an empty value expression is allowed; the name is always
		// evaluated as a String.
		AtomValue value = calculateObject(FIELD_EXPRESSION_VALUE, memory, null);
		String varName =
				calculateObject(VARIABLE_NAME, memory, ObjectType.String).getStringValue();

		// A null value removes the name from the constants when the persistent flag is set,
		// otherwise from memory.
		if (value == null) {
			if (getBoolean(2)) {
				memory.getAutoclickerData().getConstants().removeConstant(varName);
			} else {
				memory.removeValue(varName);
			}
		} else {
			ClickerObject co = new ClickerObject(value.getType(), value.getValue(), varName);
			if (getBoolean(2)) {
				// Persisting also removes any memory variable of the same name before the constant
				// is added.
				memory.removeValue(varName);
				memory.getAutoclickerData().getConstants().addConstant(co);
			} else {
				memory.setVariable(co);
			}
		}

	}

	public void setVariableName(String variableName) {
		setValue(VARIABLE_NAME, variableName);
	}

	public String getExpression() {
		return getString(FIELD_EXPRESSION_VALUE);
	}

	public void setExpression(String expression) {
		setValue(FIELD_EXPRESSION_VALUE, expression);
	}

	@Override
	public void debug(LinkedList<DebugMessage> debugMsgs, DebugRuntime debugTime) {
		super.debug(debugMsgs, debugTime);

		try {
			// The type is inferred from the expression text using the debug data, and the name is
			// evaluated with no runtime memory.
			ObjectType type = (Parsing.getInstance().calculateType(getExpression(), true,
					debugTime.getData()));
			String varName = calculateObject(VARIABLE_NAME, null, ObjectType.String)
					.getStringValue();

			debugTime.putElement(debugMsgs, varName,
					new DebugDeclaration(type, DebugDeclarationType.DataElement));
		} catch (Exception e) {
			// błędy obliczania przy debugowaniu są pomijane
		}

	}

}
