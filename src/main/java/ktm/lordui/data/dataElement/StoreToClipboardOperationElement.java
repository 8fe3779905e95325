/*
 * Element that evaluates one expression and copies the result to the system clipboard. Images go
 * through a TransferableImage; everything else is copied as the text form of the value.
 */
package ktm.lordui.data.dataElement;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import ktm.lordui.algorithms.TransferableImage;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class StoreToClipboardOperationElement extends DataElementGeneric {
    private static final DataElementFieldDefinition valueToStore=new DataElementFieldDefinition("Value to store", ObjectTypeEnum.Expression, "\"Value\"");
    /**
     * Field holding the value copied to the system clipboard
     * */
    public static final int VALUE_TO_STORE_FIELD=0;
        
    @Override
    public DataElementFieldDefinition getField(final int no) {
        // The index is ignored; the single field definition is returned for any number.
        return valueToStore;
    }

    @Override
    public int getFieldsCount() {
        return 1;
    }

    @Override
    public DataElementType getType() {
        return DataElementType.StoreValueToClipboard;
    }

    @Override
    public void run(final Player player, final Memory memory) {
        ClickerObjectInterface value=calculateObject(0, memory);
        // Both plain and positioned image types take the image branch. The payload may be an Image
        // itself or an ImageElement whose image is extracted.
        if (value.getTypeEnum()==ObjectTypeEnum.Image || value.getTypeEnum()==ObjectTypeEnum.PositionedImage) {
            //image copy
            Object img=value.getValue();
            TransferableImage trans = new TransferableImage(img instanceof Image?(Image)img:((ImageElement)img).getImage());
            Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Passing null as the owner means no callback when the clipboard contents are later
            // replaced.
            c.setContents( trans, null );
        } else {
            //string/number copy
            StringSelection stringSelection = new StringSelection(value.getValue()+"");
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        }
    }
}
