/*
 * Shows a generic popup window built from an array of field descriptions and a settings map. The
 * three expression fields are evaluated first, then a window variable is looked up by name. If
 * none exists, a new panel is created, wrapped as a Window object and stored, globally when the
 * flag is set; otherwise the stored panel is reused. In both cases the panel is built from the
 * current description and settings, so running the element again updates an existing window.
 */
package ktm.lordui.data.dataElement.window;

import java.util.List;
import java.util.Map;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.window.genericWindow.GenericWindowPanel;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class ShowGenericWindowDataElement extends DataElementGeneric{
	
	private static final DataElementFieldDefinition windowName = new DataElementFieldDefinition("Window variable name", ObjectTypeEnum.Expression, "\"WindowPointerName\""), windowGlobal = new DataElementFieldDefinition("Window variable global", ObjectTypeEnum.Boolean, false);
	private static final DataElementFieldDefinition fieldsDescription = new DataElementFieldDefinition("Popup description", ObjectTypeEnum.Expression, "[\"COLUMN\"]");
	private static final DataElementFieldDefinition windowSettings = new DataElementFieldDefinition("Window settings", ObjectTypeEnum.Expression, "createMap([\"Title\", \"Popup window\", \"MaxSize\", (800,600)])");

	/**
	 * Indices served by getField; getFieldsCount must stay equal to the number of cases.
	 */
	public static final int FIELD_FIELDS_DESCRIPTION = 0;
	public static final int FIELD_WINDOW_SETTINGS = 1;
	public static final int FIELD_WINDOW_NAME = 2;
	public static final int FIELD_WINDOW_GLOBAL = 3;

	@Override
	public DataElementType getType() {
		return DataElementType.showWindow;
	}

	@Override
	public String mapDataElementToText(boolean shortText) {
		return LangSupportEngine.showWindow();
	}
	
	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
			case FIELD_FIELDS_DESCRIPTION : return fieldsDescription;
			case FIELD_WINDOW_SETTINGS : return windowSettings;
			case FIELD_WINDOW_NAME : return windowName;
			case FIELD_WINDOW_GLOBAL : return windowGlobal;
			// Any index outside 0 to 3 is rejected, with the index itself as the message.
			default : throw new RuntimeException("" + fieldId);
		}
	}

	@Override
	public int getFieldsCount() {
		return 4;
	}

	@Override
	public void run(Player player, Memory state) {
		List<AbstractTreeElement> description = calculateObject(FIELD_FIELDS_DESCRIPTION, state, ObjectType.Array).getArrayValue();
		Map<ClickerObjectInterface, ClickerObjectInterface> windowSettings = calculateObject(FIELD_WINDOW_SETTINGS, state, ObjectType.Map).getMapValue();
		String name = calculateObject(FIELD_WINDOW_NAME, state, ObjectType.String).getStringValue();
		// The global flag is a plain Boolean field, read directly instead of being evaluated as an
		// expression.
		boolean global = (boolean) getValue(FIELD_WINDOW_GLOBAL);
		ClickerObject obj = state.getVariable(name, true);
		GenericWindowPanel panel;
		if (obj == null) {
			panel = new GenericWindowPanel("");
			obj = new ClickerObject(ObjectTypeEnum.Window, panel, name);
			state.setVariable(obj, global);
		} else {
			// An existing variable with this name must hold a GenericWindowPanel, or the cast
			// fails.
			panel = (GenericWindowPanel) obj.getValue();
		}
		panel.build(state, description, windowSettings);
	}
	
}
