package ktm.lordui.gui.mainWindow.playerPanel;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.SaveByteBufferFile;
import ktm.lordui.Logging;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.DialogAnswer;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.shortcuts.Shortcut;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.popups.PlaylistPopup;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.PlayerEvent;

/** The player's controls in the editor, on a procedure that counts in a loop, started with play or its keyboard shortcut. */
class PlayerControlsTest {
	@TempDir
	static Path dir;
	static MainPanel editor;
	static AutoclickerData data;
	static Robot robot;
	static String userHome = System.getProperty("user.home");

	@BeforeAll
	static void openEditor() throws Exception {
		StepProject project = new StepProject();
		LoopDataElement loop = with(new LoopDataElement(project.data), "true");
		loop.getProcedure(0).addElement(setGlobal("counter", "counter + 1"));
		loop.getProcedure(0).addElement(new SleepElement(200));
		project.procedure("Main", setGlobal("counter", "0"), loop);
		project.data.getShortcuts().addShortcut(new Shortcut(true, false, false, KeyEvent.VK_F9, "Main",
				new ProcedureCallByNameElement("Main", project.data.getProcedures())));
		File lui = dir.resolve("counter.lui").toFile();
		SaveByteBufferFile file = new SaveByteBufferFile();
		file.init(lui);
		project.data.save(new SaveByteBufferLordui(file, false));
		file.close();
		project.data.closingAutoClicker();

		System.setProperty("lordui.versionServer", "http://127.0.0.1:9/");
		System.setProperty("user.home", dir.toString()); // a scratch ~/.lordui
		StyleManagerLordUIGreen.initStyle(true);
		EngineSettings engineSettings = new EngineSettings();
		editor = new MainPanel(new UISettings(engineSettings), null, engineSettings);
		data = editor.getData();
		data.open(lui, null);
		SwingUtilities.invokeAndWait(() -> {
			editor.initializeWindow(null);
			editor.doShow(true, null);
		});
		DialogAnswer.answer(DialogAnswer.click("OK")).join(); // the demo notice
		robot = new Robot();
	}

	@AfterAll
	static void closeEditor() throws Exception {
		SwingUtilities.invokeAndWait(() -> editor.confirmAndForceExiting(true, true, false)); // also ends the demo and blink threads
		Logging.setLogBoxLogger(null);
		System.clearProperty("lordui.versionServer");
		System.setProperty("user.home", userHome);
		new UISettings(null);
	}

	@Test
	void playPauseStepViewsResumeStop() throws Exception {
		PlayersTree players = editor.getEditDataElementsMainPanel().getPlayerTree();
		SwingUtilities.invokeAndWait(() -> editor.getEditDataElementsMainPanel().getTree().setSelectionRow(0));
		DialogAnswer.answer(DialogAnswer.click("OK")); // procedure call options
		press(LangSupportEditor.play());
		waitFor(() -> !data.getPlayerManager().noActiveProcedure() && counter() >= 2);
		PlayerEvent event = (PlayerEvent) players.getSelectionPath().getLastPathComponent();
		Player player = players.getSelectedPlayer();
		assertEquals("Default", player.getPlayerName());
		assertEquals(List.of(player), children(players, players.getModel().getRoot()));
		assertEquals(List.of(event), children(players, player));

		press(LangSupportEditor.pauseResumePlayer());
		waitFor(player::isPaused);
		int paused = counter();
		Thread.sleep(600);
		assertEquals(paused, counter());
		List<String> shown = new ArrayList<>();
		PlaylistPopup popup = new PlaylistPopup(editor, player, event);
		DialogAnswer.answer(d -> shown.add(text(d)) , d -> shown.add(text(d)));
		for (String item : new String[] { LangSupportEditor.showMemory(), LangSupportEditor.showStackTrace() })
			SwingUtilities.invokeLater(DialogAnswer.find(popup, JMenuItem.class, i -> i.getText().equals(item))::doClick);
		waitFor(() -> shown.size() == 2);
		assertTrue(shown.get(0).contains("counter"), shown.get(0));
		assertTrue(shown.get(1).contains("Call Main\n1: While(true)"), shown.get(1));

		for (int i = 0; i < 4; i++) {
			press("<HTML>" + LangSupportEditor.PERFORM_SINGLE_STEP() + " <B>F7</B></HTML>");
			Thread.sleep(300);
		}
		assertEquals(paused + 2, counter());
		press(LangSupportEditor.pauseResumePlayer());
		waitFor(() -> counter() > paused + 3);
		press(LangSupportEditor.stopSelectedPlayer());
		waitFor(() -> data.getPlayerManager().noActiveProcedure());
		assertEquals(List.of(), children(players, players.getModel().getRoot()));
	}

	@Test
	void keyboardShortcutsAndAllPlayersButtons() throws Exception {
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F9);
		waitFor(() -> !data.getPlayerManager().noActiveProcedure() && counter() >= 2);
		Player player = data.getPlayerManager().getPlayer("Default");
		keys(KeyEvent.VK_PAUSE);
		waitFor(player::isPaused);
		int paused = counter();
		keys(KeyEvent.VK_F7);
		keys(KeyEvent.VK_F7);
		Thread.sleep(300);
		assertEquals(paused + 1, counter());
		keys(KeyEvent.VK_PAUSE);
		waitFor(() -> !player.isPaused() && counter() > paused + 1);
		keys(KeyEvent.VK_SCROLL_LOCK);
		waitFor(() -> data.getPlayerManager().noActiveProcedure());

		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F9);
		waitFor(() -> !data.getPlayerManager().noActiveProcedure() && counter() >= 2);
		Player again = data.getPlayerManager().getPlayer("Default");
		press(LangSupportEditor.pauseAllPlayers());
		waitFor(again::isPaused);
		press(LangSupportEditor.resumeAllPlayers());
		waitFor(() -> !again.isPaused());
		press(LangSupportEditor.stopAllPlayers());
		waitFor(() -> data.getPlayerManager().noActiveProcedure());
		assertFalse(again.isPaused());
	}

	/** Presses the keys in order and releases them in reverse, as a user does. */
	private static void keys(int... codes) throws InterruptedException {
		for (int code : codes)
			robot.keyPress(code);
		for (int i = codes.length - 1; i >= 0; i--)
			robot.keyRelease(codes[i]);
		Thread.sleep(150);
	}

	/** Clicks the editor's button with the given tooltip. */
	private static void press(String tooltip) throws Exception {
		AbstractButton b = DialogAnswer.find(editor, AbstractButton.class, x -> tooltip.equals(x.getToolTipText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	private static int counter() {
		Object c = global(data, "counter");
		return c == null ? -1 : (Integer) c;
	}

	private static List<Object> children(JTree tree, Object parent) {
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < tree.getModel().getChildCount(parent); i++)
			list.add(tree.getModel().getChild(parent, i));
		return list;
	}

	/** @return the rows of the dialog's tree or list, then closes it */
	private static String text(Dialog d) {
		StringBuilder s = new StringBuilder();
		JTree tree = DialogAnswer.find(d, JTree.class, t -> true);
		for (int i = 0; tree != null && i < tree.getRowCount(); i++)
			s.append(tree.getPathForRow(i).getLastPathComponent()).append('\n');
		JList<?> list = DialogAnswer.find(d, JList.class, t -> true);
		for (int i = 0; list != null && i < list.getModel().getSize(); i++)
			s.append(list.getModel().getElementAt(i)).append('\n');
		DialogAnswer.click("OK").accept(d);
		return s.toString();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
