/*
 * Ends a procedure with a value. run evaluates the single expression field and stores the result
 * as the function's returned object in memory. It then raises the return flag that
 * ProcedureCallDynamicByNameElement clears around its direct calls.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

public class ReturnValueElement extends DataElementGeneric {

	public static final int RETURN_VALUE = 0;
	private static final DataElementFieldDefinition returnValue =
			new DataElementFieldDefinition("ReturnValue", ObjectTypeEnum.Expression, "\"Value\"");

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		// Only one field exists, so every index maps to the return value definition.
		return returnValue;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ReturnValue;
	}

	@Override
	public void run(Player player, Memory memory) {

		AtomValue returnedValue = calculateObject(RETURN_VALUE, memory, null);

		memory.setFunctionReturnedObject(returnedValue);

		memory.setReturnCurrentCallByNameProcedure(true);

	}

}
