/*
 * Connects a TCP socket to a host and port and keeps it in memory, wrapped in a SocketObject,
 * under a name evaluated from an expression. Later print and close elements can then use the same
 * connection. The fourth field chooses the scope passed to setVariable.
 */
package ktm.lordui.data.dataElement.comunication.socket;

import java.io.IOException;
import java.net.Socket;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class OpenSocketDataElement extends DataElementGeneric {
    public static final int FIELD_HOST = 0;
    public static final int FIELD_PORT = 1;
    public static final int FIELD_VARIABLENAME = 2;
    public static final int FIELD_VARIABLEISGLOBAL = 3;

    private static final DataElementFieldDefinition host = new DataElementFieldDefinition("Host address", ObjectTypeEnum.Expression, "\"localhost\"");
    private static final DataElementFieldDefinition port = new DataElementFieldDefinition("Port", ObjectTypeEnum.Expression, "80");
    /**
     * Unlike the socket field of the print and close elements, this default is quoted. It
     * evaluates to the name to store under, not to an existing object.
     */
    private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition("Socket variable", ObjectTypeEnum.Expression, "\"socketVariable\"");
    private static final DataElementFieldDefinition variableIsGlobal = new DataElementFieldDefinition("Variable is global", ObjectTypeEnum.Boolean, false);

    public OpenSocketDataElement() {
        super();
    }

    @Override
    public int getFieldsCount() {
        return 4;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_HOST:
                return host;
            case FIELD_PORT:
                return port;
            case FIELD_VARIABLENAME:
                return variableName;
            case FIELD_VARIABLEISGLOBAL:
                return variableIsGlobal;
            default:
                throw new RuntimeException(no + "");
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.openSocket;
    }

    @Override
    public void run(Player player, Memory memory) {
        // The name, host and port are evaluated before connecting. Whatever these expressions
        // throw is outside the try block and is not rewrapped.
        String fullName = calculateString(FIELD_VARIABLENAME, memory);

        String host = calculateString(FIELD_HOST, memory);
        Integer port = calculateInteger(FIELD_PORT, memory);

        try {
            // The Socket constructor connects immediately. An unknown host or a refused connection
            // raises an IOException, and nothing is stored.
            Socket socket = new Socket(host, port);
            SocketObject socketObject = new SocketObject(socket);
            ClickerObject co = new ClickerObject(ObjectTypeEnum.Other, socketObject, fullName);
            // The stored value is the SocketObject, which the print and close elements test for
            // with instanceof. A raw Socket stored here would fail that test.
            memory.setVariable(co, getBoolean(FIELD_VARIABLEISGLOBAL));
        } catch (IOException e) {
            throw new AutoclickerRuntimeException(e);
        }
    }
}
