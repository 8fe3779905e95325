package ktm.lordui.data.dataElement.nativeElements;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;

/**
 * Under openbox, a red window of another program (a second JVM) is activated by its title after another window was
 * shown, its area is read, it is moved and resized, its area and title are read again, and the screen shows it in
 * its new area.
 */
class WindowStepsTest {
	@TempDir
	Path dir;

	@Test
	void activatesReadsAndResizesAWindow() throws Exception {
		Path target = Files.writeString(dir.resolve("Target.java"), "public class Target { public static void main(String[] a) "
				+ "throws Exception { javax.swing.SwingUtilities.invokeAndWait(() -> { javax.swing.JFrame f = new javax.swing.JFrame("
				+ "\"LorduiWindowTest\"); f.getContentPane().setBackground(java.awt.Color.RED); f.setBounds(50, 60, 300, 200); "
				+ "f.setVisible(true); }); Thread.sleep(30000); System.exit(0); } }");
		Process wm = new ProcessBuilder("openbox").redirectErrorStream(true).redirectOutput(dir.resolve("wm.log").toFile()).start();
		Process window = null;
		JFrame other = new JFrame("Other");
		try {
			Thread.sleep(500);
			window = new ProcessBuilder(ProcessHandle.current().info().command().get(), target.toString()).inheritIO().start();
			Robot robot = new Robot();
			for (int i = 0; i < 200 && !robot.getPixelColor(60, 100).equals(Color.RED); i++)
				Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				other.setBounds(700, 500, 200, 100);
				other.setVisible(true);
			});
			Thread.sleep(500);
			StepProject project = new StepProject();
			project.procedure("Main",
					with(new ActivateWindow(), "\"LorduiWindow\""),
					with(new GetActiveWindowRectangleElement(), "\"before\"", true),
					with(new ResizeWindowDataElement(), "getWindowWithTitlePrefix(\"LorduiWindow\")", "(200, 150, 400, 320)"),
					new SleepElement(300), // the window manager applies it
					with(new GetActiveWindowRectangleElement(), "\"after\"", true),
					setGlobal("title", "activeWindowTitle()"));
			AutoclickerData ran = project.run(dir, "Main", 10000);
			Thread.sleep(1000);

			assertEquals("LorduiWindowTest", global(ran, "title"));
			assertEquals(new Rectangle(50, 60, 300, 200), global(ran, "before"));
			assertEquals(new Rectangle(200, 150, 400, 320), global(ran, "after"));
			String seen = "" + robot.getPixelColor(60, 100).equals(Color.RED) + robot.getPixelColor(210, 190).equals(Color.RED)
					+ robot.getPixelColor(590, 460).equals(Color.RED) + robot.getPixelColor(610, 480).equals(Color.RED);
			assertEquals("falsetruetruefalse", seen, "red only in the new area");
		} finally {
			SwingUtilities.invokeAndWait(other::dispose);
			for (Process p : new Process[] { window, wm }) // gone before the next test looks at the screen
				if (p != null) {
					p.destroy();
					p.waitFor(5, TimeUnit.SECONDS);
				}
		}
	}
}
