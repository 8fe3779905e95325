/*
 * Provides an element that stops all listeners belonging to a named player, reached through the
 * player manager's listener manager. The player name is an expression that is evaluated each time
 * run executes.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerManager;

public class StopListenerElement extends DataElementGeneric {
	private final static DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectTypeEnum.Expression, "\"playerName\"");

	public final static int FIELD_PLAYERNAME = 0;

	/**
	 * The shared data is accepted but not stored; run reaches it through Memory instead.
	 */
	public StopListenerElement(AutoclickerData data) {
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_PLAYERNAME:
			return playerName;
		}
		// Only FIELD_PLAYERNAME is valid; any other id fails, with the id as the message.
		throw new RuntimeException("" + no);
	}

	@Override
	public DataElementType getType() {
		return DataElementType.StopListeners;
	}

	@Override
	public void run(Player player, Memory memory) {
		PlayerManager manager = memory.getAutoclickerData().getPlayerManager();
		String playerName = calculateString(FIELD_PLAYERNAME, memory);
		manager.getListenerManager().stopAllListeners(playerName);
	}
}
