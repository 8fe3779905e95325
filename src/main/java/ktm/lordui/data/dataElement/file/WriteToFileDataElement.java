/*
 * Writes the result of a text expression to a file, either replacing its contents or appending to
 * them, as a third expression chooses. All three fields are evaluated before the file is opened,
 * so an error in any of them leaves the file untouched.
 */
package ktm.lordui.data.dataElement.file;

import java.io.FileWriter;
import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class WriteToFileDataElement extends DataElementGeneric {
	
	private static final DataElementFieldDefinition textExpression;
	private static final DataElementFieldDefinition filePath;
	private static final DataElementFieldDefinition clearBeforeWriting;
	
	static {
		textExpression = new DataElementFieldDefinition("TextToWrite", ObjectTypeEnum.Expression, "\"MessageToExport\""); //$NON-NLS-1$ //$NON-NLS-2$
		filePath = new DataElementFieldDefinition("FilePath", ObjectTypeEnum.Expression, "\"path.txt\""); //$NON-NLS-1$ //$NON-NLS-2$
		// Unlike the global flags in the other elements here, this field is an Expression
		// evaluated at run time; its default is true.
		clearBeforeWriting = new DataElementFieldDefinition("ClearBeforeWriting", ObjectTypeEnum.Expression, Boolean.valueOf(true)); //$NON-NLS-1$
	}

	public static final int FIELD_TEXT=0;
	public static final int FIELD_FILE_PATH=1;
	public static final int FIELD_CLEAR_BEFORE_WRITING=2;
	
	@Override
	public DataElementType getType() {
		return DataElementType.writeToFile;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch (fieldId) {
		case FIELD_TEXT:
			return textExpression;
		case FIELD_FILE_PATH:
			return filePath;
		case FIELD_CLEAR_BEFORE_WRITING:
			return clearBeforeWriting;
		}
		throw new RuntimeException(""+fieldId); //$NON-NLS-1$
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public void run(Player player, Memory state) {
		String fileName=calculateString(FIELD_FILE_PATH, state);
		String message=calculateString(FIELD_TEXT, state);
		// The expression must yield a Boolean, since any other type fails this cast.
		boolean clearBeforeWriting=((Boolean)calculateObject(FIELD_CLEAR_BEFORE_WRITING, state).getValue()).booleanValue();
		try {
			// The append flag is the inverse: true opens the file with append false and truncates
			// it, while false adds the text after the existing contents.
			FileWriter fw=new FileWriter(fileName,!clearBeforeWriting);
			// The text is written as it is, with no line break added, so repeated appends run
			// together unless the message carries its own.
			fw.write(message);
			fw.flush();
			fw.close();
		} catch (IOException ex) {
			throw new AutoclickerRuntimeException(ex);
		}
	}
}
