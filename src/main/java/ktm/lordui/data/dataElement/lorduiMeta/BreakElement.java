/*
 * Provides a field-less element that halts running and unwinds the current procedure by throwing.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.player.Player;

/**
 * Stops running and ends the current procedure.
 */
public class BreakElement extends DataElementGeneric {
	@Override
	public DataElementType getType() {
		return DataElementType.Break;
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
		// The player manager is told to stop before the exception is thrown, because nothing after
		// the throw runs.
		memory.getAutoclickerData().getPlayerManager().stopRunning(false);
		throw new StopProcedureException(true);
	}
}
