package ktm.lordui.data.dataElement.inputDevice;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.listener.Listener;
import ktm.lordui.data.listener.ListenerManager;
import ktm.lordui.data.listener.ListenerRemover;
import ktm.lordui.data.listener.SubProcedureListener;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.NativeElementsManager;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerManager;

/**
 * Starts a global keyboard listener: every key press (or release) for which the filter is true runs the
 * sub-procedure on the given player, with the key code and the timestamp stored in the named variables.
 * The listener runs until it is stopped (StopListeners) or its player is removed.
 */
public class AddKeyboardListenerElement extends DataElementGenericElementOwner {
	public static final int FIELD_FILTER = 0;
	public static final int FIELD_KEYCODE_VARIABLE = 1;
	public static final int FIELD_PLAYER_NAME = 2;
	/** 0 = key pressed, 1 = key released. */
	public static final int FIELD_KEY_ACTION = 3;
	public static final int FIELD_TIMESTAMP_VARIABLE = 4;

	private static final DataElementFieldDefinition filter = new DataElementFieldDefinition("Filter", ObjectTypeEnum.Expression, "true");
	private static final DataElementFieldDefinition keycodeVariable = new DataElementFieldDefinition("Keycode variable", ObjectTypeEnum.Expression, "\"keyCode\"");
	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectTypeEnum.Expression, "\"KeyboardListener\"");
	private static final DataElementFieldDefinition keyAction = new DataElementFieldDefinition("Key action", ObjectTypeEnum.Integer, 0);
	private static final DataElementFieldDefinition timestampVariable = new DataElementFieldDefinition("Timestamp variable", ObjectTypeEnum.Expression, "\"timestamp\"");
	private static final DataElementProcedureDefinition keypressAction = new DataElementProcedureDefinition("KeypressAction");

	public AddKeyboardListenerElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.StartKeyboardListener;
	}

	@Override
	public int getFieldsCount() {
		return 5;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_FILTER:
			return filter;
		case FIELD_KEYCODE_VARIABLE:
			return keycodeVariable;
		case FIELD_PLAYER_NAME:
			return playerName;
		case FIELD_KEY_ACTION:
			return keyAction;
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
		return keypressAction;
	}

	@Override
	public int[] getRequiredNativeElements() {
		return new int[] { NativeElementsManager.INPUT_DEVICE_LISTENER };
	}

	@Override
	public void run(Player player, Memory memory) {
		final String keyVariable = calculateString(FIELD_KEYCODE_VARIABLE, memory);
		final String timeVariable = calculateString(FIELD_TIMESTAMP_VARIABLE, memory);
		final int direction = getInteger(FIELD_KEY_ACTION);
		requireHook(memory);
		Player target = memory.getAutoclickerData().getPlayerManager().getPlayer(calculateString(FIELD_PLAYER_NAME, memory));
		addListener(memory, target, new SubProcedureListener(new Memory(memory), target, Listener.TYPE_KEYPRESS, getProcedure(0)) {
			@Override
			public void play(Object otherData) {
				// {ctl, alt, shift, keycode, when, direction}
				Object[] event = (Object[]) otherData;
				if ((Integer) event[5] != direction) {
					return;
				}
				getMemory().setVariable(new ClickerObject(ObjectTypeEnum.Integer, event[3], keyVariable));
				getMemory().setVariable(new ClickerObject(ObjectTypeEnum.Long, event[4], timeVariable));
				if (Boolean.TRUE.equals(calculateValue(FIELD_FILTER, getMemory()))) {
					super.play(otherData);
				}
			}
		});
	}

	static void requireHook(Memory memory) {
		if (memory.getAutoclickerData().getNativeElements().getInputDeviceListenerManager().getCurrentListener() == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.noInputDevice());
		}
	}

	/** Registers the listener for the target player, keeping the player open until the listener stops. */
	static void addListener(Memory memory, Player target, Listener listener) {
		PlayerManager playerManager = memory.getAutoclickerData().getPlayerManager();
		ListenerManager listenerManager = playerManager.getListenerManager();
		target.setKeepOpenWhileEmpty(true);
		listenerManager.addListener(listener);
		ListenerRemover remover = new ListenerRemover(listener, target);
		playerManager.addPlayerValueListener(remover);
		listenerManager.addListenerListener(remover);
	}
}
