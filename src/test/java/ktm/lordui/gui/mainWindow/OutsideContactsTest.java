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

import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.DialogAnswer;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.license.LicenseCode;
import ktm.lordui.gui.bugReport.BugReportPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.update.LorduiUpdateServer;
import standin.ReportReceiver;

/** The editor's contacts with the maker's servers (update, examples, bug report, licence), against local counterparts. */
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
		for (String p : new String[] { "versionServer", "bugReportServer", "licenseServer" })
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

	@Test
	void updateServerToolPublishesAVersionThatTheCheckFinds() throws Exception {
		Files.writeString(Files.createDirectories(home.resolve("new/doc")).resolve("readme.txt"), "4.0.7");
		Path www = home.resolve("www");
		LorduiUpdateServer.main(new String[] { home.resolve("new").toString(), www.toString(), "4.0.7" });
		assertTrue(Files.readString(www.resolve("fileArch.xml")).contains("path=\"doc/readme.txt\""));
		HttpServer server = serve(www, null);
		try {
			System.setProperty("lordui.versionServer", base(server));
			SwingUtilities.invokeAndWait(() -> panel.checkUpdate(true)); // the toolbar's "check update"
		} finally {
			server.stop(0);
		}
		assertEquals("4.0.7", panel.getUISettings().getCurrentVersionOnServer().toString());
		assertNotNull(DialogAnswer.find(panel.getFrame().getJMenuBar(), JMenuItem.class, i -> LangSupportEditor.updateLordui().equals(i.getText())));
	}

	@Test
	void downloadListsTheExamplesAndOpensOne() throws Exception {
		HttpServer server = serve(Path.of("stubs/examples"), "http://localhost:8082/");
		try {
			SwingUtilities.invokeAndWait(() -> {
				panel.getData().clear();
				panel.getUISettings().setExamplesServerURL(base(server) + "list.xml");
			});
			JMenu file = panel.getFrame().getJMenuBar().getMenu(0);
			for (int i = 0; i < file.getItemCount(); i++)
				if (file.getItem(i) != null && LangSupportEditor.DOWNLOAD().equals(file.getItem(i).getText()))
					SwingUtilities.invokeLater(file.getItem(i)::doClick);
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
