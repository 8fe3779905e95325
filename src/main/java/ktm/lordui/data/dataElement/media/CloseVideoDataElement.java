/*
 * Closes the MovieRecordObject stored in a named script variable by calling its close with false.
 * The single field is an expression whose string value names the variable. A missing variable
 * raises an AutoclickerRuntimeException with a VariableNotFound message.
 */
package ktm.lordui.data.dataElement.media;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.video.MovieRecordObject;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

/**
 * Close a video.
 * 
 */
public class CloseVideoDataElement extends DataElementGeneric {
    private final static DataElementFieldDefinition videoVariable = new DataElementFieldDefinition("videoVariable", ObjectTypeEnum.Expression, "\"VideoVariable\"");

    public final static int FIELD_VIDEO_VARIABLE = 0;

    public CloseVideoDataElement() {

    }

    @Override
    public int getFieldsCount() {
        return 1;
    }

    @Override
    public DataElementFieldDefinition getField(int fieldId) {
        switch (fieldId) {
            case FIELD_VIDEO_VARIABLE: return videoVariable;
        }
        // Only id 0 is defined, so every other id fails with the id as the message.
        throw new RuntimeException(""+fieldId);
    }

    @Override
    public DataElementType getType() {
        return DataElementType.videoClose;
    }

    @Override
    public void run(Player player, Memory memory) {
        String varName = calculateString(FIELD_VIDEO_VARIABLE, memory);
        ClickerObject videoCO = memory.getVariable(varName, true);

        if (videoCO == null)
            throw new AutoclickerRuntimeException(LangSupportEngine.VariableNotFound(varName));

        // A variable holding any other value type makes this cast throw ClassCastException.
        MovieRecordObject obj = (MovieRecordObject)videoCO.getValue();
        obj.close(false);
    }
}
