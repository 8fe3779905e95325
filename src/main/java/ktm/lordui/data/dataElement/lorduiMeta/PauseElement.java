/*
 * Provides a field-less element that pauses the executing player and then calls checkPauseStop
 * with its memory before run returns. getField returns null for any index because getFieldsCount
 * is zero.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.player.Player;

/**
 * Pauses the current player.
 */
public class PauseElement extends DataElementGeneric {
	@Override
	public DataElementType getType() {
		return DataElementType.Pause;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return null;
	}

	@Override
	public int getFieldsCount() {
		return 0;
	}

	@Override
	public void run(Player player, Memory memory) {
		player.pause();
		if (player.checkPauseStop(false, memory))
			return;
	}
}
