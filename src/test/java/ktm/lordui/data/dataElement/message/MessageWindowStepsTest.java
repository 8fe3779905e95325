package ktm.lordui.data.dataElement.message;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.DialogAnswer;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.UserMessageElement;
import ktm.lordui.data.dataElement.window.SetWindowPropertyDataElement;
import ktm.lordui.data.dataElement.window.ShowGenericWindowDataElement;
import ktm.lordui.data.dataElement.window.WindowOperationDataElement;

/** Message, choice and generic window steps, in procedures saved to a .lui and run by EngineMain, answered as a user would. */
class MessageWindowStepsTest {
	@TempDir
	Path dir;

	@Test
	void messageAndChoice() throws Exception {
		StepProject project = new StepProject();
		ChooseButtonDataElement choose = with(new ChooseButtonDataElement(), "\"Which?\"", "\"choice\"", true);
		choose.setValue(ChooseButtonDataElement.COLLECTION_VALUES, 0, "1");
		choose.setValue(ChooseButtonDataElement.COLLECTION_CAPTIONS, 0, "\"One\"");
		choose.setValue(ChooseButtonDataElement.COLLECTION_VALUES, 1, "[2, \"two\"]");
		choose.setValue(ChooseButtonDataElement.COLLECTION_CAPTIONS, 1, "\"T\" + \"wo\"");
		UserMessageElement old = new UserMessageElement();
		old.setMessage("\"Done\"");
		project.procedure("Main", with(new OKMessageDataElement(), "\"Hello \" + (1 + 1)"), choose, old);
		List<Object> messages = new ArrayList<>();
		Consumer<Dialog> read = d -> messages.add(DialogAnswer.find(d, JOptionPane.class, p -> true).getMessage());
		DialogAnswer.answer(read.andThen(DialogAnswer.click("OK")), read.andThen(DialogAnswer.click("Two")),
				read.andThen(DialogAnswer.click("OK")));
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals(List.of("Hello 2", "Which?", "Done"), messages);
		assertEquals("[2, two]", String.valueOf(global(ran, "choice")));
	}

	@Test
	void genericWindow() throws Exception {
		StepProject project = new StepProject();
		String description = "[\"COLUMN\", [\"FIELD\", \"COMPONENT_VARIABLE\", [\"name\", true], \"INIT_VALUE\", \"abc\"],"
				+ " [\"ROW\", [\"BUTTON\", \"TEXT\", \"Go\", \"COMPONENT_VARIABLE\", [\"go\", true], \"ACTION\", \"OnGo\", [], \"p2\"],"
				+ " [\"PROGRESS\", \"COMPONENT_VARIABLE\", [\"bar\", true], \"MAXIMUM\", 10]], \"BUTTON_OK\"]";
		project.procedure("Main",
				with(new ShowGenericWindowDataElement(), description, "createMap([\"Title\", \"Form\", \"MaxSize\", (400, 300)])", "\"win\"", true),
				with(new SetWindowPropertyDataElement(), "name", "\"value\"", "name.get(\"value\") + \"def\""),
				with(new SetWindowPropertyDataElement(), "go", "\"text\"", "\"Go now\""),
				with(new SetWindowPropertyDataElement(), "bar", "\"value\"", "7"));
		project.procedure("OnGo", setGlobal("typed", "name.get(\"value\")"), setGlobal("progress", "bar.get(\"value\")"),
				with(new WindowOperationDataElement(), "win", "true", "true"));
		AutoclickerData ran = project.run(dir, "Main", 10000);
		JDialog window = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog && "Form".equals(((JDialog) w).getTitle())).findFirst().get();
		try {
			assertEquals("abcdef", DialogAnswer.find(window, JTextField.class, f -> true).getText());
			SwingUtilities.invokeAndWait(() -> DialogAnswer.find(window, JButton.class, b -> b.getText().equals("Go now")).doClick());
			for (int i = 0; i < 100 && window.isShowing(); i++)
				Thread.sleep(50);
			assertFalse(window.isShowing());
			assertEquals("abcdef", global(ran, "typed"));
			assertEquals(7, global(ran, "progress"));
		} finally {
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}
}
