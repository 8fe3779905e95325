/*
 * Defines a script step that changes the message of a dialog stored in Memory, either replacing it
 * now or queueing it behind the current one. The Dialog field is evaluated to find the
 * UserInfoWindow. The NewText field is passed unevaluated, and the window evaluates it later on
 * the Swing event thread.
 */
package modules.ktm.autoclicker.UserWindow;

import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

public class UserWindowChangeTextElement extends DataElementGenericPredefined {

    /**
     * ChangeType values: 100 replaces the shown text and 101 queues it; any other value makes run
     * throw.
     */
    public static final int TEXT_CHANGE_TYPE_REPLACE = 100;
    public static final int TEXT_CHANGE_TYPE_BUFFER = 101;

    public static final int FIELD_DIALOG_NAME = 0;
    public static final int FIELD_NEW_TEXT = 1;
    public static final int FIELD_CHANGE_TYPE = 2;

    private static final DataElementFieldDefinition[] fields = {
        new DataElementFieldDefinition("Dialog", ObjectTypeEnum.Expression, "Dialog:name"),
        new DataElementFieldDefinition("NewText", ObjectTypeEnum.Expression, "\"New text\""),
        new DataElementFieldDefinition("ChangeType", ObjectTypeEnum.Integer, TEXT_CHANGE_TYPE_REPLACE)
    };

    @Override
    protected DataElementFieldDefinition[] getFields() {
        return fields;
    }

    @Override
    public void run(Player player, final Memory state) {
        // A null result ends the step quietly; a value that is not a UserInfoWindow is also
        // ignored below.
        AtomValue object = calculateObject(FIELD_DIALOG_NAME, state);
        if (object == null) {
            return;
        }

        int changeType = calculateInteger(FIELD_CHANGE_TYPE, state);
        // Raw expression text, final so the Runnables below can capture it.
        final String newText = getString(FIELD_NEW_TEXT);
        if (object.getValue() instanceof UserInfoWindow) {
            final UserInfoWindow uiw = (UserInfoWindow) object.getValue();
            switch (changeType) {
                case TEXT_CHANGE_TYPE_REPLACE: {
                    // Posted to the event thread, so the text changes after run returns.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            uiw.setText(newText);
                        }
                    });
                }
                break;
                case TEXT_CHANGE_TYPE_BUFFER: {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            uiw.bufferText(newText);
                        }
                    });
                }
                break;
                default: {
                    // The exception message is just the number, e.g. "102".
                    throw new RuntimeException(changeType + "");
                }
            }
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
     * Fully qualified class name, used as the element's type ID.
     */
    public static String getXMLDataElementFlagName() {
        return UserWindowChangeTextElement.class.getName();
    }
}
