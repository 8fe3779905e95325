/*
 * Reads a whole text file, named by an expression, into one String variable, local or global as
 * the boolean field says. The file is read in chunks of up to 100 characters, which are joined;
 * the file is closed, and only then is the variable stored.
 */
package ktm.lordui.data.dataElement.file;

import java.io.FileReader;
import java.io.IOException;
import java.util.StringJoiner;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericPredefined;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class ReadFromFileDataElement extends DataElementGenericPredefined {

	public static final int FIELD_FILE_PATH=0;
	public static final int VARIABLE_NAME_FIELD=1;
	public static final int VARIABLE_IS_GLOBAL=2;

	/**
	 * The order must match the index constants above: path, variable name, global flag.
	 */
	private static final DataElementFieldDefinition fields[];
	
	static {
		fields=new DataElementFieldDefinition[]{
				new DataElementFieldDefinition("FilePath", ObjectTypeEnum.Expression, "\"path.txt\""),  //$NON-NLS-1$//$NON-NLS-2$
				new DataElementFieldDefinition("Variable name", ObjectTypeEnum.Expression, "\"VariableName\""), //$NON-NLS-1$//$NON-NLS-2$
				new DataElementFieldDefinition("Variable is global", ObjectTypeEnum.Boolean, Boolean.valueOf(false)),  //$NON-NLS-1$
		};
	}
	
	@Override
	protected DataElementFieldDefinition[] getFields() {
		return fields;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.readTextFile;
	}

	@Override
	public void run(Player player, Memory memory) {
		String fileName=calculateString(FIELD_FILE_PATH, memory);
		// An empty delimiter makes the joiner a plain concatenation of the chunks.
		StringJoiner finalString=new StringJoiner(""); //$NON-NLS-1$
		try {
			FileReader fr=new FileReader(fileName);
			try {
			    char buffer[]=new char[100];
			    int noOfRead=0;
			    while (true) {
				    // A 250-character file is read as 100, 100 and 50 characters, then read
				    // returns -1 and the loop ends; a zero-length read adds nothing and the loop
				    // goes on.
				    noOfRead=fr.read(buffer);
				    if (noOfRead>0) {
				    	finalString.add(new String(buffer,0,noOfRead));
				    }
				    if (noOfRead<0) {
				    	break;
				    }
			    }
			} finally {
				// The finally closes the file even when a read throws; the IOException then
				// reaches the outer catch and no variable is set.
				fr.close();
			}
			String varName=calculateString(VARIABLE_NAME_FIELD, memory);
			memory.setVariable(new ClickerObject(ObjectTypeEnum.String, finalString.toString(), varName), getBoolean(VARIABLE_IS_GLOBAL));
		} catch (IOException ex) {
			throw new AutoclickerRuntimeException(ex);
		}
	}

}
