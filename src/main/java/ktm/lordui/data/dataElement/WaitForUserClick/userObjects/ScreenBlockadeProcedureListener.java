package ktm.lordui.data.dataElement.WaitForUserClick.userObjects;

import java.awt.Rectangle;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeWindow;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

/** Adds a click area to the screen blockade; a click on it runs the OnClick sub-procedure on the named player. */
public class ScreenBlockadeProcedureListener extends DataElementGenericElementOwner {

	public static final int FIELD_AREA = 0;
	public static final int FIELD_VARIABLE_NAME = 1;
	public static final int FIELD_PLAYER_NAME = 2;

	public static final int PROCEDURE_ON_CLICK = 0;

	private static final int LISTENER_TYPE = 7;

	private static final DataElementFieldDefinition area =
			new DataElementFieldDefinition("Area", ObjectTypeEnum.Expression, "(0, 0, 100, 100)");
	private static final DataElementFieldDefinition variableName =
			new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"ScreenBlockade\"",
					new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
	private static final DataElementFieldDefinition playerName =
			new DataElementFieldDefinition("Player name", ObjectTypeEnum.Expression, "\"ScreenBlockade\"");

	private static final DataElementProcedureDefinition onClick = new DataElementProcedureDefinition("OnClick");

	public ScreenBlockadeProcedureListener(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_AREA:
			return area;
		case FIELD_VARIABLE_NAME:
			return variableName;
		case FIELD_PLAYER_NAME:
			return playerName;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public int getProceduresCount() {
		return 1;
	}

	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int index) {
		return onClick;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ScreenBlockadeProcedure;
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VARIABLE_NAME, memory);
		ClickerObject obj = memory.getVariable(varName, true);
		ScreenBlockadeWindow blockade;
		if (obj == null) {
			blockade = new ScreenBlockadeWindow(memory);
			memory.setVariable(new ClickerObject(ObjectTypeEnum.ScreenBlockade, blockade, varName));
		} else if (obj.getValue() instanceof ScreenBlockadeWindow) {
			blockade = (ScreenBlockadeWindow) obj.getValue();
		} else {
			throw new RuntimeException(LangSupportEngine.variableNotBlockade(varName));
		}
		Rectangle r = calculateObject(FIELD_AREA, memory, ObjectType.Rectangle).getArea();
		if (r == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.VALUE_EXPECTED());
		}
		blockade.addScreenBlockade(new ClickArea(r, memory));
	}

	/** One click area added by a run; the click handler sees the variables of that run. */
	private class ClickArea implements ScreenBlockadeListener {

		private final Rectangle area;
		private final Memory memory;

		ClickArea(Rectangle area, Memory memory) {
			this.area = area;
			this.memory = memory;
		}

		@Override
		public Rectangle getArea(Memory blockadeMemory) {
			return area;
		}

		@Override
		public void clicked(Memory blockadeMemory, int x, int y) {
			getData().getPlayerManager().runListener(new Memory(memory), getProcedure(PROCEDURE_ON_CLICK),
					calculateString(FIELD_PLAYER_NAME, memory), LISTENER_TYPE);
		}
	}
}
