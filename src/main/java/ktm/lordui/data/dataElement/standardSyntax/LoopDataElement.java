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

public class LoopDataElement extends DataElementGenericElementOwner {

	public static final int FIELD_WHILE_CONDITION = 0;

	public static final int PROCEDURE_LOOP_BODY = 0;

	private static final DataElementFieldDefinition whileCondition =
			new DataElementFieldDefinition("While condition", ObjectTypeEnum.Expression, "false");

	private static final DataElementProcedureDefinition loopBody = new DataElementProcedureDefinition("LoopBody");

	public LoopDataElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return whileCondition;
	}

	@Override
	public int getProceduresCount() {
		return 1;
	}

	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int index) {
		return loopBody;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.Loop;
	}

	@Override
	public void run(Player player, Memory memory) {
		ProcedureCallByReferenceElement body = getProcedure(PROCEDURE_LOOP_BODY);
		while (calculateObject(FIELD_WHILE_CONDITION, memory, ObjectType.Boolean).toBoolean(memory)) {
			if (player.checkPauseStop(false, memory)) {
				return;
			}
			body.run(player, memory, true);
			if (memory.isReturnCurrentCallByNameProcedure()) {
				return;
			}
		}
	}

	public String getWhileCondition() {
		return getString(FIELD_WHILE_CONDITION);
	}
}
