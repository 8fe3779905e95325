package ktm.lordui.data.dataElement.message;

import javax.swing.JOptionPane;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

/** Message with a set of buttons; the value of the chosen button is stored in a variable. */
public class ChooseButtonDataElement extends DataElementGeneric {

	public static final int FIELD_TEXT = 0;
	public static final int FIELD_VARIABLE_NAME = 1;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 2;

	public static final int COLLECTION_VALUES = 0;
	public static final int COLLECTION_CAPTIONS = 1;

	private static final DataElementFieldDefinition text =
			new DataElementFieldDefinition("Text", ObjectTypeEnum.Expression, "\"Choose\"");
	private static final DataElementFieldDefinition variableName =
			new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"Choice\"",
					new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
	private static final DataElementFieldDefinition resultVariableIsGlobal =
			new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, false, new Version(1, 2, 36));

	private static final DataElementFieldDefinition value =
			new DataElementFieldDefinition("Value", ObjectTypeEnum.Expression, "\"OK\"");
	private static final DataElementFieldDefinition caption =
			new DataElementFieldDefinition("Caption", ObjectTypeEnum.Expression, "\"OK\"");

	public ChooseButtonDataElement() {
		// the panel keeps at least one button
		setValue(COLLECTION_VALUES, 0, value.getDefaultValue());
		setValue(COLLECTION_CAPTIONS, 0, caption.getDefaultValue());
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_TEXT:
			return text;
		case FIELD_VARIABLE_NAME:
			return variableName;
		case FIELD_RESULT_VARIABLE_IS_GLOBAL:
			return resultVariableIsGlobal;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public int getCollectionFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
		return collectionNo == COLLECTION_VALUES ? value : caption;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ChooseButtonMsg;
	}

	@Override
	public void run(Player player, Memory memory) {
		String[] captions = new String[getCollectionSize(COLLECTION_CAPTIONS)];
		for (int i = 0; i < captions.length; i++) {
			AtomValue buttonCaption = calculateCollectionObject(COLLECTION_CAPTIONS, i, memory);
			captions[i] = buttonCaption == null ? "" : buttonCaption.toString(memory);
		}
		int chosen = JOptionPane.showOptionDialog(memory.getMessageOwner(), calculateString(FIELD_TEXT, memory),
				LangSupportEngine.Choose(), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, captions,
				captions.length > 0 ? captions[0] : null);
		if (chosen < 0) {
			throw new AutoclickerRuntimeException(LangSupportEngine.userCancelled());
		}
		AtomValue result = calculateCollectionObject(COLLECTION_VALUES, chosen, memory);
		if (result == null) {
			throw new AutoclickerRuntimeException(LangSupportEngine.VALUE_EXPECTED());
		}
		memory.setVariable(new ClickerObject(result.getType(), result.getValue(), calculateString(FIELD_VARIABLE_NAME, memory)),
				getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
	}
}
