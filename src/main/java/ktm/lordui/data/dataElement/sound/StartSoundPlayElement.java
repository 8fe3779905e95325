package ktm.lordui.data.dataElement.sound;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.MusicPlayerMP3;
import ktm.lordui.data.objects.MusicPlayerOtherFormat;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 * Starts playing a sound (from a sound variable or a file/URL) and returns at once.
 * The player is stored in a MusicPlayer variable.
 */
public class StartSoundPlayElement extends DataElementGeneric {

	public static final int SOURCE_MP3_URL = 200;
	public static final int SOURCE_VARIABLE = 201;
	public static final int SOURCE_OTHER_URL = 202;

	public static final int FIELD_SOUND_VARIABLE = 0;
	public static final int FIELD_PLAYER_NAME = 1;
	public static final int FIELD_SOURCE_TYPE = 2;
	public static final int FIELD_FILE_URL = 3;
	public static final int FIELD_PLAYER_IS_GLOBAL = 4;

	private static final Version EXPRESSIONS = new Version(1, 2, 36);

	private static final DataElementFieldDefinition[] fields = {
			new DataElementFieldDefinition("SoundVariable", ObjectTypeEnum.Expression, "\"SoundVariable\"",
					new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, EXPRESSIONS)),
			new DataElementFieldDefinition("SoundPlayerName", ObjectTypeEnum.Expression, "\"SoundPlayer\"",
					new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, EXPRESSIONS)),
			new DataElementFieldDefinition("SourceType", ObjectTypeEnum.Integer, SOURCE_VARIABLE),
			new DataElementFieldDefinition("FileURL", ObjectTypeEnum.Expression, "\"sound.wav\"",
					new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, EXPRESSIONS)),
			new DataElementFieldDefinition("SoundPlayerIsGlobal", ObjectTypeEnum.Boolean, false, EXPRESSIONS) };

	@Override
	public int getFieldsCount() {
		return fields.length;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldID) {
		return fields[fieldID];
	}

	@Override
	public DataElementType getType() {
		return DataElementType.PlaySound;
	}

	public int getSourceType() {
		return getInteger(FIELD_SOURCE_TYPE);
	}

	public void setSourceType(int sourceType) {
		setValue(FIELD_SOURCE_TYPE, sourceType);
	}

	@Override
	protected boolean expressionMayBeEmpty(int expressionNo) {
		return expressionNo == (getSourceType() == SOURCE_VARIABLE ? FIELD_FILE_URL : FIELD_SOUND_VARIABLE);
	}

	@Override
	public void run(Player player, Memory memory) {
		byte[] data;
		boolean mp3;
		if (getSourceType() == SOURCE_VARIABLE) {
			SoundObject snd = getSound(memory);
			data = snd.getStream();
			mp3 = snd.getExtension() == SoundObject.Extension.mp3;
		} else {
			data = readSource(calculateString(FIELD_FILE_URL, memory));
			mp3 = getSourceType() == SOURCE_MP3_URL;
		}

		MusicPlayer musicPlayer;
		try {
			if (mp3) {
				MusicPlayerMP3 p = new MusicPlayerMP3();
				p.grajMelodie(data);
				musicPlayer = p;
			} else {
				MusicPlayerOtherFormat p = new MusicPlayerOtherFormat(data);
				p.playSound();
				musicPlayer = p;
			}
		} catch (Exception e) {
			throw new AutoclickerRuntimeException(e);
		}
		String playerName = calculateString(FIELD_PLAYER_NAME, memory);
		memory.setVariable(new ClickerObject(ObjectTypeEnum.MusicPlayer, musicPlayer, playerName), getBoolean(FIELD_PLAYER_IS_GLOBAL));
	}

	private SoundObject getSound(Memory memory) {
		Object value = calculateValue(FIELD_SOUND_VARIABLE, memory);
		if (value instanceof SoundObject)
			return (SoundObject) value;
		ClickerObject co = memory.getVariable(value + "", true);
		if (co == null || !(co.getValue() instanceof SoundObject))
			throw new AutoclickerRuntimeException(LangSupportEngine.VariableNotFound(value + ""));
		return (SoundObject) co.getValue();
	}

	private static byte[] readSource(String source) {
		try {
			InputStream in;
			File f = new File(source);
			if (f.exists())
				in = f.toURI().toURL().openStream();
			else
				in = new URL(source).openStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new AutoclickerRuntimeException(e);
		}
	}

	/** Returns the player stored in the variable given by the expression of the field. */
	static MusicPlayer getMusicPlayer(DataElementGeneric de, int fieldID, Memory memory) {
		Object value = de.calculateValue(fieldID, memory);
		if (value instanceof MusicPlayer)
			return (MusicPlayer) value;
		ClickerObject co = memory.getVariable(value + "", true);
		if (co == null || !(co.getValue() instanceof MusicPlayer))
			throw new AutoclickerRuntimeException(LangSupportEngine.VariableNotFound(value + ""));
		return (MusicPlayer) co.getValue();
	}

}
