package ktm.lordui.data.dataElement.standardSyntax;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class IfElement extends DataElementGenericElementOwner {

	public static final int FIELD_EXPRESSION = 0;

	public static final int PROCEDURE_ON_TRUE = 0;
	public static final int PROCEDURE_ON_FALSE = 1;

	private static final DataElementFieldDefinition expression =
			new DataElementFieldDefinition("Expression", ObjectTypeEnum.Expression, "true");

	private static final DataElementProcedureDefinition[] subProcedures = new DataElementProcedureDefinition[] {
			new DataElementProcedureDefinition("OnTrue"),
			new DataElementProcedureDefinition("OnFalse")
	};

	public IfElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return expression;
	}

	@Override
	public int getProceduresCount() {
		return subProcedures.length;
	}

	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int index) {
		return subProcedures[index];
	}

	@Override
	public DataElementType getType() {
		return DataElementType.IfElement;
	}

	@Override
	public void run(Player player, Memory memory) {
		boolean condition = calculateObject(FIELD_EXPRESSION, memory, ObjectType.Boolean).toBoolean(memory);
		getProcedure(condition ? PROCEDURE_ON_TRUE : PROCEDURE_ON_FALSE).run(player, memory, true);
	}

	public String getExpression() {
		return getString(FIELD_EXPRESSION);
	}
}
