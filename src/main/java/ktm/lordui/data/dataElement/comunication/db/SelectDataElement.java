/*
 * Runs one SQL statement on a connection stored in memory. When the statement yields a result set,
 * every row is copied into an array of arrays and saved as a memory variable. run looks the
 * connection up by name, executes the query and builds one AtomValue per cell, whose type comes
 * from mapToType applied to the column's JDBC type. Statements without a result set leave memory
 * untouched.
 */
package ktm.lordui.data.dataElement.comunication.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class SelectDataElement extends DataElementGeneric {
    private static final DataElementFieldDefinition connection = new DataElementFieldDefinition("Connect", ObjectTypeEnum.Expression, "\"SQLConnection\"");
    private static final DataElementFieldDefinition query = new DataElementFieldDefinition("Query", ObjectTypeEnum.Expression, "\"Select * from bug_reports\"");
    private static final DataElementFieldDefinition resultVariableName = new DataElementFieldDefinition("ResultVariableName", ObjectTypeEnum.Expression, "\"ResultName\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1,2,36)));
    private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, false, new Version(1,2,36));

    public static final int FIELD_CONNECTION = 0;
    public static final int FIELD_QUERY = 1;
    public static final int FIELD_RESULT = 2;
    public static final int FIELD_RESULT_IS_GLOBAL = 3;

    public SelectDataElement(AutoclickerData data) {
        super();
    }

    @Override
    public int getFieldsCount() {
        return 4;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case FIELD_CONNECTION:
                return connection;
            case FIELD_QUERY:
                return query;
            case FIELD_RESULT:
                return resultVariableName;
            case FIELD_RESULT_IS_GLOBAL:
                return resultVariableIsGlobal;
            default:
                throw new RuntimeException(no + "");
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.SQLQuery;
    }

    @Override
    public void run(Player player, Memory memory) {
        try {
            // The connect field evaluates to the variable name under which the connect element
            // stored its Connection. A value of another kind fails the cast and is rewrapped
            // below.
            Connection con = (Connection) memory.getVariable(calculateString(FIELD_CONNECTION, memory), true).getValue();
            Statement statement = con.createStatement();

            String query = calculateString(FIELD_QUERY, memory);

            // execute returns true only when the first result is a ResultSet. For an update or DDL
            // statement it returns false, and no result variable is written.
            if (statement.execute(query)) {
                ResultSet rs = statement.getResultSet();

                ArrayList<AbstractTreeElement> results = new ArrayList<>();

                // The column count is read once. JDBC columns are 1-based, hence i + 1 below.
                int cols = rs.getMetaData().getColumnCount();

                // Example: two rows with columns id BIGINT and name VARCHAR give a list of two
                // Array atoms, each holding a Long atom and a String atom. A query with no rows
                // still stores an empty list.
                while (rs.next()) {
                    List<AbstractTreeElement> row = new ArrayList<>(cols);
                    for (int i = 0; i < cols; i++) {
                        int sqlType = rs.getMetaData().getColumnType(i + 1);

                        ObjectTypeEnum type = mapToType(sqlType);

                        // The cell keeps the object getObject returns, and a SQL NULL stays null.
                        // Only the type given alongside it comes from mapToType.
                        Object val = rs.getObject(i + 1);

                        row.add(new AtomValue(val, type));
                    }

                    results.add(new AtomValue(row, ObjectTypeEnum.Array));
                }

                String varName = calculateString(FIELD_RESULT, memory);

                // The result replaces whatever the variable held. The name is evaluated only after
                // all rows are read.
                ClickerObject co = new ClickerObject(ObjectTypeEnum.Array, results, varName);
                memory.setVariable(co, getBoolean(FIELD_RESULT_IS_GLOBAL));
                rs.close();
            }

            statement.close();
        } catch (Exception e) {
            throw new AutoclickerRuntimeException(e);
        }
    }

    // Maps a java.sql.Types code to the clicker type used for the column values
    private ObjectTypeEnum mapToType(int sqlType) {
        // Only integer, text and boolean codes get a specific type. BIGINT gives Long; INTEGER,
        // SMALLINT and TINYINT give Integer; the CHAR-like codes and SQLXML give String; BOOLEAN,
        // BIT and BINARY give Boolean. Decimal and floating numbers, dates, times, NCHAR and
        // LOB-like codes all give Other.
        switch (sqlType) {
            case Types.ARRAY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.NCLOB:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.NULL:
            case Types.OTHER:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.DATALINK:
            case Types.DISTINCT:
            case Types.JAVA_OBJECT:
            case Types.REF:
            case Types.STRUCT:
            case Types.NCHAR:
            case Types.LONGNVARCHAR:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.ROWID:
            case Types.FLOAT:
            case Types.REAL:
                return ObjectTypeEnum.Other;
            case Types.BIGINT:
                return ObjectTypeEnum.Long;
            case Types.INTEGER:
            case Types.TINYINT:
            case Types.SMALLINT:
                return ObjectTypeEnum.Integer;
            case Types.NVARCHAR:
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.SQLXML:
                return ObjectTypeEnum.String;
            case Types.BOOLEAN:
            case Types.BIT:
            case Types.BINARY:
                return ObjectTypeEnum.Boolean;
            default:
                // Any code not listed, for example Types.TIME_WITH_TIMEZONE, aborts the whole
                // query run, and run wraps this exception once more.
                throw new AutoclickerRuntimeException(LangSupportEngine.unknownType(sqlType));
        }
    }
}
