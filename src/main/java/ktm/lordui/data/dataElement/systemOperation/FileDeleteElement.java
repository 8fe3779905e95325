/*
 * Deletes the file or directory at a path evaluated from an expression. deleteFile empties each
 * directory depth-first before deleting it. Symbolic links are treated as leaves, so only the link
 * itself is removed. File.delete's result is discarded, so failures pass silently.
 */
package ktm.lordui.data.dataElement.systemOperation;

import java.io.File;
import java.nio.file.Files;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.ParvusFile;

public class FileDeleteElement extends DataElementGeneric
{
	private static final DataElementFieldDefinition fileExpression = new DataElementFieldDefinition("File expression", ObjectTypeEnum.Expression, "\"PathToDelete\"");
	
	public static final int FILE_EXPRESSION_FIELD = 0;

	
	@Override
	public int getFieldsCount()
	{
		return 1;
	}


	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch(no)
		{
		case FILE_EXPRESSION_FIELD: return fileExpression;
		default: throw new RuntimeException(no + "");
		}
	}

	
	@Override
	public DataElementType getType()
	{
		return DataElementType.DeleteFile;
	}


	@Override
	public void run(Player player, Memory memory)
	{
		String filePath = calculateValue(FILE_EXPRESSION_FIELD, memory) + "";
		
		File file = new ParvusFile(filePath);
		
		deleteFile(file);
	}
	
	
	public static void deleteFile(File file)
	{
		if(file == null)
			return;
		
		// A link to a directory reports isDirectory as true, and this check keeps recursion from
		// descending into the link's target.
		if(file.isDirectory() && !Files.isSymbolicLink(file.toPath()))
		{
			File files[] = file.listFiles();
			for(int nrF = 0; nrF < files.length; nrF++)
				deleteFile(files[nrF]);
		}
		
		// Runs after the children are gone, because File.delete does not remove a non-empty
		// directory.
		file.delete();
	}
}
