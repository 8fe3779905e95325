package ktm.lordui.data.dataElement.trayIcon;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.DialogAnswer;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.gui.mainWindow.propertiesPanel.DataElementPanelManager;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

/** Show, menu item, message, change and hide of a tray icon, in the tray of a host running under Xvfb (trayer). */
class TrayIconStepsTest {
	@TempDir
	Path dir;

	@Test
	void showsUsesAndHidesATrayIcon() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless() && SystemTray.isSupported(), "no system tray host on the display");
		StepProject project = new StepProject();
		AddTrayIconMenuItemDataElement item = with(new AddTrayIconMenuItemDataElement(project.data), "\"tray\"", "\"Go\"", "\"TrayMenu\"");
		item.getProcedure(AddTrayIconMenuItemDataElement.PROCEDURE_menuItemAction).addElement(setGlobal("clicked", "true"));
		LoopDataElement waitForClick = with(new LoopDataElement(project.data), "!clicked && waited < 100");
		waitForClick.getProcedure(LoopDataElement.PROCEDURE_LOOP_BODY).addElement(new SleepElement(100));
		waitForClick.getProcedure(LoopDataElement.PROCEDURE_LOOP_BODY).addElement(setGlobal("waited", "waited + 1"));
		project.procedure("Main", setGlobal("clicked", "false"), setGlobal("waited", "0"),
				with(new ShowTrayIconDataElement(), "createImage(16, 16)", "\"tray\"", true), item,
				with(new ShowTrayIconMessageDataElement(), "\"Steps are running\"", "tray", "\"Lordui\""),
				with(new ChangeTrayIconImageDataElement(), "createImage(24, 24)", "\"tray\""),
				waitForClick,
				with(new HideTrayIconDataElement(), "\"tray\""), new SleepElement(3000));
		AutoclickerData ran = project.start(dir, "Main");

		assertTrue(waitFor(() -> SystemTray.getSystemTray().getTrayIcons().length == 1), "icon shown");
		TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
		assertTrue(waitFor(() -> icon.getImage().getWidth(null) == 24), "icon image changed");
		assertTrue(waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w.getClass().getName().contains("Balloon"))), "message shown");
		MenuItem go = icon.getPopupMenu().getItem(0);
		assertEquals("Go", go.getLabel());
		go.getActionListeners()[0].actionPerformed(new ActionEvent(go, ActionEvent.ACTION_PERFORMED, "Go"));
		assertTrue(waitFor(() -> SystemTray.getSystemTray().getTrayIcons().length == 0), "icon hidden");
		assertEquals(true, global(ran, "clicked"));
		assertFalse(ran.getPlayerManager().noActiveProcedure(), "hidden by the step, not when the procedure ended");
	}

	/** The properties panel of the change step shows each field in the box that bears its name. */
	@Test
	void changeIconPanelLabelsItsBoxesByTheirFields() {
		StyleManagerLordUIGreen.initStyle(false); // the icons of the editor, loaded at its start
		ChangeTrayIconImageDataElement change = with(new ChangeTrayIconImageDataElement(), "createImage(24, 24)", "\"tray\"");
		JPanel panel = DataElementPanelManager.switchedDataElement(null, change, null, null, null);
		assertEquals("createImage(24, 24)", box(panel, LangSupportEditor.iconImageExpression()));
		assertEquals("\"tray\"", box(panel, LangSupportEditor.variableName()));
	}

	private static String box(JPanel panel, String title) {
		JComponent box = DialogAnswer.find(panel, JComponent.class,
				c -> c.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) c.getBorder()).getTitle()));
		return DialogAnswer.find(box, JTextField.class, f -> true).getText();
	}

	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		return condition.getAsBoolean();
	}
}
