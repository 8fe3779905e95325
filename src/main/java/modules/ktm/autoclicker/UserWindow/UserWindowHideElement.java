/*
 * Defines a script step that hides a dialog window stored in Memory, found by evaluating its
 * Dialog field.
 */
package modules.ktm.autoclicker.UserWindow;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

public class UserWindowHideElement extends DataElementGenericPredefined {

    public static final int FIELD_DIALOG_NAME = 0;
    private static final DataElementFieldDefinition[] fields = {
        new DataElementFieldDefinition("Dialog", ObjectTypeEnum.Expression, "Dialog:name")
    };

    @Override
    protected DataElementFieldDefinition[] getFields() {
        return fields;
    }

    @Override
    public void run(Player player, Memory state) {
        // A null lookup, or a value other than a UserInfoWindow, makes the step do nothing.
        AtomValue object = calculateObject(FIELD_DIALOG_NAME, state);
        if (object == null) {
            return;
        }
        if (object.getValue() instanceof UserInfoWindow) {
            UserInfoWindow uiw = (UserInfoWindow)object.getValue();
            // Called directly on the running thread, unlike the text-change element, which posts
            // its calls to the Swing event thread.
            uiw.hideWindow();
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.Extension;
    }

    @Override
    public String getTypeID() {
        return getXMLDataElementFlagName();
    }

    /**
     * Returns the fully qualified class name, used by getTypeID.
     */
    public static String getXMLDataElementFlagName() {
        return UserWindowHideElement.class.getName();
    }
}
