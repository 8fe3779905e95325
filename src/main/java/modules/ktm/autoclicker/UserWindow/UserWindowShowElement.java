/*
 * Defines a script step that opens a new message dialog and stores it in Memory as a variable, so
 * the change-text and hide steps can later find it by name. Content and DialogName are evaluated
 * as expressions. DialogGlobal is read as a plain boolean and passed to setVariable along with the
 * object.
 */
package modules.ktm.autoclicker.UserWindow;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class UserWindowShowElement extends DataElementGenericPredefined {

    public static final int FIELD_DIALOG_NAME = 0;
    public static final int FIELD_DIALOG_GLOBAL = 1;
    public static final int FIELD_CONTENT = 2;
    private static final DataElementFieldDefinition[] fields = {
        new DataElementFieldDefinition("DialogName", ObjectTypeEnum.Expression, "\"Dialog:name\""),
        new DataElementFieldDefinition("DialogGlobal", ObjectTypeEnum.Boolean, true),
        new DataElementFieldDefinition("Content", ObjectTypeEnum.Expression, "\"Tekst początkowy\"")
    };

    @Override
    protected DataElementFieldDefinition[] getFields() {
        return fields;
    }

    @Override
    public DataElementType getType() {
        return DataElementType.Extension;
    }

    @Override
    public String getTypeID() {
        return getXMLDataElementFlagName();
    }

    public static String getXMLDataElementFlagName() {
        return UserWindowShowElement.class.getName();
    }

    @Override
    public void run(Player player, Memory state) {
        String content = calculateString(FIELD_CONTENT, state);
        String varName = calculateString(FIELD_DIALOG_NAME, state);

        // No owner window is given; the already evaluated content is shown as the dialog's initial
        // text.
        UserInfoWindow uiw = new UserInfoWindow(null, state, content);
        uiw.doShow();
        // Each run creates a fresh window, stored under the name taken from the evaluated
        // DialogName field.
        ClickerObject co = new ClickerObject(UserWindowModule.USER_DIALOG, uiw, varName);
        state.setVariable(co, getBoolean(FIELD_DIALOG_GLOBAL));
    }
}
