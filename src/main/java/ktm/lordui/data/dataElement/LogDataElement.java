/*
 * Element with one expression field that, when run, evaluates the expression against memory and
 * writes the result to the info log.
 */
package ktm.lordui.data.dataElement;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class LogDataElement extends DataElementGeneric {
    private static final DataElementFieldDefinition logExpression=new DataElementFieldDefinition("Log Expression", ObjectTypeEnum.Expression, "\"Value to log\"");
    public DataElementType getType() {
        return DataElementType.Log;
    }
    public DataElementFieldDefinition getField(int no) {
        // The index is ignored: with a single field, every number returns the log expression
        // definition.
        return logExpression;
    }
    public int getFieldsCount() {
        return 1;
    }
    public void run(Player player, Memory memory) {
        // Concatenating with an empty string turns any result into text, including a null result,
        // which becomes "null".
        String val=calculateValue(0, memory)+"";
        Logging.info(val);
    }
    public String getLogExpression() {
        return getString(0);
    }
    public void setLogExpression(String logExpression) {
        setValue(0, logExpression);
    }
}
