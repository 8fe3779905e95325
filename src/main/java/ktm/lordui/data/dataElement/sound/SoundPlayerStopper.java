package ktm.lordui.data.dataElement.sound;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 * Stops the sound played by the given sound player.
 */
public class SoundPlayerStopper extends DataElementGeneric {

	public static final int FIELD_PLAYER_NAME = 0;

	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition("SoundPlayerName",
			ObjectTypeEnum.Expression, "\"SoundPlayer\"",
			new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldID) {
		return playerName;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.SoundPlayerStopping;
	}

	@Override
	public void run(Player player, Memory memory) {
		StartSoundPlayElement.getMusicPlayer(this, FIELD_PLAYER_NAME, memory).stopPlaying();
	}

}
