/*
 * Creates a TrayIcon and shows it in the system tray. run() evaluates the image, builds the icon
 * with the tooltip "Autoclicker" and stores it as an Other-typed object under the evaluated
 * variable name. The variable is global or local depending on the boolean field. It then registers
 * the icon as a halt action listener and adds it to the tray. Other elements in this package find
 * the icon through that variable name.
 */
package ktm.lordui.data.dataElement.trayIcon;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 * Tworzy nowy obiekt "TrayIcon"<br/>
 * Tworzy nową zmienną o nazwie zadanej w polu VARIABLE_NAME i typie ObjectTypeEnum.Other<br/>
 * w polu VARIABLE_NAME jest ona analizowana jako wyrażenie<br/>
 *
 */

public class ShowTrayIconDataElement extends DataElementGeneric {
	 public static final int IMAGE_EXPRESSION 				= 0;
	 public static final int VARIABLE_NAME					= 1;
	 public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL=	2;

	 private static final DataElementFieldDefinition variableName =
			 new DataElementFieldDefinition("VariableName", ObjectTypeEnum.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));
	 private static final DataElementFieldDefinition imageExpression =
		    new DataElementFieldDefinition("IconImage", ObjectTypeEnum.Expression, "iconImageExpression");
	 /**
	  * A boolean field tied to version 1.2.36 with default false, so by default the icon variable
	  * is not global.
	  */
	 private static final DataElementFieldDefinition resultVariableIsGlobal =
		    new DataElementFieldDefinition("Result Variable is global", ObjectTypeEnum.Boolean, Boolean.FALSE, new Version(1, 2, 36));

	public ShowTrayIconDataElement() {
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
	        case IMAGE_EXPRESSION:
	            return imageExpression;
	        case FIELD_RESULT_VARIABLE_IS_GLOBAL:
	            return resultVariableIsGlobal;
	        default:
	            throw new RuntimeException(""+no);
	    }
	}

	@Override
    public DataElementType getType() {
        return DataElementType.TrayIconOn;
    }


        @Override
        public void run(final Player player, final Memory memory) {
            // Throws UnsupportedOperationException on platforms without a system tray, before
            // anything is evaluated or stored.
            SystemTray systemTray = SystemTray.getSystemTray();
            Image image = calculateImage(IMAGE_EXPRESSION, memory);
            TrayIcon ti = new TrayIcon(image, "Autoclicker");

            String varName = calculateString(VARIABLE_NAME, memory);
            // The variable is stored before the tray add. If the add fails, the variable and the
            // halt listener registration remain in memory.
            memory.setVariable(new ClickerObject(ObjectTypeEnum.Other, ti, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));

            // Scales the image to fit the size of the tray slot.
            ti.setImageAutoSize(true);
            memory.addHaltActionListener(ti);
            try {
				systemTray.add(ti);
			} catch (AWTException e) {
				throw new AutoclickerRuntimeException(e);
			}
        }
}
