package ktm.lordui.data.dataElement.message;

import javax.swing.JOptionPane;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

/** Modal text message with the OK button. */
public class OKMessageDataElement extends DataElementGeneric {

	public static final int FIELD_MESSAGE = 0;

	private static final DataElementFieldDefinition message =
			new DataElementFieldDefinition("Message", ObjectTypeEnum.Expression, "\"Message\"");

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return message;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.OKMessage;
	}

	@Override
	public void run(Player player, Memory memory) {
		JOptionPane.showMessageDialog(memory.getMessageOwner(), calculateString(FIELD_MESSAGE, memory));
	}

	public String getMessage() {
		return getString(FIELD_MESSAGE);
	}

	public void setMessage(String message) {
		setValue(FIELD_MESSAGE, message);
	}
}
