/*
 * Copies a file or a whole directory tree between two paths, each evaluated from an expression
 * field and turned into a string. copy sends regular files to copySingleFile and recurses into
 * directories; a path that is neither is skipped without notice. An IOException is printed and not
 * rethrown, so the procedure continues after a failed copy.
 */
package ktm.lordui.data.dataElement.systemOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.ParvusFile;

public class FileCopyElement extends DataElementGeneric
{
	private static final DataElementFieldDefinition from = new DataElementFieldDefinition("From", ObjectTypeEnum.Expression, "\"SrcFilePath\"");
	private static final DataElementFieldDefinition into = new DataElementFieldDefinition("Into", ObjectTypeEnum.Expression, "\"DstFilePath\"");
	
	public static final int SOURCE_EXPRESSION_FIELD = 0;
	public static final int DESTINATION_EXPRESSION_FIELD = 1;
	

	@Override
	public int getFieldsCount()
	{
		return 2;
	}

	
	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch(no)
		{
		case SOURCE_EXPRESSION_FIELD: return from;
		case DESTINATION_EXPRESSION_FIELD: return into;
		default: throw new RuntimeException(no + "");
		}
	}
	
	
	@Override
	public DataElementType getType()
	{
		return DataElementType.CopyFile;
	}

	
	@Override
	public void run(Player player, Memory memory)
	{
		// String concatenation turns a null result into the text "null".
		String src = calculateValue(SOURCE_EXPRESSION_FIELD, memory) + "";
		String dst = calculateValue(DESTINATION_EXPRESSION_FIELD, memory) + "";
		
		File srcF = new ParvusFile(src);
		File dstF = new ParvusFile(dst);
		try
		{
			copy(srcF, dstF);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	public static void copy(File src, File dst) throws IOException
	{
		if(src.isFile())
		{
			copySingleFile(src, dst);
		}
		else
		{
			if(src.isDirectory())
			{
				// A regular file at the destination is deleted so that a directory can be created
				// in its place.
				if(dst.exists() && dst.isFile())
					dst.delete();
				
				dst.mkdirs();
				
				File subFiles[] = src.listFiles();
				for(int i = 0; i < subFiles.length; i++)
				{
					// Each child keeps its name, e.g. src/a.txt goes to dst/a.txt, and nested
					// directories recurse to any depth.
					File dstFile = new File(dst.getAbsolutePath() + File.separator + subFiles[i].getName());
					copy(subFiles[i], dstFile);
				}
				
			}
			else
				return;
		}
	}
	
	
	public static void copySingleFile(File src, File dst) throws IOException
	{
		// Builds dst's parent path through ".." and creates it along with any missing ancestors,
		// so the output stream can open dst.
		File f = new File(dst.getAbsolutePath() + File.separator + ".." );
		f.mkdirs();
		
		// An existing destination file is truncated and overwritten.
		FileOutputStream fos = new FileOutputStream(dst);
		FileInputStream fis = new FileInputStream(src);
		
		// Copies in 128-byte chunks; read returns -1 at end of file, which ends the loop.
		byte buffer[] = new byte[128];
		
		int n = fis.read(buffer);
		while(n >= 0)
		{
			fos.write(buffer, 0, n);
			n = fis.read(buffer);
		}
		
		fos.close();
		fis.close();
	}
}
