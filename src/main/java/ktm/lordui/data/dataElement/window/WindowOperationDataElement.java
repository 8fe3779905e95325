/*
 * Accepts and/or hides a generic window held in a variable. It evaluates the window expression and
 * two boolean expressions. Accepting runs first, and when accept reports failure the element
 * stops, so the window stays shown even if hiding was requested.
 */
package ktm.lordui.data.dataElement.window;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.window.genericWindow.GenericWindowPanel;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class WindowOperationDataElement extends DataElementGeneric{
	
	private static final DataElementFieldDefinition windowVariable = new DataElementFieldDefinition("Window", ObjectTypeEnum.Expression, "WindowPointerName");
	private static final DataElementFieldDefinition accept = new DataElementFieldDefinition("Accept", ObjectTypeEnum.Expression, "true");
	private static final DataElementFieldDefinition hide = new DataElementFieldDefinition("Hide", ObjectTypeEnum.Expression, "true");
	
	/**
	 * Indices served by getField; getFieldsCount returns 3 to match.
	 */
	public static final int FIELD_WINDOW = 0;
	public static final int FIELD_ACCEPT = 1;
	public static final int FIELD_HIDE = 2;
	
	@Override
	public DataElementType getType() {
		return DataElementType.hideAcceptWindow;
	}

	@Override
	public String mapDataElementToText(boolean shortText) {
		return LangSupportEngine.hideAcceptWindow();
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
			case FIELD_WINDOW : return windowVariable;
			case FIELD_ACCEPT : return accept;
			case FIELD_HIDE : return hide;
			default : throw new RuntimeException("" + fieldId);
		}
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public void run(Player player, Memory state) {
		// The window expression must evaluate to a GenericWindowPanel and both flags to booleans,
		// or the casts fail.
		GenericWindowPanel window = (GenericWindowPanel) calculateObject(FIELD_WINDOW, state).getValue();
		boolean accept = (boolean) calculateValue(FIELD_ACCEPT, state);
		boolean hide = (boolean) calculateValue(FIELD_HIDE, state);
		if (accept) {
			if (!window.accept(state)) {
				return;
			}
		}
		if (hide) {
			window.hide();
		}
	}
	
	/**
	 * The type ID is the class's fully qualified name, also available without an instance through
	 * getXMLDataElementFlagName.
	 */
	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}
	
	public static String getXMLDataElementFlagName() {
		return WindowOperationDataElement.class.getName();
	}

}
