/*
 * Lets the user select an image through a selection panel during playback and stores it as a
 * positioned image variable, local or global. It owns one child procedure, OnCancel, which runs
 * when the panel returns nothing, and in that case no variable is set.
 */
package ktm.lordui.data.dataElement.image;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.transparentView.SelectImagePanel;
import ktm.lordui.player.Player;

import elteMex.Version;

public class UserMarksImageDataElement extends DataElementGenericElementOwner {

	private static final DataElementFieldDefinition variableName;
	private static final DataElementFieldDefinition resultVariableIsGlobal;
	
	/**
	 * The single procedure definition; getProcedureDefinition returns it for any id.
	 */
	private static final DataElementProcedureDefinition onCancel;
	
	static {
		variableName = new DataElementFieldDefinition("Variable Name", ObjectTypeEnum.Expression, "\"resultVariableName\"",
				new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
		resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, false,
				new Version(1, 2, 36));
		onCancel = new DataElementProcedureDefinition("OnCancel");
	}
	
	public static final int FIELD_RESULTVARIABLENAME = 0;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 1;

	public UserMarksImageDataElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_RESULTVARIABLENAME:
			return variableName;
		case FIELD_RESULT_VARIABLE_IS_GLOBAL:
			return resultVariableIsGlobal;
		default:
			throw new RuntimeException(""+no);
		}
	}

	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public DataElementProcedureDefinition getProcedureDefinition(int id) {
		return onCancel;
	}

	@Override
	public int getProceduresCount() {
		return 1;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.UserMarksImage;
	}

	@Override
	public void run(Player player, Memory m) {
		// A null result from the panel takes the OnCancel path.
		ImageElement ie = SelectImagePanel.doShow((ImageElement)null);
		if (ie == null) {
			// The procedure is pushed onto the memory's stack trace before running and popped
			// afterwards, so the trace shows it while its steps execute; the early return then
			// skips storing the variable.
			m.addToStackTrace(getProcedure(0), 0);
			getProcedure(0).run(player, m);
			m.removeFromStackTrace(getProcedure(0));
			return;
		}
		// The variable name is evaluated only after a selection, so its expression is not
		// evaluated on cancel.
		String varName = calculateString(FIELD_RESULTVARIABLENAME, m);
		m.setVariable(new ClickerObject(ObjectTypeEnum.PositionedImage, ie, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
	}

}
