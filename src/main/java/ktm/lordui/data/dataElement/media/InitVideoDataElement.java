/*
 * Builds a MovieRecordObject from its settings and stores it in a script variable, where the other
 * video elements find it by name. Five plain fields give the variable name, whether it is global,
 * the frame size, the frame rate and the output path. A separate collection holds the audio format
 * as six indexed expressions. run evaluates all of these, turns the collection into a javax.sound
 * AudioFormat through getAudioFormat, and stores the new record. setFormat is the reverse path,
 * writing an AudioFormat back into the collection.
 */
package ktm.lordui.data.dataElement.media;

import java.awt.Point;

import javax.sound.sampled.AudioFormat;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.video.MovieRecordObject;
import ktm.lordui.player.Player;

/**
 * Create a video record object and store it in a variable.
 * 
 */
public class InitVideoDataElement extends DataElementGeneric {
    private final static DataElementFieldDefinition videoVariable = new DataElementFieldDefinition("videoVariable", ObjectTypeEnum.Expression, "\"VideoVariable\"");
    /**
     * This is a plain Boolean rather than an expression, so run reads it with getBoolean instead
     * of computing it.
     */
    private final static DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("videoVariable is global", ObjectTypeEnum.Boolean, false);
    /**
     * Evaluated as a point whose x is the width and whose y is the height, so the default makes an
     * 800 by 600 video.
     */
    private final static DataElementFieldDefinition videoSize = new DataElementFieldDefinition("videoSize", ObjectTypeEnum.Expression, "(800, 600)");
    private final static DataElementFieldDefinition videoFrameRate = new DataElementFieldDefinition("frameRate", ObjectTypeEnum.Expression, "24");
    private final static DataElementFieldDefinition targetFilePath = new DataElementFieldDefinition("outputFile", ObjectTypeEnum.Expression, "\"movie.mov\"");
    private final static DataElementFieldDefinition audioFormatCollection = new DataElementFieldDefinition("audioFormat", ObjectTypeEnum.Expression, "");

    public final static int FIELD_VIDEO_VARIABLE = 0;
    public final static int FIELD_RESULT_VARIABLE_IS_GLOBAL = 1;
    public final static int FIELD_VIDEO_SIZE = 2;
    public final static int FIELD_VIDEO_FRAME_RATE = 3;
    public final static int FIELD_TARGET_FILE_PATH = 4;

    public final static int COLLECTION_AUDIO_FORMAT = 0;

    /**
     * Indexes into the audio format collection; the constructor seeds each one at the same index.
     */
    public final static int FORMAT_NAME = 0;
    public final static int FORMAT_WAV_RATE = 1;
    public final static int FORMAT_WAV_SIZE_IN_BITS = 2;
    public final static int FORMAT_WAV_CHANNELS = 3;
    public final static int FORMAT_WAV_SIGNED = 4;
    public final static int FORMAT_WAV_BIG_ENDIAN = 5;

    public InitVideoDataElement() {
        // The defaults are expressions that describe a 44100 Hz, 16-bit, two-channel, signed,
        // little-endian format.
        setValue(COLLECTION_AUDIO_FORMAT, 0, "\"wav\"");
        setValue(COLLECTION_AUDIO_FORMAT, 1, 44100);
        setValue(COLLECTION_AUDIO_FORMAT, 2, 16);
        setValue(COLLECTION_AUDIO_FORMAT, 3, 2);
        setValue(COLLECTION_AUDIO_FORMAT, 4, true);
        setValue(COLLECTION_AUDIO_FORMAT, 5, false);
    }

    @Override
    public int getCollectionFieldsCount() {
        return 1;
    }

    @Override
    public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
        switch (collectionNo) {
            case COLLECTION_AUDIO_FORMAT: return audioFormatCollection;
            default: throw new RuntimeException(""+collectionNo);
        }
    }

    @Override
    public int getFieldsCount() {
        return 5;
    }

    @Override
    public DataElementFieldDefinition getField(int fieldId) {
        switch (fieldId) {
            case FIELD_VIDEO_VARIABLE: return videoVariable;
            case FIELD_RESULT_VARIABLE_IS_GLOBAL: return resultVariableIsGlobal;
            case FIELD_VIDEO_SIZE: return videoSize;
            case FIELD_VIDEO_FRAME_RATE: return videoFrameRate;
            case FIELD_TARGET_FILE_PATH: return targetFilePath;
        }
        throw new RuntimeException(""+fieldId);
    }

    @Override
    public DataElementType getType() {
        return DataElementType.videoInit;
    }

    public AudioFormat getAudioFormat(Memory memory) {
        // Each entry is cast straight to Integer or Boolean, so an expression that yields another
        // type throws ClassCastException. The rate is read as an int and widened to float.
        float rate = ((Integer)calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_RATE, memory)).intValue();
        int sizeInBits = ((Integer)calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_SIZE_IN_BITS, memory)).intValue();
        int channels = ((Integer)calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_CHANNELS, memory)).intValue();
        boolean signed = ((Boolean)calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_SIGNED, memory)).booleanValue();
        boolean bigEndian = ((Boolean)calculateCollectionValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_BIG_ENDIAN, memory)).booleanValue();

        // With the defaults this is signed PCM at 44100 frames per second, and each frame is 2
        // channels times 2 bytes, which is 4 bytes.
        return new AudioFormat(rate, sizeInBits, channels, signed, bigEndian);
    }

    public void setFormat(AudioFormat format) {
        // For PCM formats the frame rate equals the sample rate. It is truncated to int, so
        // 22050.5 is stored as 22050.
        setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_RATE, (int)format.getFrameRate());
        setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_SIZE_IN_BITS, format.getSampleSizeInBits());
        setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_CHANNELS, format.getChannels());
        // Signed is stored as true only for PCM_SIGNED; every other encoding is stored as false.
        setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_SIGNED, format.getEncoding() == AudioFormat.Encoding.PCM_SIGNED);
        setValue(COLLECTION_AUDIO_FORMAT, FORMAT_WAV_BIG_ENDIAN, format.isBigEndian());

    }

    @Override
    public void run(Player player, Memory memory) {
        int frameRate = calculateInteger(FIELD_VIDEO_FRAME_RATE, memory);
        Point size = calculatePoint(FIELD_VIDEO_SIZE, memory);
        String output = calculateString(FIELD_TARGET_FILE_PATH, memory);
        String varName = calculateString(FIELD_VIDEO_VARIABLE, memory);
        AudioFormat audioFormat = getAudioFormat(memory);

        // Width and height come from the evaluated point's x and y.
        MovieRecordObject record = new MovieRecordObject(size.x, size.y, frameRate, output, audioFormat);
        // The variable is typed Other and holds the record object itself.
        memory.setVariable(new ClickerObject(ObjectTypeEnum.Other, record, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
    }
}
