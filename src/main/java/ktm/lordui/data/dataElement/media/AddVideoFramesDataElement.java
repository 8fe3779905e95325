/*
 * Appends one image as a frame to a MovieRecordObject held in a script variable. run computes the
 * variable name from the first field and looks that variable up in memory. It then computes the
 * image from the second field and passes it to the record's addVideoFrame. The record must already
 * be stored under that name, as InitVideoDataElement does.
 */
package ktm.lordui.data.dataElement.media;

import java.awt.image.BufferedImage;

import ktm.lordui.data.AutoclickerData;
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
 * Add a frame to a video.
 * 
 */
public class AddVideoFramesDataElement extends DataElementGeneric {
    private final static DataElementFieldDefinition videoVariable = new DataElementFieldDefinition("videoVariable", ObjectTypeEnum.Expression, "\"VideoVariable\"");
    private final static DataElementFieldDefinition imageExpression = new DataElementFieldDefinition("image", ObjectTypeEnum.Expression, "imageToAdd");

    /**
     * Field ids are the indexes that getField accepts, and getFieldsCount returns 2 to match ids 0
     * and 1.
     */
    public final static int FIELD_VIDEO_VARIABLE = 0;
    public final static int FIELD_IMAGE = 1;

    public AddVideoFramesDataElement(AutoclickerData data) {

    }

    @Override
    public int getFieldsCount() {
        return 2;
    }

    @Override
    public DataElementFieldDefinition getField(int fieldId) {
        switch (fieldId) {
            case FIELD_VIDEO_VARIABLE: return videoVariable;
            case FIELD_IMAGE: return imageExpression;
        }
        // Any id other than 0 or 1 fails, with the id itself as the message.
        throw new RuntimeException(""+fieldId);
    }

    @Override
    public DataElementType getType() {
        return DataElementType.addFrameToVideo;
    }

    @Override
    public void run(Player player, Memory memory) {
        String varName = calculateString(FIELD_VIDEO_VARIABLE, memory);
        ClickerObject videoCO = memory.getVariable(varName, true);
        // The image is computed before the null check, so an error in the image expression is
        // raised ahead of a missing-variable error.
        BufferedImage frame = calculateImage(FIELD_IMAGE, memory);

        if (videoCO == null)
            throw new AutoclickerRuntimeException(LangSupportEngine.VariableNotFound(varName));

        // The cast throws ClassCastException if the variable holds anything other than a
        // MovieRecordObject.
        MovieRecordObject obj = (MovieRecordObject)videoCO.getValue();
        obj.addVideoFrame(frame);
    }
}
