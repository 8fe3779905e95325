package ktm.lordui.data.dataElement.standardSyntax;

import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.player.Player;

/** Releases the resources and closes the program. */
public class CloseLorduiElement extends DataElementGeneric {

	@Override
	public int getFieldsCount() {
		return 0;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return null;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.closeLordui;
	}

	@Override
	public void run(Player player, Memory memory) {
		final AutoclickerData data = memory.getAutoclickerData();
		// closing stops every player (this one too), so it is done outside of the player's thread
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (data.getMainPanel() instanceof MainPanel) {
					((MainPanel) data.getMainPanel()).confirmAndForceExiting(true, true, true);
				} else {
					data.closingAutoClicker();
					System.exit(0);
				}
			}
		});
		throw new StopProcedureException(true);
	}
}
