/*
 * Provides an element that stops a player chosen by name, which may differ from the player
 * executing the element.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class StopPlayerElement extends DataElementGeneric {
	/**
	 * The default is an unquoted expression, unlike the quoted string defaults in sibling
	 * elements, so it is evaluated rather than taken as a literal name.
	 */
	private final static DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectTypeEnum.Expression, "PlayerName");

	public final static int FIELD_PLAYER_NAME = 0;

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return playerName;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.StopPlayer;
	}

	@Override
	public void run(Player player, Memory memory) {
		String playerName = calculateString(FIELD_PLAYER_NAME, memory);
		// The lookup goes through the executing player's data to its player manager.
		Player p = player.getData().getPlayerManager().getPlayer(playerName);
		p.stopPlayer(false, true);
	}

}
