package ktm.lordui.data.dataElement.arrow;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.arrow.ShowOrMoveArrowElement.ArrowWindow;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.exceptions.VariableNotFound;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

/** Hides the arrow stored in the variable. */
public class HideArrowElement extends DataElementGeneric {

	public static final int FIELD_VARIABLE_NAME = 0;

	private static final DataElementFieldDefinition variableName =
			new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"Arrow\"",
					new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return variableName;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.HideArrowElement;
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VARIABLE_NAME, memory);
		ClickerObject obj = memory.getVariable(varName, true);
		if (obj == null) {
			throw new VariableNotFound(varName);
		}
		if (!(obj.getValue() instanceof ArrowWindow)) {
			throw new AutoclickerRuntimeException(LangSupportEngine.wrongArgumentType2(
					getString(FIELD_VARIABLE_NAME), obj.getType(), ObjectType.Other));
		}
		ArrowWindow arrow = (ArrowWindow) obj.getValue();
		memory.removeHaltActionListener(arrow);
		arrow.run();
	}
}
