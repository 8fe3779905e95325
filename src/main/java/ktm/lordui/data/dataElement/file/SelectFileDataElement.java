/*
 * Opens a Swing chooser in which the user picks a directory, and stores its absolute path as a
 * String variable. The variable's name comes from an expression, and the boolean field decides
 * whether it is local or global. Cancelling or closing the dialog leaves memory unchanged.
 */
package ktm.lordui.data.dataElement.file;

import javax.swing.JFileChooser;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

public class SelectFileDataElement extends DataElementGeneric {
	
	private static final DataElementFieldDefinition variableName;
	private static final DataElementFieldDefinition resultVariableIsGlobal;
	
	static {
		// Both definitions carry version 1.2.36, and the name field also carries a TypeChange to
		// String at that version.
		variableName = new DataElementFieldDefinition("VariableName", ObjectTypeEnum.Expression, "\"resultVariableName\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36))); //$NON-NLS-1$ //$NON-NLS-2$
		resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, Boolean.valueOf(false), new Version(1, 2, 36)); //$NON-NLS-1$
	}
	
	public static final int FIELD_RESULTVARIABLENAME=0;
	public static final int FIELD_RESULT_IS_GLOBAL=1;

	@Override
	public DataElementType getType() {
		return DataElementType.SelectFile;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_RESULTVARIABLENAME:
			return variableName;
		case FIELD_RESULT_IS_GLOBAL:
			return resultVariableIsGlobal;
		}
		throw new RuntimeException(""+no); //$NON-NLS-1$
	}

	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public void run(Player player, Memory memory) {
		JFileChooser fileChooser=new JFileChooser();
		// In this mode only directories can be selected, not files.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// A null parent means the dialog has no owner window and is centred on the screen.
		if (fileChooser.showOpenDialog(null)==JFileChooser.APPROVE_OPTION) {
		    String str = fileChooser.getSelectedFile().getAbsolutePath();
		    // The name is evaluated after the dialog closes, so it reflects memory at that moment.
		    String varName=calculateString(FIELD_RESULTVARIABLENAME, memory);
		    memory.setVariable(new ClickerObject(ObjectTypeEnum.String, str, varName), getBoolean(FIELD_RESULT_IS_GLOBAL));
		}
	}
}
