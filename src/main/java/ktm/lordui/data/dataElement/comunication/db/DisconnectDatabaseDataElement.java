/*
 * Closes a JDBC connection that the connect element stored in memory, finding it by the name its
 * single expression field evaluates to.
 */
package ktm.lordui.data.dataElement.comunication.db;

import java.sql.Connection;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class DisconnectDatabaseDataElement extends DataElementGeneric {
    private static final DataElementFieldDefinition connection = new DataElementFieldDefinition("Connect", ObjectTypeEnum.Expression, "\"SQLConnection\"");

    public static final int FIELD_CONNECTION = 0;

    public DisconnectDatabaseDataElement(AutoclickerData data) {
        super();
    }

    @Override
    public int getFieldsCount() {
        return 1;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_CONNECTION:
                return connection;
            default:
                throw new RuntimeException(no + "");
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.SQLDisconnect;
    }

    @Override
    public void run(Player player, Memory memory) {
        try {
            // The field is evaluated to a variable name, not to the connection itself. A stored
            // value that is not a Connection fails the cast, and any failure, including one from
            // close, is rewrapped as AutoclickerRuntimeException. The variable stays in memory
            // after the connection is closed.
            Connection con = (Connection) memory.getVariable(calculateString(FIELD_CONNECTION, memory), true).getValue();
            con.close();
        } catch (Exception e) {
            throw new AutoclickerRuntimeException(e);
        }
    }
}
