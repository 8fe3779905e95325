package ktm.lordui.data.dataElement.standardSyntax;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.SaveByteBufferFile;
import ktm.lordui.EngineMain;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.file.WriteToFileDataElement;
import ktm.lordui.io.SaveByteBufferLordui;

/** If, while loop and add-to-array (append, set, push, new local array); close Lordui ending the runner. */
class ControlStepsTest {
	@TempDir
	Path dir;

	@Test
	void ifAndLoopOverAnArrayBuiltWithAddToArray() throws Exception {
		StepProject project = new StepProject();
		LoopDataElement loop = with(new LoopDataElement(project.data), "i < 3");
		loop.getProcedure(0).addElement(with(new AddToArrayElement(), "\"arr\"", AddToArrayElement.INSERTION_APPEND, "0", "i * 10"));
		loop.getProcedure(0).addElement(setGlobal("i", "i + 1"));
		project.procedure("Main", setGlobal("i", "0"), setGlobal("arr", "[]"), loop, branch(project, "i = 3", "taken"),
				branch(project, "i > 3", "notTaken"),
				with(new AddToArrayElement(), "\"arr\"", AddToArrayElement.INSERTION_SET, "0", "99"),
				with(new AddToArrayElement(), "\"arr\"", AddToArrayElement.INSERTION_PUSH, "1", "\"x\""),
				with(new AddToArrayElement(), "\"local\"", AddToArrayElement.INSERTION_APPEND, "0", "7"),
				setGlobal("localCopy", "local"));
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals(3, global(ran, "i"));
		assertEquals("[99, x, 10, 20]", global(ran, "arr").toString());
		assertEquals("[7]", global(ran, "localCopy").toString());
		assertEquals("then", global(ran, "taken"));
		assertEquals("else", global(ran, "notTaken"));
	}

	/** if (condition) variable = "then" else variable = "else" */
	private static IfElement branch(StepProject project, String condition, String variable) {
		IfElement ifElement = with(new IfElement(project.data), condition);
		ifElement.getProcedure(IfElement.PROCEDURE_ON_TRUE).addElement(setGlobal(variable, "\"then\""));
		ifElement.getProcedure(IfElement.PROCEDURE_ON_FALSE).addElement(setGlobal(variable, "\"else\""));
		return ifElement;
	}

	@Test
	void closeLorduiEndsTheRunnerBeforeTheNextStep() throws Exception {
		File before = dir.resolve("before.txt").toFile(), after = dir.resolve("after.txt").toFile();
		StepProject project = new StepProject().procedure("Main", write(before), new CloseLorduiElement(), new SleepElement(5000), write(after));
		SaveByteBufferFile file = new SaveByteBufferFile();
		file.init(dir.resolve("close.lui").toFile());
		project.data.save(new SaveByteBufferLordui(file, false));
		file.close();
		Process runner = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), EngineMain.class.getName(), dir.resolve("close.lui").toUri().toString(), "Main")
				.inheritIO().start();
		assertTrue(runner.waitFor(4, TimeUnit.SECONDS));
		assertEquals(0, runner.exitValue());
		assertTrue(before.exists());
		assertFalse(after.exists());
		project.data.closingAutoClicker();
	}

	private static WriteToFileDataElement write(File file) {
		return with(new WriteToFileDataElement(), "\"x\"", "\"" + file.getPath() + "\"", "true");
	}
}
