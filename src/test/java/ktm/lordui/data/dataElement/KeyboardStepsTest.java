package ktm.lordui.data.dataElement;

import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Type text and press key steps, run by EngineMain, typing into a focused text field. */
class KeyboardStepsTest {
	@TempDir
	Path dir;

	@Test
	void typesTextAndPressesKeys() throws Exception {
		JTextField field = new JTextField(30);
		JFrame frame = new JFrame("keys");
		SwingUtilities.invokeAndWait(() -> {
			frame.add(field);
			frame.pack();
			frame.setLocation(200, 200);
			frame.setVisible(true);
			field.requestFocus();
		});
		try {
			for (int i = 0; i < 100 && !field.isFocusOwner(); i++)
				Thread.sleep(50);
			StepProject project = new StepProject();
			project.procedure("Main",
					with(new TextInputElement(), "\"Hi \u017c, \" + (40 + 2) + \"! (x_y)\"", "5"),
					new PressElement(PressElement.ACTION_CLICKED, "" + KeyEvent.VK_BACK_SPACE),
					new PressElement(PressElement.ACTION_PRESS, "" + KeyEvent.VK_SHIFT),
					new PressElement(PressElement.ACTION_CLICKED, "" + KeyEvent.VK_Q),
					new PressElement(PressElement.ACTION_RELEASE, "" + KeyEvent.VK_SHIFT),
					new PressElement(PressElement.ACTION_CLICKED, "" + KeyEvent.VK_Q));
			project.run(dir, "Main", 10000);
			for (int i = 0; i < 40 && !field.getText().endsWith("Qq"); i++)
				Thread.sleep(50);
			assertEquals("Hi \u017c, 42! (x_yQq", field.getText());
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
