/*
 * Sends one message over a new TCP connection on each run. It evaluates the message, host and
 * port, connects, writes the whole text and closes the socket again. Unlike the open, print and
 * close elements, it keeps no socket in memory between runs.
 */
package ktm.lordui.data.dataElement.comunication.socket;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class DeprecatedPrintToSocketDataElement extends DataElementGeneric {
    public static final int FIELD_HOST = 0;
    public static final int FIELD_PORT = 1;
    public static final int FIELD_MESSAGE = 2;

    private static final DataElementFieldDefinition host = new DataElementFieldDefinition("Host address", ObjectTypeEnum.Expression, "\"localhost\"");
    /**
     * The port default is an unquoted number, so the expression evaluates to an integer for
     * calculateInteger.
     */
    private static final DataElementFieldDefinition port = new DataElementFieldDefinition("Port", ObjectTypeEnum.Expression, "80");
    private static final DataElementFieldDefinition message = new DataElementFieldDefinition("Message", ObjectTypeEnum.Expression, "\"Message to send\"");

    public DeprecatedPrintToSocketDataElement() {
        super();
    }

    @Override
    public int getFieldsCount() {
        return 3;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_HOST:
                return host;
            case FIELD_PORT:
                return port;
            case FIELD_MESSAGE:
                return message;

            default:
                throw new RuntimeException(no + "");
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.printToSocketDEPRECATED;
    }

    @Override
    public void run(Player player, Memory memory) {
        Socket socket = null;
        // All three fields are evaluated before connecting, so an expression error happens without
        // any network activity.
        String text = calculateString(FIELD_MESSAGE, memory);
        String host = calculateString(FIELD_HOST, memory);
        Integer port = calculateInteger(FIELD_PORT, memory);

        try {
            socket = new Socket(host, port);
            // This OutputStreamWriter constructor uses the platform default charset to turn the
            // text into bytes.
            OutputStreamWriter osw = new OutputStreamWriter(socket.getOutputStream());
            osw.write(text, 0, text.length());
            // flush pushes the buffered text onto the socket before the finally block closes it.
            osw.flush();
        } catch (IOException e) {
            throw new AutoclickerRuntimeException(e);
        } finally {
            try {
                // socket is still null when the constructor itself failed, as with an unknown host
                // or a refused connection, so there is nothing to close.
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                throw new AutoclickerRuntimeException(e);
            }
        }
    }
}
