package ktm.lordui.data.dataElement.file;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;

/** Text files written and read, variables saved to and loaded from XML, and a folder chosen in the file dialog. */
class FileStepsTest {
	@TempDir
	Path dir;

	@Test
	void writesAndReadsATextFile() throws Exception {
		String path = "\"" + dir.resolve("notes.txt") + "\"";
		AutoclickerData ran = new StepProject().procedure("Main",
				with(new WriteToFileDataElement(), "\"old\"", path, "true"),
				with(new WriteToFileDataElement(), "\"first\\n\"", path, "true"),
				with(new WriteToFileDataElement(), "\"second\"", path, "false"),
				with(new ReadFromFileDataElement(), path, "\"text\"", true)).run(dir, "Main", 10000);
		assertEquals("first\nsecond", global(ran, "text"));
		assertEquals("first\nsecond", Files.readString(dir.resolve("notes.txt")));
	}

	@Test
	void savesAndLoadsVariables() throws Exception {
		String path = "\"" + dir.resolve("vars.xml") + "\"";
		SaveVariablesElement save = with(new SaveVariablesElement(), path);
		save.setValue(SaveVariablesElement.COLLECTION_VARIABLES, 0, "word");
		save.setValue(SaveVariablesElement.COLLECTION_VARIABLES, 1, "list");
		save.setValue(SaveVariablesElement.COLLECTION_VARIABLES, 2, "place");
		AutoclickerData ran = new StepProject().procedure("Main",
				with(new SetVariableElement(), "\"word\"", "\"a <b> & c\"", false),
				setGlobal("list", "[1, \"two\", true]"), setGlobal("place", "createImage(3, 2)"), save,
				with(new SetVariableElement(), "\"word\"", "\"changed\"", false), setGlobal("list", "0"),
				with(new LoadVariablesElement(), path),
				setGlobal("loaded", "word + list.size() + list.get(1) + place.w")).run(dir, "Main", 10000);
		assertEquals("a <b> & c3two3", global(ran, "loaded"));
	}

	@Test
	void selectFileStoresTheChosenFolder() throws Exception {
		StepProject project = new StepProject().procedure("Main", with(new SelectFileDataElement(), "\"chosen\"", true));
		AutoclickerData ran = project.start(dir, "Main");
		JFileChooser chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
					chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
		}
		JFileChooser shown = chooser;
		SwingUtilities.invokeAndWait(() -> {
			shown.setSelectedFile(dir.toFile());
			shown.approveSelection();
		});
		assertTrue(StepProject.waitUntilIdle(ran, 5000));
		assertEquals(dir.toString(), global(ran, "chosen"));
	}
}
