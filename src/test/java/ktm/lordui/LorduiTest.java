package ktm.lordui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.lang.LangSupportEditor;

class LorduiTest {

	@Test
	void loadsAProjectRunsAProcedureAndReadsTheResult(@TempDir Path dir) throws Exception {
		Path out = dir.resolve("out.txt");
		System.setProperty("lordui.versionServer", dir.toUri() + "none/"); // no update server: the check fails at once
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", dir.toString()); // a scratch ~/.lordui
		Lordui lordui = Lordui.createInstance();
		try {
			// the demo version shows its notice once the update check is done and pauses playback: a user presses OK
			assertTrue(CountProject.await(() -> demoNotice() != null, 20000));
			Dialog notice = demoNotice();
			SwingUtilities.invokeAndWait(() -> find(notice).doClick());
			lordui.loadProject(CountProject.save(CountProject.build(), dir.resolve("count.lui").toFile()));
			lordui.runProcedure("count", new String[] { "\"3\"", "\"" + out.toString().replace("\\", "\\\\") + "\"" });
			assertTrue(CountProject.await(() -> lordui.getValue("result") != null && out.toFile().length() > 0, 10000)); // result is set before the write
			assertEquals("012", lordui.getValue("result"));
			assertEquals("total=012", Files.readString(out));
		} finally {
			lordui.close();
			ErrorManager.initManager(new ErrorManager()); // the editor's manager shows errors in dialogs
			System.clearProperty("lordui.versionServer");
			System.setProperty("user.home", userHome);
		}
	}

	private static Dialog demoNotice() {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && LangSupportEditor.demoVersionNotification().equals(((Dialog) w).getTitle()))
				return (Dialog) w;
		return null;
	}

	private static AbstractButton find(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				return (AbstractButton) child;
			if (child instanceof java.awt.Container && find((java.awt.Container) child) != null)
				return find((java.awt.Container) child);
		}
		return null;
	}
}
