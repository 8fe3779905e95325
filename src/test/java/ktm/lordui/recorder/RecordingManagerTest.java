package ktm.lordui.recorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.inputDevice.InputDeviceStepsTest;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;

/** A click and two keys, done while recording, become a click step and two key click steps (press/release filter), which play back. */
class RecordingManagerTest {
	@TempDir
	Path dir;

	@Test
	void recordedClickAndTypingPlayBack() throws Exception {
		StepProject project = new StepProject();
		Procedure recorded = new Procedure("Recorded", project.data);
		project.data.getProcedures().addPackageElement(recorded);
		List<Point> clicks = new CopyOnWriteArrayList<>();
		JTextField field = new JTextField();
		JFrame frame = InputDeviceStepsTest.window(field, clicks);
		Point inField = new Point(field.getLocationOnScreen().x + 20, field.getLocationOnScreen().y + 10);
		RecordingManager manager = new RecordingManager(project.data, recorded, new RecordingSettings(new UISettings(project.data.getEngineSettings())));
		AutoclickerData ran = null;
		try {
			assertTrue(manager.start());
			Robot robot = new Robot();
			robot.mouseMove(inField.x, inField.y);
			InputDeviceStepsTest.click(robot, InputEvent.BUTTON1_DOWN_MASK);
			robot.delay(300);
			for (int key : new int[] { KeyEvent.VK_A, KeyEvent.VK_B }) {
				robot.keyPress(key);
				robot.keyRelease(key);
			}
			InputDeviceStepsTest.until(() -> steps(recorded).size() == 3 && ((PressElement) steps(recorded).get(2)).getInteger(PressElement.FIELD_ACTION) == PressElement.ACTION_CLICKED
					&& "ab".equals(field.getText())); // and the field has the keys, before it is cleared
			manager.stop();
			List<DataElement> steps = steps(recorded);
			assertEquals(List.of(DataElementType.MouseAction, DataElementType.KeyboardEvent, DataElementType.KeyboardEvent), steps.stream().map(DataElement::getType).toList());
			MouseActionElement click = (MouseActionElement) steps.get(0);
			assertEquals(MouseActionElement.ACTION_CLICK, click.getAction());
			assertEquals("(" + inField.x + ", " + inField.y + ")", click.getString(MouseActionElement.FIELD_POSITION));
			for (int i = 1; i <= 2; i++) {
				assertEquals(PressElement.ACTION_CLICKED, ((PressElement) steps.get(i)).getInteger(PressElement.FIELD_ACTION));
				assertEquals((KeyEvent.VK_A + i - 1) + "", ((PressElement) steps.get(i)).getString(PressElement.FIELD_KEYCODE));
			}

			SwingUtilities.invokeAndWait(() -> field.setText(""));
			clicks.clear();
			ran = project.run(dir, "Recorded", 10000);
			InputDeviceStepsTest.until(() -> "ab".equals(field.getText())); // the typed keys reach the field after the step ends
			assertEquals(List.of(inField), clicks);
			assertEquals("ab", field.getText());
		} finally {
			manager.stop();
			frame.dispose();
			if (ran != null)
				ran.closingAutoClicker();
			project.data.closingAutoClicker();
		}
	}

	/** @return the recorded steps without the sleeps between them (read on the EDT, where the recorder adds them) */
	private static List<DataElement> steps(Procedure procedure) {
		List<DataElement> steps = new ArrayList<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < procedure.elementsCount(); i++)
					if (procedure.getElement(i).getType() != DataElementType.Sleep)
						steps.add(procedure.getElement(i));
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return steps;
	}
}
