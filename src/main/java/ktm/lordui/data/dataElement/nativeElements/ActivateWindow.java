package ktm.lordui.data.dataElement.nativeElements;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.WindowOperations;
import ktm.lordui.nativeOperations.compatibility.NativeElementsManager;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 * Activates an operating system window given by its pointer or by the beginning of its title.
 * Nothing happens if there is no such window.
 */
public class ActivateWindow extends DataElementGeneric {

	public static final int FIELD_WINDOW = 0;

	private static final DataElementFieldDefinition window = new DataElementFieldDefinition("Window", ObjectTypeEnum.Expression,
			"\"WindowTitle\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldID) {
		return window;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ActivateWindow;
	}

	@Override
	public void run(Player player, Memory memory) {
		WindowOperations wo = getWindowOperations(memory);
		Object win = calculateValue(FIELD_WINDOW, memory);
		if (win instanceof String)
			win = wo.getWindowOfTitle((String) win);
		if (win != null)
			wo.windowActivate(win);
	}

	@Override
	public int[] getRequiredNativeElements() {
		return new int[] { NativeElementsManager.WINDOW_OPERATIONS };
	}

	static WindowOperations getWindowOperations(Memory memory) {
		WindowOperations wo = memory.getAutoclickerData().getNativeElements().getWindowOperations();
		if (wo == null)
			throw new AutoclickerRuntimeException(LangSupportEngine.windowOperationsNotLoaded());
		return wo;
	}

}
