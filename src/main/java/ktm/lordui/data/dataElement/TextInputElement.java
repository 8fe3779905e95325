/*
 * Element that types text through a virtual keyboard built on the memory's robot, passing it an
 * evaluated sleep length. Loading upgrades older files that stored only the text.
 */
package ktm.lordui.data.dataElement;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.inputDevice.VirtualKeyboard;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

import elteMex.Version;

public class TextInputElement extends DataElementGeneric {
    private static final DataElementFieldDefinition text=new DataElementFieldDefinition("Text", ObjectTypeEnum.Expression, "\"Text to type\"");
    /**
     * The sleep length is an expression defaulting to "0"; it also carries a TypeChange to Integer
     * at version 1.2.61.
     */
    private static final DataElementFieldDefinition sleepLength=new DataElementFieldDefinition("Sleep length", ObjectTypeEnum.Expression, "0", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.Integer, new Version(1, 2, 61)));
    public static final int TEXT_FIELD=0;    
    public static final int SLEEP_LENGTH_FIELD=1;    
    public DataElementType getType() {
        return DataElementType.TextInput;
    }
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case TEXT_FIELD:
                return text;
            case SLEEP_LENGTH_FIELD:
                return sleepLength;
        }
        throw new RuntimeException(no+"");
    }
    public int getFieldsCount() {
        return 2;
    }
    public void open(OpenByteBuffer obb) throws IOException {
        if (obb.fileVersion().olderThan(1, 2, 17)) {
            // Files older than 1.2.17 contain only the text field, so the sleep length is then set
            // to 50 rather than the default 0.
            readField((OpenByteBufferLordui) obb, TEXT_FIELD, ObjectTypeEnum.Expression, true);
            if (obb.fileVersion().olderThan(1, 0, 26)) {
                // Before 1.0.26 the text was stored raw, so it is wrapped in quotes to become a
                // string literal expression, e.g. Hello becomes "Hello".
                setValue(TEXT_FIELD, "\""+getString(TEXT_FIELD)+"\"");
            }
            setValue(SLEEP_LENGTH_FIELD, 50);
        } else {
            super.open(obb);
        }
    }
    public void run(Player player, Memory memory) {
        String txt=calculateValue(TEXT_FIELD, memory)+"";
        // The sleep expression must evaluate to an Integer, since the result is cast and unboxed
        // to int.
        int sleepLength=(Integer)calculateValue(SLEEP_LENGTH_FIELD, memory);
        VirtualKeyboard keyboard=new VirtualKeyboard(memory.getRobot(), sleepLength);
        keyboard.type(txt);
    }
    public String getText() {
        return getString(TEXT_FIELD);
    }
    public void setText(String text) {
        setValue(TEXT_FIELD, text);
    }
}
