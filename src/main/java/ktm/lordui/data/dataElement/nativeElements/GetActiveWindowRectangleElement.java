package ktm.lordui.data.dataElement.nativeElements;

import java.awt.Rectangle;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.nativeOperations.WindowOperations;
import ktm.lordui.nativeOperations.compatibility.NativeElementsManager;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 * Stores the area of the active operating system window into a variable.
 */
public class GetActiveWindowRectangleElement extends DataElementGeneric {

	public static final int FIELD_VARIABLE_NAME = 0;
	public static final int FIELD_VARIABLE_IS_GLOBAL = 1;

	private static final DataElementFieldDefinition[] fields = {
			new DataElementFieldDefinition("VariableName", ObjectTypeEnum.Expression, "\"ActiveWindowArea\"",
					new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36))),
			new DataElementFieldDefinition("Variable is global", ObjectTypeEnum.Boolean, false, new Version(1, 2, 36)) };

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
		return DataElementType.GetActiveWindowCoordinates;
	}

	@Override
	public void run(Player player, Memory memory) {
		WindowOperations wo = ActivateWindow.getWindowOperations(memory);
		Rectangle r = wo.getWindowCoordinates(wo.getActiveWindowPointer());
		r.width -= r.x;
		r.height -= r.y;
		String varName = calculateString(FIELD_VARIABLE_NAME, memory);
		memory.setVariable(new ClickerObject(ObjectTypeEnum.Rectangle, r, varName), getBoolean(FIELD_VARIABLE_IS_GLOBAL));
	}

	@Override
	public int[] getRequiredNativeElements() {
		return new int[] { NativeElementsManager.WINDOW_OPERATIONS };
	}

}
