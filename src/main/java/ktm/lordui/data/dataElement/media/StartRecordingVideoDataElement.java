/*
 * Starts capturing a screen area and sound into a MovieRecordObject held in a script variable. run
 * finds the record by name, computes the sound input line name and the area to record, and can
 * register the element's single child procedure as an image processor. It then calls
 * startRecording. The default sound source is chosen by scanning the installed audio mixers when
 * the class is initialized.
 */
package ktm.lordui.data.dataElement.media;

import io.OpenByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.video.MovieRecordObject;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

/**
 * Start recording video.
 * 
 */
public class StartRecordingVideoDataElement extends DataElementGenericElementOwner {
    private final static DataElementFieldDefinition videoVariable = new DataElementFieldDefinition("videoVariable", ObjectTypeEnum.Expression, "\"VideoVariable\"");
    /**
     * defaultSoundInput runs during static initialization, so the mixer scan happens once per
     * class load rather than once per element.
     */
    private final static DataElementFieldDefinition soundSource = new DataElementFieldDefinition("soundSource", ObjectTypeEnum.Expression, defaultSoundInput());
    /**
     * A point here means the top-left corner, and run takes the size from the video record.
     */
    private final static DataElementFieldDefinition recordArea = new DataElementFieldDefinition("recordArea", ObjectTypeEnum.Expression, "(0, 0)");
    private final static DataElementFieldDefinition callImageProcessor = new DataElementFieldDefinition("callImageProcessor", ObjectTypeEnum.Boolean, false);

    /**
     * This is the only procedure, and it takes one argument named image; callImageProcessor
     * decides whether run registers it.
     */
    private final static DataElementProcedureDefinition imageProcessor = new DataElementProcedureDefinition("Image Processor", new String[] { "image" });

    public final static int FIELD_VIDEO_VARIABLE = 0;
    public final static int FIELD_SOUND_SOURCE = 1;
    public final static int FIELD_RECORD_AREA = 2;
    public final static int FIELD_CALL_IMAGE_PROCESSOR = 3;

    public StartRecordingVideoDataElement(AutoclickerData data) {
        super(data);
    }

    /**
     * Walks the mixers in AudioSystem order and returns the name of the first one that supports a
     * TargetDataLine, which is a recording line. The name is wrapped in quotes so it reads as a
     * string expression. When no mixer qualifies, the quoted fallback name is returned.
     */
    private static String defaultSoundInput() {
        Mixer.Info[] aInfos = AudioSystem.getMixerInfo();
        Line.Info recordInfo = new Line.Info(TargetDataLine.class);
        for (int i=0; i < aInfos.length;i++) {
            Mixer m = AudioSystem.getMixer(aInfos[i]);
            if (m.isLineSupported(recordInfo)) {
                return "\""+aInfos[i].getName()+"\"";
            }
        }

        return "\"Input line\"";
    }

    @Override
    public int getFieldsCount() {
        return 4;
    }

    @Override
    public DataElementFieldDefinition getField(int fieldId) {
        switch (fieldId) {
            case FIELD_VIDEO_VARIABLE: return videoVariable;
            case FIELD_SOUND_SOURCE: return soundSource;
            case FIELD_RECORD_AREA: return recordArea;
            case FIELD_CALL_IMAGE_PROCESSOR: return callImageProcessor;
        }
        throw new RuntimeException(""+fieldId);
    }

    @Override
    public DataElementProcedureDefinition getProcedureDefinition(int id) {
        // The id is ignored because the element has exactly one procedure.
        return imageProcessor;
    }

    @Override
    public int getProceduresCount() {
        return 1;
    }

    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        super.open(obb);

        // For files older than the version checked here, the procedure's argument names are reset
        // to the single name image after the base class has read it, matching imageProcessor.
        if (obb.fileVersion().olderThan(1, 2, 44)) {
            getProcedure(0).setArgumentNames(new String[] { "image" });
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.startRecordingVideo;
    }

    @Override
    public void run(final Player player, Memory memory) {
        String varName = calculateString(FIELD_VIDEO_VARIABLE, memory);
        final ClickerObject videoCO = memory.getVariable(varName, true);

        if (videoCO == null)
            throw new AutoclickerRuntimeException(LangSupportEngine.VariableNotFound(varName));

        MovieRecordObject obj = (MovieRecordObject)videoCO.getValue();

        String audioInputLineName = calculateString(FIELD_SOUND_SOURCE, memory);
        ClickerObjectInterface areaCO = calculateObject(FIELD_RECORD_AREA, memory);
        Rectangle recordArea = null;

        // A Point becomes a rectangle at that corner sized like the video, so the default (0, 0)
        // with an 800 by 600 record gives Rectangle(0, 0, 800, 600). A Rectangle is used as given,
        // and any other type fails with UNKNOWN_SIZE.
        switch (areaCO.getTypeEnum()) {
            case Point:
                recordArea = new Rectangle((int)((Point)areaCO.getValue()).x, (int)((Point)areaCO.getValue()).y, obj.getWidth(), obj.getHeight());
                break;
            case Rectangle:
                recordArea = areaCO.getArea();
                break;
            default:
                throw new AutoclickerRuntimeException(LangSupportEngine.UNKNOWN_SIZE(areaCO.getValue().toString()));
        }

        // The processor is registered before startRecording is called, so it is already attached
        // when recording begins.
        if ((Boolean)calculateValue(FIELD_CALL_IMAGE_PROCESSOR, memory)) {
            obj.addImageProcessor(getProcedure(0), memory.getAutoclickerData());
        }

        obj.startRecording(audioInputLineName, recordArea);
    }
}
