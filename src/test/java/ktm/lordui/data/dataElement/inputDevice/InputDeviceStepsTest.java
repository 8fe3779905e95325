package ktm.lordui.data.dataElement.inputDevice;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.waitUntilIdle;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.TextInputElement;

/** Mouse click, typing, pointing out, waiting for a click, and the global keyboard and mouse listeners (JNativeHook). */
public class InputDeviceStepsTest {
	@TempDir
	Path dir;

	@Test
	void mouseAndKeyboardStepsActOnAWindow() throws Exception {
		List<Point> clicks = new CopyOnWriteArrayList<>();
		JTextField field = new JTextField();
		JFrame frame = window(field, clicks);
		Point inField = new Point(field.getLocationOnScreen().x + 20, field.getLocationOnScreen().y + 10);
		StepProject project = new StepProject().procedure("Main",
				new MouseActionElement(MouseActionElement.ACTION_CLICK, 3001, inField.x, inField.y),
				with(new TextInputElement(), "\"Ab1 !x\"", "0"), with(new PointOutWithCursorElement(), "(700, 600)", "20", "300"),
				setGlobal("waiting", "true"), new WaitForMouseClicked(), setGlobal("clicked", "true"));
		AutoclickerData ran = project.start(dir, "Main");
		try {
			assertTrue(until(() -> global(ran, "waiting") != null));
			assertEquals(new Point(700, 600), MouseInfo.getPointerInfo().getLocation());
			Thread.sleep(300);
			assertEquals(null, global(ran, "clicked"));
			click(new Robot(), InputEvent.BUTTON1_DOWN_MASK);
			assertTrue(waitUntilIdle(ran, 5000));
			assertEquals(true, global(ran, "clicked"));
			assertEquals(List.of(inField), clicks);
			assertEquals("Ab1 !x", field.getText());
		} finally {
			frame.dispose();
			ran.closingAutoClicker();
			project.data.closingAutoClicker();
		}
	}

	@Test
	void listenersRunTheirSubProcedureOnEveryEvent() throws Exception {
		StepProject project = new StepProject();
		AddKeyboardListenerElement keys = with(new AddKeyboardListenerElement(project.data), "code != 65", "\"code\"", "\"Keys\"", 0, "\"t\"");
		keys.getProcedure(0).addElement(setGlobal("keys", "keys + \",\" + code"));
		AddMouseListenerElement mouse = with(new AddMouseListenerElement(project.data), "true", "\"b\"", "\"p\"", "\"Mouse\"", 1, "\"t\"");
		mouse.getProcedure(0).addElement(setGlobal("pressed", "p"));
		mouse.getProcedure(0).addElement(setGlobal("button", "b"));
		AutoclickerData ran = project.procedure("Main", setGlobal("keys", "\"\""), keys, mouse).run(dir, "Main", 5000);
		try {
			Robot robot = new Robot();
			for (int key : new int[] { KeyEvent.VK_K, KeyEvent.VK_A, KeyEvent.VK_7 }) {
				robot.keyPress(key);
				robot.keyRelease(key);
				robot.delay(200);
			}
			robot.mouseMove(123, 456);
			click(robot, InputEvent.BUTTON3_DOWN_MASK);
			assertTrue(until(() -> ",75,55".equals(global(ran, "keys")) && global(ran, "button") != null));
			assertEquals(new Point(123, 456), global(ran, "pressed"));
			assertEquals(3003, global(ran, "button"));
		} finally {
			ran.closingAutoClicker();
			project.data.closingAutoClicker();
		}
	}

	/** A shown frame holding the component; clicks on it are noted (screen points). */
	public static JFrame window(JTextField field, List<Point> clicks) throws Exception {
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame("target");
			frame[0].add(field);
			field.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					clicks.add(e.getLocationOnScreen());
				}
			});
			frame[0].setBounds(300, 300, 300, 80);
			frame[0].setVisible(true);
		});
		new Robot().waitForIdle();
		Thread.sleep(500);
		return frame[0];
	}

	public static void click(Robot robot, int button) {
		robot.mousePress(button);
		robot.mouseRelease(button);
	}

	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		return condition.getAsBoolean();
	}
}
