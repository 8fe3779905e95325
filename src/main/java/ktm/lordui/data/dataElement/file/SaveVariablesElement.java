/*
 * Writes chosen variables to an XML file as a Project element at version 2 that holds a Constants
 * element, with one child per variable; LoadVariablesElement reads this layout back. The file path
 * is the one regular field, and the variable names form a collection, which loadFromXML fills from
 * saved projects. Each name is looked up in memory before it is written, and a missing one stops
 * the run.
 */
package ktm.lordui.data.dataElement.file;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.io.xml.XML_saveVariables;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

public class SaveVariablesElement extends DataElementGeneric {
	
	
	private static final DataElementFieldDefinition filePath;
	private static final DataElementFieldDefinition variableList;

	static {
		filePath = new DataElementFieldDefinition("FilePath", ObjectTypeEnum.Expression, "\"file.xml\""); //$NON-NLS-1$ //$NON-NLS-2$
		variableList = new DataElementFieldDefinition("Variables", ObjectTypeEnum.String, "VariableName"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public static final int FIELD_FILEPATH=0;
	/**
	 * Collection indices are numbered apart from field indices, so 0 here does not clash with
	 * FIELD_FILEPATH.
	 */
	public static final int COLLECTION_VARIABLES=0;
	
	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case FIELD_FILEPATH:
			return filePath;
		}
		throw new RuntimeException(""+no); //$NON-NLS-1$
	}

	@Override
	public int getCollectionFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
		switch (collectionNo) {
		case COLLECTION_VARIABLES:
			return variableList;
		}
		throw new RuntimeException(""+collectionNo); //$NON-NLS-1$
	}

	@Override
	public DataElementType getType() {
		return DataElementType.SaveVariables;
	}

	@Override
	public void run(Player player, Memory memory) {
		File file=new File(calculateValue(0,memory).toString());
		try {
			// PrintWriter creates or truncates the file, so an existing file is replaced even if a
			// later variable turns out to be missing.
			PrintWriter pw=new PrintWriter(file);
			SaveXMLData out=new SaveXMLData(pw, true, file);
			out.openFlag("Project version=\"2\"");
			out.openFlag("Constants");
			for (int i=0; i<getCollectionSize(COLLECTION_VARIABLES); i++) {
				// String concatenation turns the collection value into text, so a null entry
				// becomes the name "null".
				String constName=""+getCollectionValue(COLLECTION_VARIABLES, i); //$NON-NLS-1$
				ClickerObjectInterface obj=memory.getVariable(constName,true);
				if (obj==null) {
					throw new AutoclickerRuntimeException("Object not found: "+constName); //$NON-NLS-1$
				}
				XML_saveVariables.saveAsXMLImpl(obj, out);
			}
			out.closeFlag("Constants");
			out.closeFlag("Project");
			pw.flush();
			pw.close();
			// PrintWriter does not throw on write errors, so checkError is the only way to see a
			// failed write; it is turned into an IOException naming the file, which the catch
			// below reports.
			if (pw.checkError())
				throw new IOException(file.getAbsolutePath());
		} catch (IOException e) {
			throw new AutoclickerRuntimeException("Cannot save variables: "+e.getMessage()); //$NON-NLS-1$
		}
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		super.loadFromXML(deFlag, io);
		// Clearing first keeps names from an earlier load out of this one; the names are then
		// stored in document order at indices 0, 1, 2 and so on.
		clearCollection(COLLECTION_VARIABLES);
		FlagaXML f=deFlag.getSubflag("variablesNames",false);
		if (f!=null) {
			List<FlagaXML> vn=f.getSubFlags("variableName");
			for (int i=0; i<vn.size();i++) {
				setValue(COLLECTION_VARIABLES, i, vn.get(i).caption());
			}
		}
	}
}
