package ktm.lordui.data.dataElement.standardSyntax;

import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class AddToArrayElement extends DataElementGeneric {

	public static final int FIELD_VARIABLE_NAME = 0;
	public static final int FIELD_INSERTION_TYPE = 1;
	public static final int FIELD_INDEX = 2;
	public static final int FIELD_VALUE = 3;

	public static final int INSERTION_SET = 0;
	public static final int INSERTION_PUSH = 1;
	public static final int INSERTION_APPEND = 2;

	private static final DataElementFieldDefinition variableName =
			new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"array\"");
	private static final DataElementFieldDefinition insertionType =
			new DataElementFieldDefinition("Insertion type", ObjectTypeEnum.Integer, INSERTION_APPEND);
	private static final DataElementFieldDefinition index =
			new DataElementFieldDefinition("Index", ObjectTypeEnum.Expression, "0");
	private static final DataElementFieldDefinition value =
			new DataElementFieldDefinition("Inserted value", ObjectTypeEnum.Expression, "\"value\"");

	@Override
	public int getFieldsCount() {
		return 4;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_VARIABLE_NAME:
			return variableName;
		case FIELD_INSERTION_TYPE:
			return insertionType;
		case FIELD_INDEX:
			return index;
		case FIELD_VALUE:
			return value;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public DataElementType getType() {
		return DataElementType.AddToArray;
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VARIABLE_NAME, memory);
		ClickerObject array = memory.getVariable(varName, true);
		if (array == null) {
			array = new ClickerObject(ObjectTypeEnum.Array, new ArrayList<AbstractTreeElement>(), varName);
			memory.setVariable(array);
		} else if (array.getTypeEnum() != ObjectTypeEnum.Array) {
			throw new AutoclickerRuntimeException(LangSupportEngine.wrongArgumentType2(getString(FIELD_VARIABLE_NAME),
					array.getType(), ObjectType.Array));
		}

		AtomValue calculated = calculateObject(FIELD_VALUE, memory, null);
		AtomValue inserted = new AtomValue(calculated.getValue(), calculated.getType());
		List<AbstractTreeElement> list = array.getArrayValue();
		int insertion = getInteger(FIELD_INSERTION_TYPE);
		if (insertion == INSERTION_APPEND) {
			list.add(inserted);
			return;
		}

		int idx = calculateObject(FIELD_INDEX, memory, ObjectType.Integer).toInteger(memory);
		if (insertion == INSERTION_SET) {
			list.set(idx, inserted);
		} else {
			list.add(idx, inserted);
		}
	}

	public String getElementHeader(boolean shortText) {
		if (shortText) {
			return LangSupportEngine.AddToArray();
		}
		String target = getString(FIELD_VARIABLE_NAME);
		switch (getInteger(FIELD_INSERTION_TYPE)) {
		case INSERTION_SET:
			return LangSupportEngine.SET() + " " + target + "[" + getString(FIELD_INDEX) + "] = " + getString(FIELD_VALUE);
		case INSERTION_PUSH:
			return LangSupportEngine.PUSH() + " " + target + "[" + getString(FIELD_INDEX) + "] <- " + getString(FIELD_VALUE);
		default:
			return LangSupportEngine.APPEND() + " " + target + " <- " + getString(FIELD_VALUE);
		}
	}
}
