/*
 * Opens a JDBC connection from a driver class name, a protocol, a server and a database, plus
 * key/value connection properties, and stores the open Connection as a memory variable. getField
 * and getCollectionDefinition expose six single fields and a two-column property collection,
 * indexed by the FIELD_ and COLLECTION_ constants. The select and disconnect elements later find
 * the connection by variable name, and the default name is SQLConnection in all three elements.
 */
package ktm.lordui.data.dataElement.comunication.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ConnectDatabaseDataElement extends DataElementGeneric {
    /**
     * Expression defaults are quoted so they evaluate to text. This field also carries a
     * TypeChange to String tied to a Version.
     */
    private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition("VariableName", ObjectTypeEnum.Expression, "\"SQLConnection\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1,2,36)));
    private static final DataElementFieldDefinition driver = new DataElementFieldDefinition("Driver", ObjectTypeEnum.Expression, "\"org.postgresql.Driver\"");
    private static final DataElementFieldDefinition protocol = new DataElementFieldDefinition("Protocol", ObjectTypeEnum.Expression, "\"jdbc:postgresql\"");
    private static final DataElementFieldDefinition serverURL = new DataElementFieldDefinition("Server", ObjectTypeEnum.Expression, "\"server.com\"");
    private static final DataElementFieldDefinition database = new DataElementFieldDefinition("Database", ObjectTypeEnum.Expression, "\"DatabaseName\"");
    private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, false, new Version(1,2,36));

    /**
     * The collection columns have no labels. Keys are stored as plain String text, while values
     * are expressions evaluated on each run.
     */
    private static final DataElementFieldDefinition propertieKeys = new DataElementFieldDefinition("", ObjectTypeEnum.String, "Key");
    private static final DataElementFieldDefinition propertieValues = new DataElementFieldDefinition("", ObjectTypeEnum.Expression, "\"Value\"");

    public static final int FIELD_VARIABLE_NAME = 0;
    public static final int FIELD_DRIVER = 1;
    public static final int FIELD_PROTOCOL = 2;
    public static final int FIELD_SERVER_URL = 3;
    public static final int FIELD_DATABASE = 4;
    public static final int FIELD_RESULT_IS_GLOBAL = 5;

    public static final int COLLECTION_KEY = 0;
    public static final int COLLECTION_VALUE = 1;

    public ConnectDatabaseDataElement(AutoclickerData data) {
        super();
    }

    @Override
    public int getFieldsCount() {
        return 6;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_VARIABLE_NAME:
                return variableName;
            case FIELD_DRIVER:
                return driver;
            case FIELD_PROTOCOL:
                return protocol;
            case FIELD_SERVER_URL:
                return serverURL;
            case FIELD_DATABASE:
                return database;
            case FIELD_RESULT_IS_GLOBAL:
                return resultVariableIsGlobal;
            default:
                throw new RuntimeException(no + "");
        }
    }

    @Override
    public DataElementFieldDefinition getCollectionDefinition(int collectionNo){
        switch (collectionNo){
            case COLLECTION_KEY:
                return propertieKeys;
            case COLLECTION_VALUE:
                return propertieValues;
            default:
                throw new RuntimeException(collectionNo + "");
        }
    }

    @Override
    public int getCollectionFieldsCount(){
        return 2;
    }

    @Override
    public DataElementType getType() {
        return DataElementType.SQLConnect;
    }

    @Override
    public void run(Player player, Memory memory) {
        try {
            String driver = calculateString(FIELD_DRIVER, memory);
            // Loads the driver class by name so a driver of that kind can register with
            // DriverManager before getConnection searches for one. An unknown class name raises
            // ClassNotFoundException, which the catch below rewraps as
            // AutoclickerRuntimeException.
            Class.forName(driver);

            String protocol = calculateString(FIELD_PROTOCOL, memory);
            String server = calculateString(FIELD_SERVER_URL, memory);
            String database = calculateString(FIELD_DATABASE, memory);
            String url = protocol + "://" + server + "/" + database;

            Properties props = new Properties();

            // Row i of the key column is paired with row i of the value column, for as many rows
            // as the key column has. Appending an empty string turns null into the text null, and
            // a repeated key overwrites the earlier one.
            for (int i = 0; i < getCollectionSize(COLLECTION_KEY); i++){
                String key = getCollectionValue(COLLECTION_KEY, i) + "";
                String value = calculateCollectionValue(COLLECTION_VALUE, i, memory) + "";
                props.setProperty(key, value);
            }

            Connection connect = DriverManager.getConnection(url, props);
            String varName = calculateString(FIELD_VARIABLE_NAME, memory);
            // The open Connection is stored as an Other object under the evaluated name, and the
            // boolean field chooses the scope passed to setVariable. The connection stays open
            // after run returns.
            memory.setVariable(new ClickerObject(ObjectTypeEnum.Other, connect, varName), getBoolean(FIELD_RESULT_IS_GLOBAL));
        } catch (Exception e) {
            throw new AutoclickerRuntimeException(e);
        }
    }
}
