/*
 * Shows a balloon message on an existing TrayIcon. run() resolves the icon through calculateObject
 * on the variable name field and throws a RuntimeException with the localized noTrayIcon text when
 * there is no object or the object has no value. Otherwise it evaluates the caption and the
 * message and passes them to displayMessage with no message-type icon.
 */
package ktm.lordui.data.dataElement.trayIcon;

import java.awt.TrayIcon;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ShowTrayIconMessageDataElement extends DataElementGeneric {
	 public static final int MESSAGE 						= 0;
	 public static final int VARIABLE_NAME					= 1;
	 public static final int CAPTION						= 2;

	 private static final DataElementFieldDefinition variableName =
			 new DataElementFieldDefinition("VariableName", ObjectTypeEnum.Expression, "TrayIconName", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
	 private static final DataElementFieldDefinition message =
		    new DataElementFieldDefinition("Message", ObjectTypeEnum.Expression, "\"Message\"");
	 private static final DataElementFieldDefinition caption =
		    new DataElementFieldDefinition("Caption", ObjectTypeEnum.Expression, "\"Caption\"");

	public ShowTrayIconMessageDataElement() {
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
	        case VARIABLE_NAME:
	            return variableName;
	        case MESSAGE:
	            return message;
	        case CAPTION:
	            return caption;

	        default:
	            throw new RuntimeException(""+no);
	    }
	}


	@Override
    public DataElementType getType() {
        return DataElementType.TrayIconShowMessage;
    }



        @Override
        public void run(final Player player, final Memory memory) {
            // Unlike the sibling elements, this resolves the icon through calculateObject instead
            // of memory.getVariable, so a missing icon is reported here with a localized error.
            AtomValue trayIcon = calculateObject(VARIABLE_NAME, memory);
            if (trayIcon == null)
                throw new RuntimeException(LangSupportEngine.noTrayIcon(getString(VARIABLE_NAME)));

            TrayIcon ti = (TrayIcon) trayIcon.getValue();

            // Catches an object that exists but holds no value, using the same error text as a
            // missing one.
            if (ti == null)
                throw new RuntimeException(LangSupportEngine.noTrayIcon(getString(VARIABLE_NAME)));

            // Caption becomes the balloon title and message the body. Appending "" turns any value
            // into text, and MessageType.NONE shows no icon.
            ti.displayMessage(calculateValue(CAPTION, memory)+"", calculateValue(MESSAGE, memory)+"", TrayIcon.MessageType.NONE);
        }
}
