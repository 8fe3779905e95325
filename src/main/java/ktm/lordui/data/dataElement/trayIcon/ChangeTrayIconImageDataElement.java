/*
 * Replaces the image of a TrayIcon that an earlier element stored in a memory variable. run()
 * evaluates the image expression (field 0) and the variable name (field 1), looks the variable up
 * and sets the new image on the icon. The icon is changed in place, so any popup menu already
 * attached to it stays.
 */
package ktm.lordui.data.dataElement.trayIcon;

import java.awt.Image;
import java.awt.TrayIcon;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ChangeTrayIconImageDataElement extends DataElementGeneric {
	 public static final int IMAGE_EXPRESSION 				= 0;
	 public static final int VARIABLE_NAME					= 1;

	 private static final DataElementFieldDefinition variableName =
			 new DataElementFieldDefinition("VariableName", ObjectTypeEnum.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
	 private static final DataElementFieldDefinition imageExpression =
		    new DataElementFieldDefinition("IconImage", ObjectTypeEnum.Expression, "iconImageExpression");

	public ChangeTrayIconImageDataElement() {
	}

	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
	        case VARIABLE_NAME:
	            return variableName;
	        case IMAGE_EXPRESSION:
	            return imageExpression;
	        default:
	            throw new RuntimeException(""+no);
	    }
	}


	@Override
    public DataElementType getType() {
        return DataElementType.TrayIconChangeIcon;
    }



        @Override
        public void run(final Player player, final Memory memory) {
            // Both fields are evaluated before the lookup, so an error in either expression
            // happens before the variable is touched.
            Image image = calculateImage(IMAGE_EXPRESSION, memory);
            String varName = calculateString(VARIABLE_NAME, memory);


            // The variable must hold a TrayIcon; any other value makes the cast throw
            // ClassCastException.
            TrayIcon ti = (TrayIcon) memory.getVariable(varName, true).getValue();

            ti.setImage(image);
        }
}
