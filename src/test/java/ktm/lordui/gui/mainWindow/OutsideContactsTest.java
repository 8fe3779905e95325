package ktm.lordui.gui.mainWindow;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.spi.ToolProvider;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import elteMex.Version;

import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.DialogAnswer;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.license.LicenseCode;
import ktm.lordui.gui.bugReport.BugReportPanel;
import ktm.lordui.gui.module.ModuleManager;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.update.LorduiUpdateServer;
import standin.ParvusUpdater;
import standin.ReportReceiver;

/** The editor's contacts with the maker's servers (update, examples, modules, bug report, licence), against local counterparts. */
class OutsideContactsTest {
	@TempDir
	static Path home;
	static String userHome, receiver;
	static MainPanel panel;

	@BeforeAll
	static void start() throws Exception {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		System.setProperty("lordui.versionServer", home.toUri() + "none/"); // the check at start fails at once
		int port = freePort();
		ReportReceiver.main(new String[] { String.valueOf(port), home.resolve("reports").toString() });
		receiver = "http://127.0.0.1:" + port + "/";
		Thread demo = DialogAnswer.answer(DialogAnswer.click("OK")); // the demo notice shown after that check
		panel = EditorJobsTest.openEditor();
		demo.join();
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.confirmAndForceExiting(true, true, false));
		System.setProperty("user.home", userHome);
		new UISettings(null);
		for (String p : new String[] { "versionServer", "updateServer", "bugReportServer", "licenseServer" })
			System.clearProperty("lordui." + p);
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Serves the folder's files on a free loopback port; in .xml files the link base from is replaced by the server's. */
	static HttpServer serve(Path root, String from) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			Path f = root.resolve(ex.getRequestURI().getPath().substring(1));
			byte[] b = Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
			if (b != null && from != null && f.toString().endsWith(".xml"))
				b = new String(b, StandardCharsets.UTF_8).replace(from, base(server)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			if (b != null)
				ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		return server;
	}

	static String base(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Waits (up to 10 s) for a showing dialog holding such a component. */
	static <T extends Component> T await(Class<T> type, Predicate<T> test) {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T c = w instanceof Dialog && w.isShowing() ? DialogAnswer.find(w, type, test) : null;
				if (c != null)
					return c;
			}
			DialogAnswer.sleep(50);
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}

	/** Reads the message box that opens and presses its OK. */
	static Object message() {
		JOptionPane pane = await(JOptionPane.class, p -> true);
		Window w = SwingUtilities.getWindowAncestor(pane);
		SwingUtilities.invokeLater(() -> DialogAnswer.find(w, JButton.class, b -> "OK".equals(b.getText())).doClick());
		for (int i = 0; i < 200 && w.isShowing(); i++)
			DialogAnswer.sleep(50);
		return pane.getMessage();
	}

	/** Clicks the item with the text in the menu bar's menus. */
	static void clickMenuItem(String text) {
		for (int m = 0; m < panel.getFrame().getJMenuBar().getMenuCount(); m++) {
			JMenu menu = panel.getFrame().getJMenuBar().getMenu(m);
			for (int i = 0; menu != null && i < menu.getItemCount(); i++)
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
					SwingUtilities.invokeLater(menu.getItem(i)::doClick);
		}
	}

	@Test
	void updateServerToolPublishesAVersionThatTheUpdateInstalls() throws Exception {
		Files.writeString(Files.createDirectories(home.resolve("new/target")).resolve("lordui-update.txt"), "4.0.7");
		Path changed = Files.writeString(Files.createDirectories(Path.of("target")).resolve("lordui-update.txt"), "4.0.6"); // in the working folder
		Path www = home.resolve("www"), auto = Files.createDirectories(home.resolve("auto"));
		HttpServer server = serve(www, null);
		try { // the updater jar as README builds it, from the compiled stand-in and the update classes it uses
			String classes = Path.of(ParvusUpdater.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
			Files.writeString(home.resolve("updateServer.txt"), base(server));
			ToolProvider.findFirst("jar").get().run(System.out, System.err, "cfe", auto.resolve("parvusUpdater.jar").toString(), "standin.ParvusUpdater",
					"-C", classes, "standin", "-C", classes, "ktm/parvusUpdate", "-C", classes, "ktm/lordui/update", "-C", home.toString(), "updateServer.txt");
			LorduiUpdateServer.main(new String[] { home.resolve("new").toString(), www.toString(), "4.0.7", auto.toString() });
			System.setProperty("lordui.versionServer", base(server));
			System.setProperty("lordui.updateServer", base(server));
			SwingUtilities.invokeAndWait(() -> panel.checkUpdate(true)); // the toolbar's "check update"
			assertEquals("4.0.7", panel.getUISettings().getCurrentVersionOnServer().toString());
			JMenuItem update = DialogAnswer.find(panel.getFrame().getJMenuBar(), JMenuItem.class, i -> LangSupportEditor.updateLordui().equals(i.getText()));
			SwingUtilities.invokeAndWait(update::doClick); // downloads the updater and starts it
			for (int i = 0; i < 400 && Files.readString(changed).equals("4.0.6"); i++)
				DialogAnswer.sleep(50);
			assertEquals("4.0.7", Files.readString(changed));
		} finally {
			server.stop(0);
			Files.deleteIfExists(changed);
			Files.deleteIfExists(Path.of("fileArch.xml")); // the updater's list of the working folder
		}
	}

	@Test
	void settingsKeepAFourNumberVersionFromTheServer() throws Exception {
		UISettings settings = new UISettings(panel.getData().getEngineSettings());
		settings.setCurrentVersionOnServer(Version.parse("4.0.7.1")); // as version.txt gives it
		settings.setModulesServerURL("http://127.0.0.1:1/modules.xml");
		settings.save(); // as the editor does on exit, and load on start
		UISettings loaded = new UISettings(panel.getData().getEngineSettings());
		loaded.load(null);
		assertEquals("4.0.7.1", loaded.getCurrentVersionOnServer().toString());
		assertEquals("http://127.0.0.1:1/modules.xml", loaded.getModulesServerURL());
	}

	@Test
	void downloadListsTheExamplesAndOpensOne() throws Exception {
		HttpServer server = serve(Path.of("stubs/examples"), "http://localhost:8082/");
		try {
			SwingUtilities.invokeAndWait(() -> {
				panel.getData().clear();
				panel.getUISettings().setExamplesServerURL(base(server) + "list.xml");
			});
			clickMenuItem(LangSupportEditor.DOWNLOAD()); // File → Download
			JList<?> list = await(JList.class, l -> l.getModel().getSize() == 2);
			JButton open = DialogAnswer.find(SwingUtilities.getWindowAncestor(list), JButton.class, b -> LangSupportEditor.open().equals(b.getText()));
			SwingUtilities.invokeAndWait(() -> {
				list.setSelectedIndex(1);
				open.doClick();
			});
		} finally {
			server.stop(0);
		}
		Procedure main = panel.getData().getProcedures().getProcedure("main");
		assertEquals(3, main.elementsCount());
		assertEquals("i > 0", ((LoopDataElement) main.getElement(1)).getString(LoopDataElement.FIELD_WHILE_CONDITION));
		assertTrue(Files.exists(home.resolve(".lordui/examples/countdown.lui")));
	}

	@Test
	void modulesDialogInstallsAModuleFromTheServerThatLoadsAtTheNextStart() throws Exception {
		Path out = home.resolve("modules-server");
		assertEquals(0, new ProcessBuilder("bash", "stubs/modules-server/build.sh", out.toString()).inheritIO().start().waitFor());
		HttpServer server = serve(out, "http://127.0.0.1:8731/");
		try {
			SwingUtilities.invokeAndWait(() -> panel.getUISettings().setModulesServerURL(base(server) + "modules.xml"));
			clickMenuItem(LangSupportEditor.modules()); // Help → Modules; it selects the first module, Dialogs
			JButton download = await(JButton.class, b -> LangSupportEditor.DOWNLOAD().equals(b.getText()) && b.isEnabled());
			Thread forThisUser = DialogAnswer.answer(DialogAnswer.click("No"));
			SwingUtilities.invokeLater(download::doClick);
			forThisUser.join();
			JButton ok = await(JButton.class, b -> LangSupportEngine.OK().equals(b.getText())); // the download is over
			SwingUtilities.invokeAndWait(() -> {
				ok.doClick();
				SwingUtilities.getWindowAncestor(download).dispose();
			});
		} finally {
			server.stop(0);
		}
		ModuleManager modules = new ModuleManager(null); // as the editor loads its modules at start
		modules.initManagableModule(UISettings.getSettingsFile("modules"), false);
		assertEquals("User window", modules.getModuleInfo("Dialogs").getModuleUserName());
	}

	@Test
	void bugReportReachesTheReceiverAndIsNotSentWithItDown() throws Exception {
		for (String server : new String[] { receiver, "http://127.0.0.1:" + freePort() + "/" }) {
			System.setProperty("lordui.bugReportServer", server);
			SwingUtilities.invokeLater(() -> BugReportPanel.report(panel.getFrame(), panel.getData(), new RuntimeException("seen in a test")));
			JButton send = await(JButton.class, b -> LangSupportEditor.I_ACCEPT_SEND_IT().equals(b.getText()));
			SwingUtilities.invokeLater(send::doClick);
			assertEquals(server == receiver ? LangSupportEditor.bugSentThanks() : LangSupportEditor.bugNotSentErr(), message());
		}
		JButton again = await(JButton.class, b -> LangSupportEditor.TRY_AGAIN().equals(b.getText())); // the form stays open
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(again).dispose());
		try (var reports = Files.list(home.resolve("reports"))) {
			assertTrue(Files.readString(reports.findFirst().get()).contains("seen in a test"));
		}
	}

	@Test
	void licenceActivationIsRefused() throws Exception {
		System.setProperty("lordui.licenseServer", receiver);
		boolean[] activated = { true };
		Thread t = new Thread(() -> activated[0] = new LicenseCode("not-a-key").activate(panel));
		t.start();
		while (t.isAlive() && t.getState() != Thread.State.TIMED_WAITING) // the 10 s pause after a refusal: cut short
			Thread.sleep(20);
		t.interrupt();
		Object shown = message();
		t.join();
		assertFalse(activated[0]);
		assertTrue(shown.toString().startsWith(LangSupportEditor.invalidCodeActivation("")), shown.toString());
		assertNull(LicenseCode.open());
	}
}
