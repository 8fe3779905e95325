/*
 * Keyboard element that evaluates a key-code expression and drives the memory's robot with it.
 * Depending on its integer Action field, it presses the key, releases it, or presses then releases
 * it. Loading reads the action, then reads the key either as a raw int from older files or as a
 * stored field.
 */
package ktm.lordui.data.dataElement;

import io.OpenByteBuffer;

import java.awt.event.KeyEvent;
import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

public class PressElement extends DataElementGeneric {
    /**
     * Codes stored in the Action field; new definitions default to ACTION_CLICKED.
     */
    public static final int ACTION_PRESS=200;
    public static final int ACTION_RELEASE=201;
    public static final int ACTION_CLICKED=202;
    
    private static final DataElementFieldDefinition action=new DataElementFieldDefinition("Action", ObjectTypeEnum.Integer, ACTION_CLICKED);
    /**
     * The default key expression is the numeric code of Enter as text, since the field is an
     * expression evaluated at run time.
     */
    private static final DataElementFieldDefinition key=new DataElementFieldDefinition("Key", ObjectTypeEnum.Expression, KeyEvent.VK_ENTER+"");
    public static final int FIELD_ACTION=0;
    public static final int FIELD_KEYCODE=1;
    
    /**Create element with provided parameters
     */
    public PressElement(int action, String key) {
        setValue(FIELD_ACTION, action);
        setValue(FIELD_KEYCODE, key);
    }
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_ACTION:
                return action;
            case FIELD_KEYCODE:
                return key;
        }
        throw new RuntimeException(no+"");
    }
    public int getFieldsCount() {
        return 2;
    }
    public void run(Player player, Memory memory) {
        // The expression result is cast and unboxed to int, so the key expression has to evaluate
        // to an Integer.
        int keyCode=(Integer)calculateValue(FIELD_KEYCODE, memory);
        switch (getInteger(FIELD_ACTION)) {
            case ACTION_PRESS:
                memory.getRobot().keyPress(keyCode);
                break;
            case ACTION_RELEASE:
                memory.getRobot().keyRelease(keyCode);
                break;
            case ACTION_CLICKED:
                memory.getRobot().keyPress(keyCode);
                memory.getRobot().keyRelease(keyCode);
                break;
            // Any action code other than the three constants stops the run with an exception
            // carrying that code.
            default:
                throw new RuntimeException(getInteger(FIELD_ACTION)+"");
        }
    }
    public DataElementType getType() {
        return DataElementType.KeyboardEvent;
    }
    public void open(OpenByteBuffer obb) throws IOException {
        readField((OpenByteBufferLordui)obb, FIELD_ACTION, ObjectTypeEnum.Integer, false);
        if (obb.fileVersion().olderThan(1, 0, 29)) {
            // Files older than 1.0.29 saved the key as a plain int, which is turned into its
            // decimal text so it loads as an expression, e.g. 10 becomes "10".
            setValue(FIELD_KEYCODE, obb.readInt()+"");
        } else {
            readField((OpenByteBufferLordui)obb, FIELD_KEYCODE, ObjectTypeEnum.String, true);
        }
    }
}
