/*
 * Writes a text message to a socket that the open element stored in memory, reusing the writer
 * held by the SocketObject. The socket expression is evaluated to the stored object and its value
 * is checked to be a SocketObject. Only then is the message evaluated, logged and written. The
 * socket stays open for further writes until a close element runs.
 */
package ktm.lordui.data.dataElement.comunication.socket;

import java.io.IOException;
import java.io.OutputStreamWriter;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class PrintToSocketDataElement extends DataElementGeneric {
    public static final int FIELD_SOCKET = 0;
    public static final int FIELD_MESSAGE = 1;

    /**
     * This default is bare and unquoted, like the close element's, so it evaluates to the stored
     * socket object itself rather than to a name.
     */
    private static final DataElementFieldDefinition socket = new DataElementFieldDefinition("socket", ObjectTypeEnum.Expression, "socketVariable");
    private static final DataElementFieldDefinition message = new DataElementFieldDefinition("Message", ObjectTypeEnum.Expression, "\"Message to send\"");

    public PrintToSocketDataElement() {
        super();
    }

    @Override
    public int getFieldsCount() {
        return 2;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_SOCKET:
                return socket;
            case FIELD_MESSAGE:
                return message;
            default:
                throw new RuntimeException(no + "");
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.printToSocket;
    }

    @Override
    public void run(Player player, Memory memory) {
        ClickerObjectInterface object = calculateObject(FIELD_SOCKET, memory);
        if (object != null) {
            Object socketObj = object.getValue();
            // A value of another kind reports the raw field text and this field's definition. A
            // null object reports the socket as not found.
            if (socketObj instanceof SocketObject) {
                try {
                    OutputStreamWriter outToSocket = ((SocketObject) socketObj).getOutToSocket();
                    String message = calculateString(FIELD_MESSAGE, memory);
                    Logging.info("Printing to socket: " + message);
                    // The full string is written from offset 0 with no line ending added. flush
                    // sends it right away instead of leaving it in the writer's buffer, and only
                    // IOException from these calls is rewrapped.
                    outToSocket.write(message, 0, message.length());
                    outToSocket.flush();
                } catch (IOException e) {
                    throw new AutoclickerRuntimeException(e);
                }
            } else {
                throw new AutoclickerRuntimeException(LangSupportEngine.expectedSocketFound(getString(FIELD_SOCKET), socket.toString()));
            }
        } else {
            throw new AutoclickerRuntimeException(LangSupportEngine.socketNotFound(getString(FIELD_SOCKET)));
        }
    }
}
