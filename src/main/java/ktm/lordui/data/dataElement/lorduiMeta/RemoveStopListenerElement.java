/*
 * Provides an element that removes a registered stop listener from the shared autoclicker data,
 * identified by the name that its single expression field evaluates to.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class RemoveStopListenerElement extends DataElementGeneric {
	private final static DataElementFieldDefinition listenerName = new DataElementFieldDefinition("Listener name", ObjectTypeEnum.Expression, "\"ListenerName\"");

	public final static int FIELD_LISTENER_NAME = 0;

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		// With a single field, every id returns the listener-name definition.
		return listenerName;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.removeLorduiStopListener;
	}

	@Override
	public void run(Player player, Memory memory) {
		// The name is evaluated at run time, so an expression can compute it instead of a fixed
		// literal.
		String name = calculateString(FIELD_LISTENER_NAME, memory);
		memory.getAutoclickerData().removeStopListener(name);
	}

}
