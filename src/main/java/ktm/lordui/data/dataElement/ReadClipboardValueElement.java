/*
 * Element that reads the system clipboard into a variable. Run evaluates the target variable name,
 * builds a typed object from the clipboard contents and stores it in memory, marking it global or
 * not according to a boolean field. The static reader checks the image flavor before the text
 * flavor and returns null when nothing usable is found. It logs the reason only when the engine
 * settings enable error logging.
 */
package ktm.lordui.data.dataElement;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ReadClipboardValueElement extends DataElementGeneric {
    /**
     * The current type is Expression; the definition also carries a TypeChange to String tied to
     * version 1.2.36.
     */
    private static final DataElementFieldDefinition variableName=new DataElementFieldDefinition("Variable Name", ObjectTypeEnum.Expression, "\"targetVariableName\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
    /**
     * Boolean field tagged with version 1.2.36, defaulting to false.
     */
    private static final DataElementFieldDefinition resultVariableIsGlobal=new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, false, new Version(1, 2, 36));
    
    public static final int FIELD_RESULTVARIABLENAME=0;
    public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL=1;
    
    @Override
    public DataElementFieldDefinition getField(final int no) {
        switch (no) {
            case 0:
                return variableName;
            case 1:
                return resultVariableIsGlobal;
        }
        // Only indices 0 and 1 are valid; any other number throws with the index as its message.
        throw new RuntimeException(no+"");
   }

    @Override
    public int getFieldsCount() {
        return 2;
    }

    @Override
    public DataElementType getType() {
        return DataElementType.loadValueFromClipboard;
    }

    @Override
    public void run(final Player player, final Memory memory) {
        final String varName=calculateString(FIELD_RESULTVARIABLENAME, memory);
        // The name travels inside the ClickerObject, so setVariable gets it from the object
        // itself. When the clipboard read fails, the null result is what gets passed.
        memory.setVariable(getClipboardContents(memory, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
    }

    /**Creates ClickerObject from object read from system clipboard
     * @param memory
     * @param variableName represented by result object
     * @return image or string object, null if clipboard could not be read
     */
    public static ClickerObject getClipboardContents(final Memory memory, final String variableName) {
        ClickerObject result = null;
        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        //odd: the Object param of getContents is not currently used
        final Transferable contents = clipboard.getContents(null);
        if (contents != null) {
            try {
                // Image is tested first, so contents offering both an image and text are stored as
                // an Image object.
                if (contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                    result = new ClickerObject(ObjectTypeEnum.Image, (Image)contents.getTransferData(DataFlavor.imageFlavor), variableName);
                } else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    result = new ClickerObject(ObjectTypeEnum.String, (String)contents.getTransferData(DataFlavor.stringFlavor), variableName);
                } else {
                    //Problem with clipboard contents
                    if (memory.getAutoclickerData().getEngineSettings().isLogErrors()) {
                        // Unrecognised content leaves the result null; the message is logged only
                        // when error logging is enabled.
                        Logging.error("COULD NOT RECOGNIZE SYSTEM CLIPBOARD ELEMENT TYPE", null);
                    }
                }
            } catch (UnsupportedFlavorException ex) {
                //highly unlikely since we are using a standard DataFlavor
                System.out.println(ex);
                ex.printStackTrace();
            } catch (IOException ex) {
                // Read failures are only printed to the console, and the method still returns
                // null.
                System.out.println(ex);
                ex.printStackTrace();
            }
        } else {
            if (memory.getAutoclickerData().getEngineSettings().isLogErrors()) {
                Logging.error("COULD NOT READ FROM SYSTEM CLIPBOARD", null);
            }
        }
        return result;
    }    
}
