package ktm.lordui.gui.mainWindow;

import static ktm.lordui.data.dataElement.DialogAnswer.answer;
import static ktm.lordui.data.dataElement.DialogAnswer.click;
import static ktm.lordui.data.dataElement.DialogAnswer.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.lang.LangSupportEditor;

/** Cut and paste of global variables in the editor's global variables window. */
class GlobalVariablesCutPasteTest {
	@TempDir
	static Path home;
	static String userHome;
	static MainPanel panel;

	@BeforeAll
	static void start() throws Exception {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		System.setProperty("lordui.versionServer", home.toUri() + "none/"); // the update check at start fails at once
		Thread demo = answer(click("OK")); // the demo dialog shown at start
		panel = EditorJobsTest.openEditor();
		demo.join();
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.confirmAndForceExiting(true, true, false));
		System.setProperty("user.home", userHome);
		System.clearProperty("lordui.versionServer");
		new UISettings(null);
	}

	@Test
	void cutRemovesTheVariableAndPasteBringsItBack() throws Exception {
		AutoclickerData data = panel.getData();
		data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.Integer, 7, "counter"));
		EditorJobsTest.edt(() -> EditorJobsTest.tool(panel.getControlToolbar(), LangSupportEditor.globalVariables()).doClick());
		Dialog window = EditorJobsTest.shown(d -> LangSupportEditor.globalVariables().equals(d.getTitle()));
		JTree tree = find(window, JTree.class, t -> true);
		ActionEvent e = new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "cut");
		EditorJobsTest.edt(() -> tree.setSelectionRow(0));
		EditorJobsTest.edt(() -> TransferHandler.getCutAction().actionPerformed(e));
		assertNull(data.getConstants().getByFullName("counter"));
		EditorJobsTest.edt(tree::clearSelection);
		EditorJobsTest.edt(() -> TransferHandler.getPasteAction().actionPerformed(e));
		assertEquals(7, ((ClickerObject) data.getConstants().getByFullName("counter")).getValue());
		EditorJobsTest.edt(window::dispose);
	}
}
