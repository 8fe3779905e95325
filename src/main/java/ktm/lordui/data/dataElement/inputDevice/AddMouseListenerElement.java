package ktm.lordui.data.dataElement.inputDevice;

import java.awt.Point;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.listener.Listener;
import ktm.lordui.data.listener.SubProcedureListener;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.nativeOperations.compatibility.NativeElementsManager;
import ktm.lordui.player.Player;

/**
 * Starts a global mouse listener: every mouse press, release or move (as chosen) for which the filter is true
 * runs the sub-procedure on the given player, with the button (3001-3004), the position and the timestamp
 * stored in the named variables.
 */
public class AddMouseListenerElement extends DataElementGenericElementOwner {
	public static final int FIELD_FILTER = 0;
	public static final int FIELD_BUTTON_VARIABLE = 1;
	public static final int FIELD_POSITION_VARIABLE = 2;
	public static final int FIELD_PLAYER_NAME = 3;
	/** 1 = pressed, 2 = released, 3 = moved/dragged. */
	public static final int FIELD_MOUSE_ACTION = 4;
	public static final int FIELD_TIMESTAMP_VARIABLE = 5;

	private static final DataElementFieldDefinition filter = new DataElementFieldDefinition("Filter", ObjectTypeEnum.Expression, "true");
	private static final DataElementFieldDefinition buttonVariable = new DataElementFieldDefinition("Button variable", ObjectTypeEnum.Expression, "\"button\"");
	private static final DataElementFieldDefinition positionVariable = new DataElementFieldDefinition("Position variable", ObjectTypeEnum.Expression, "\"position\"");
	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectTypeEnum.Expression, "\"MouseListener\"");
	private static final DataElementFieldDefinition mouseAction = new DataElementFieldDefinition("Mouse action", ObjectTypeEnum.Integer, 1);
	private static final DataElementFieldDefinition timestampVariable = new DataElementFieldDefinition("Timestamp variable", ObjectTypeEnum.Expression, "\"timestamp\"");
	private static final DataElementProcedureDefinition clickAction = new DataElementProcedureDefinition("ClickAction");

	public AddMouseListenerElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.StartMouseListener;
	}

	@Override
	public int getFieldsCount() {
		return 6;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_FILTER:
			return filter;
		case FIELD_BUTTON_VARIABLE:
			return buttonVariable;
		case FIELD_POSITION_VARIABLE:
			return positionVariable;
		case FIELD_PLAYER_NAME:
			return playerName;
		case FIELD_MOUSE_ACTION:
			return mouseAction;
		case FIELD_TIMESTAMP_VARIABLE:
			return timestampVariable;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public int getProceduresCount() {
		return 1;
	}

	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int index) {
		return clickAction;
	}

	@Override
	public int[] getRequiredNativeElements() {
		return new int[] { NativeElementsManager.INPUT_DEVICE_LISTENER };
	}

	@Override
	public void run(Player player, Memory memory) {
		final String buttonVar = calculateString(FIELD_BUTTON_VARIABLE, memory);
		final String positionVar = calculateString(FIELD_POSITION_VARIABLE, memory);
		final String timeVar = calculateString(FIELD_TIMESTAMP_VARIABLE, memory);
		final int direction = getInteger(FIELD_MOUSE_ACTION);
		AddKeyboardListenerElement.requireHook(memory);
		Player target = memory.getAutoclickerData().getPlayerManager().getPlayer(calculateString(FIELD_PLAYER_NAME, memory));
		AddKeyboardListenerElement.addListener(memory, target, new SubProcedureListener(new Memory(memory), target, Listener.TYPE_MOUSECLICK, getProcedure(0)) {
			@Override
			public void play(Object otherData) {
				// {x, y, button, when, direction}
				Object[] event = (Object[]) otherData;
				if ((Integer) event[4] != direction) {
					return;
				}
				getMemory().setVariable(new ClickerObject(ObjectTypeEnum.Integer, event[2], buttonVar));
				getMemory().setVariable(new ClickerObject(ObjectTypeEnum.Point, new Point((Integer) event[0], (Integer) event[1]), positionVar));
				getMemory().setVariable(new ClickerObject(ObjectTypeEnum.Long, event[3], timeVar));
				if (Boolean.TRUE.equals(calculateValue(FIELD_FILTER, getMemory()))) {
					super.play(otherData);
				}
			}
		});
	}
}
