package ktm.lordui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;

class EngineMainTest {
	@TempDir
	Path dir;

	@Test
	void runsAProcedureOfASavedProjectWithTheGivenArguments() throws Exception {
		File lui = CountProject.save(CountProject.build(), dir.resolve("count.lui").toFile());
		Path out = dir.resolve("out.txt");
		AutoclickerData data = EngineMain.callProcedure(lui.toURI().toString(), "count",
				new String[] { "4", out.toString() }, false);
		try {
			assertTrue(CountProject.await(() -> data.getPlayerManager().noActiveProcedure(), 10000));
			assertEquals("total=0123", Files.readString(out));
			assertEquals("0123", CountProject.global(data, "result"));
		} finally {
			data.closingAutoClicker();
		}
	}

	@Test
	void anUnknownProcedureIsReportedAndNothingRuns() throws Exception {
		File lui = CountProject.save(CountProject.build(), dir.resolve("count.lui").toFile());
		AtomicReference<Object> message = new AtomicReference<>();
		Thread user = new Thread(() -> {
			try {
				CountProject.await(() -> dialog() != null, 10000);
				JDialog d = dialog();
				JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);
				message.set(pane.getMessage());
				SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		user.setDaemon(true);
		user.start();
		assertNull(EngineMain.callProcedure(lui.toURI().toString(), "nope", new String[0], false));
		assertEquals("Unknown procedure: nope", message.get());
		Field loaded = EngineMain.class.getDeclaredField("data");
		loaded.setAccessible(true);
		((AutoclickerData) loaded.get(null)).closingAutoClicker();
	}

	/** The global input hook of the loaded project does not keep the runner alive after its argument error. */
	@Test
	void theRunnerEndsAfterAnArgumentTooMany() throws Exception {
		File lui = CountProject.save(CountProject.build(), dir.resolve("count.lui").toFile());
		Process runner = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Duser.home=" + dir,
				"-cp", System.getProperty("java.class.path"), EngineMain.class.getName(), lui.toURI().toString(), "count", "4",
				dir.resolve("out.txt").toString(), "one too many").inheritIO().start();
		try {
			assertTrue(runner.waitFor(30, TimeUnit.SECONDS), "the runner ended");
		} finally {
			runner.destroyForcibly();
		}
	}

	private static JDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				return (JDialog) w;
		return null;
	}
}
