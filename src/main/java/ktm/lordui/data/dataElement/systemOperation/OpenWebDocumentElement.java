/*
 * Opens a URI, evaluated as a string from an expression field, with the desktop's default handler
 * through java.awt.Desktop. A malformed URI or a failed launch is printed and ignored, so the
 * procedure continues.
 */
package ktm.lordui.data.dataElement.systemOperation;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class OpenWebDocumentElement extends DataElementGeneric
{
	private static final DataElementFieldDefinition docURI = new DataElementFieldDefinition("URI", ObjectTypeEnum.Expression, "\"documentURI\"");
	
	public static final int FIELD_DOCUMENT_URI = 0;
	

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
		case FIELD_DOCUMENT_URI: return docURI;
		default: throw new RuntimeException(no + "");
		}
	}


	@Override
	public DataElementType getType()
	{
		return DataElementType.OpenWebCommand;
	}


	@Override
	public void run(Player player, Memory memory)
	{
		String uri  = calculateString(FIELD_DOCUMENT_URI, memory);
		
		// Desktop.getDesktop throws an unchecked exception on platforms without desktop support,
		// and that exception is not caught here.
		Desktop dk = Desktop.getDesktop();
		try {
			dk.browse(new URI(uri));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	
	}
}
