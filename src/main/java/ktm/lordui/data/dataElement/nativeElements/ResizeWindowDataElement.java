package ktm.lordui.data.dataElement.nativeElements;

import java.awt.Rectangle;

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

/**
 * Moves and resizes an operating system window to the given area.
 */
public class ResizeWindowDataElement extends DataElementGeneric {

	public static final int FIELD_WINDOW = 0;
	public static final int FIELD_AREA = 1;

	private static final DataElementFieldDefinition[] fields = {
			new DataElementFieldDefinition("Window", ObjectTypeEnum.Expression, "activeWindow()"),
			new DataElementFieldDefinition("Area", ObjectTypeEnum.Expression, "(0, 0, 800, 600)") };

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
		return DataElementType.resizeWindow;
	}

	@Override
	public void run(Player player, Memory memory) {
		WindowOperations wo = ActivateWindow.getWindowOperations(memory);
		Object win = calculateValue(FIELD_WINDOW, memory);
		if (win instanceof String)
			win = wo.getWindowOfTitle((String) win);
		Rectangle area = calculateArea(FIELD_AREA, memory);
		if (area == null)
			throw new AutoclickerRuntimeException(LangSupportEngine.VALUE_EXPECTED() + ": " + getString(FIELD_AREA));
		if (win != null)
			wo.moveWindow(win, area.x, area.y, area.width, area.height);
	}

	@Override
	public int[] getRequiredNativeElements() {
		return new int[] { NativeElementsManager.WINDOW_OPERATIONS };
	}

}
