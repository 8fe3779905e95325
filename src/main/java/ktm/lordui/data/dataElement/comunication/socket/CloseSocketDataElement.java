/*
 * Closes a socket held in memory. The socket expression is evaluated to a stored object, and its
 * value is checked to be a SocketObject before close is called.
 */
package ktm.lordui.data.dataElement.comunication.socket;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class CloseSocketDataElement extends DataElementGeneric {
    public static final int FIELD_SOCKET = 0;

    /**
     * The default is the bare word socketVariable, not a quoted string, so it evaluates to the
     * object that the open element stores under its quoted default name.
     */
    private static final DataElementFieldDefinition socket = new DataElementFieldDefinition("Socket", ObjectTypeEnum.Expression, "socketVariable");

    public CloseSocketDataElement() {
        super();
    }

    @Override
    public int getFieldsCount() {
        return 1;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_SOCKET:
                return socket;

            default:
                throw new RuntimeException(no + "");
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.closeSocket;
    }

    @Override
    public void run(Player player, Memory memory) {
        // A missing object and an object of another kind fail with different messages. Both
        // messages quote the raw field text rather than its evaluated value.
        ClickerObjectInterface object = calculateObject(FIELD_SOCKET, memory);
        if (object != null) {
            Object socketObj = object.getValue();
            if (socketObj instanceof SocketObject) {
                // Only IOException from close is caught and rewrapped. The object stays in memory,
                // wrapping a closed socket.
                try {
                    ((SocketObject) socketObj).close();
                } catch (IOException e) {
                    throw new AutoclickerRuntimeException(e);
                }
                object.getValue();
            } else {
                throw new AutoclickerRuntimeException(LangSupportEngine.expectedSocketFound(getString(FIELD_SOCKET), socket.toString()));
            }
        } else {
            throw new AutoclickerRuntimeException(LangSupportEngine.socketNotFound(getString(FIELD_SOCKET)));
        }
    }
}
