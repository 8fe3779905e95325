package ktm.lordui.data.dataElement;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.io.xml.ProjectXML_IO_Load;

import elteMex.xml.FlagaXML;

/**Message to user containing single OK button. Loads a plain text message and stores it as a quoted string expression
 */
public class UserMessageElement extends OKMessageDataElement {
    /**
     * The binary form holds only the plain message text. It is wrapped in quotes so it is stored
     * as a string literal expression.
     */
    public void open(OpenByteBuffer obb) throws IOException {
        String message = obb.readString();
        setMessage("\""+message+"\"");
    }
    public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
        // The XML form is also plain text, and it is quoted the same way as in open.
        String message=deFlag.getSubflag("message", true).caption();
        setMessage("\""+message+"\"");
    }
    
}
