package ktm.lordui.nativeOperations.OCR;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ktm.lordui.data.dataElement.DialogAnswer;

/** LearningOCR's main: learns a, b, c by pasting them into the marked text field, then reads the marked text. */
class LearningOCRTest {
	@Test
	void learnsFromTextFieldAndReadsMarkedText() throws Exception {
		Color background = new Color(232, 232, 255);
		JFrame frame = new JFrame();
		JTextField field = new JTextField();
		JLabel label = new JLabel("cab ba");
		SwingUtilities.invokeAndWait(() -> {
			for (JComponent c : new JComponent[] { field, label }) {
				c.setFont(new Font("Courier New", Font.PLAIN, 10));
				c.setOpaque(true);
				c.setBackground(background);
				c.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
				frame.add(c);
			}
			field.setCaretColor(background);
			frame.setLayout(new GridLayout(2, 1));
			frame.setUndecorated(true);
			frame.setBounds(300, 200, 200, 60);
			frame.setVisible(true);
		});
		Robot robot = new Robot();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		DialogAnswer.answer(d -> mark(robot, 200), d -> mark(robot, 230));
		try {
			System.setOut(new PrintStream(printed, true));
			LearningOCR.main(new String[0]);
		} finally {
			System.setOut(out);
			SwingUtilities.invokeAndWait(frame::dispose);
		}
		assertEquals("cab ba", printed.toString().trim());
	}

	/** Marks the area 305..400 x y+5..y+25 and accepts it with Enter. */
	private static void mark(Robot robot, int y) {
		robot.mouseMove(305, y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseMove(350, y + 15);
		robot.mouseMove(400, y + 25);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.keyPress(KeyEvent.VK_ENTER);
		robot.keyRelease(KeyEvent.VK_ENTER);
	}
}
