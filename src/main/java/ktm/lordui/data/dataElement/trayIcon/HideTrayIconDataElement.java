/*
 * Takes a TrayIcon out of the system tray, undoing ShowTrayIconDataElement. run() evaluates the
 * variable name, reads the icon from memory, removes it from the tray and then unregisters it from
 * the memory's halt action listeners. The variable itself stays in memory.
 */
package ktm.lordui.data.dataElement.trayIcon;

import java.awt.SystemTray;
import java.awt.TrayIcon;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import elteMex.Version;

public class HideTrayIconDataElement extends DataElementGeneric {
	 public static final int VARIABLE_NAME 					= 0;


	 private static final DataElementFieldDefinition variableName =
			 new DataElementFieldDefinition("VariableName", ObjectTypeEnum.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectTypeEnum.String, new Version(1, 2, 36)));

	public HideTrayIconDataElement() {
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
	        case VARIABLE_NAME:
	            return variableName;
	        default:
	            throw new RuntimeException(""+no);
	    }
	}


	@Override
    public DataElementType getType() {
        return DataElementType.TrayIconOff;
    }



        @Override
        public void run(final Player player, final Memory memory) {
            // SystemTray.getSystemTray throws UnsupportedOperationException where the platform has
            // no tray.
            SystemTray systemTray = SystemTray.getSystemTray();
            String varName = calculateString(VARIABLE_NAME, memory);
            TrayIcon ti = (TrayIcon) memory.getVariable(varName, true).getValue();
            systemTray.remove(ti);
            // Matches the addHaltActionListener call made when the icon was shown, so memory no
            // longer keeps the icon registered after it leaves the tray.
            memory.removeHaltActionListener(ti);
        }
}
