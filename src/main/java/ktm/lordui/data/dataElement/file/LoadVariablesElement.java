/*
 * Loads variables from an XML file at run time. The path expression is evaluated, the file is
 * parsed and its version attribute is read, and each child of the Constants element is turned into
 * a ClickerObject and written to memory. It reads the layout that SaveVariablesElement writes.
 */
package ktm.lordui.data.dataElement.file;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.xml.LoadXMLObject;
import ktm.lordui.io.xml.XML_JDOM_Flag;
import ktm.lordui.io.xml.XML_LoadVariables;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

public class LoadVariablesElement extends DataElementGeneric{
	
	private static final DataElementFieldDefinition filePath;
	
	static {
		filePath = new DataElementFieldDefinition("FilePath", ObjectTypeEnum.Expression, "\"file.xml\""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
		case 0:
			return filePath;
		}
		throw new RuntimeException(""+no); //$NON-NLS-1$
	}

	@Override
	public DataElementType getType() {
		return DataElementType.LoadVariables;
	}

	@Override
	public void run(Player player, Memory memory) {
		File file=new File(calculateValue(0,memory).toString());
		FlagaXML f=XML_JDOM_Flag.loadProject(file);
		// A file with no version attribute, or with one that is not an integer such as "2a", is
		// treated as version 1, and the parse error is dropped.
		int version=1;
		String sVersion=f.field("version");
		if (sVersion!=null) {
			try {
				version=Integer.parseInt(sVersion);
			} catch (Exception e) {
				
			}
		}
		LoadXMLObject loadObject=new LoadXMLObject(file, version);
		FlagaXML constants=f.getSubflag("Constants",true);
		List<FlagaXML> constantsList=constants.getSubFlags();
		for (int i=0; i<constantsList.size();i++) {
			FlagaXML constFlag=constantsList.get(i);
			// A failure on one entry is printed and skipped, so the remaining constants still
			// load.
			try {
				ClickerObject co=(ClickerObject)XML_LoadVariables.loadFromXMLImpl(constFlag,loadObject,""); //$NON-NLS-1$
				memory.setVariable(co);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
