package ktm.lordui.data.dataElement.lorduiMeta;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.dataElement.standardSyntax.TryCatchDataElement;

/** Try/catch, sleep, stop player and break, in procedures run by EngineMain. */
class FlowStepsTest {
	@TempDir
	Path dir;

	@Test
	void tryCatchRunsTheCatchOfTheFirstMatchingPattern() throws Exception {
		StepProject project = new StepProject();
		TryCatchDataElement matching = tryCatch(project.data, "\".*ArithmeticException\"", "\".*VariableNotFound\"");
		TryCatchDataElement other = tryCatch(project.data, "\".*ArithmeticException\"");
		project.procedure("Main", setGlobal("caught", "0"), matching, setGlobal("afterCatch", "caught"), other,
				setGlobal("afterUncaught", "true"));
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals(2, global(ran, "afterCatch"));
		assertEquals(null, global(ran, "inBody"));
		assertEquals(null, global(ran, "afterUncaught"));
	}

	/** Body reads an unknown variable; catch i sets global caught = i. */
	private static TryCatchDataElement tryCatch(AutoclickerData data, String... patterns) {
		TryCatchDataElement t = new TryCatchDataElement(data);
		t.getProcedure(TryCatchDataElement.PROCEDURE_BODY).addElement(setGlobal("inBody", "unknownVariable"));
		for (int i = 0; i < patterns.length; i++) {
			t.addProcedure("Catch " + (i + 1));
			t.setValue(TryCatchDataElement.COLLECTION_PATTERNS, i, patterns[i]);
			t.getProcedure(i + 1).addElement(setGlobal("caught", String.valueOf(i + 1)));
		}
		return t;
	}

	@Test
	void sleepLetsTheNextTaskOfThePlayerRunOnlyWithThreadChange() throws Exception {
		StepProject project = new StepProject();
		SleepElement changing = new SleepElement(400);
		changing.setAllowThreadChange(true);
		project.procedure("Mark", setGlobal("order", "order + \"b\""))
				.procedure("Main", setGlobal("order", "\"a\""), inNewThread(project, "Mark", "Default"),
						new SleepElement(300), setGlobal("order", "order + \"c\""),
						inNewThread(project, "Mark", "Default"), changing, setGlobal("order", "order + \"m\""));
		long start = System.currentTimeMillis();
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertTrue(System.currentTimeMillis() - start >= 700);
		assertEquals("acbbm", global(ran, "order"));
	}

	@Test
	void stopPlayerAndBreakEndWhatRuns() throws Exception {
		StepProject project = new StepProject();
		SleepElement changing = new SleepElement(5000);
		changing.setAllowThreadChange(true);
		project.procedure("Long", new SleepElement(600), setGlobal("longEnded", "true"))
				.procedure("Changing", changing, setGlobal("changingEnded", "true"))
				.procedure("Main", inNewThread(project, "Long", "Other"), inNewThread(project, "Changing", "Third"),
						new SleepElement(300), with(new StopPlayerElement(), "\"Other\""), setGlobal("stopped", "true"),
						new SleepElement(600), new BreakElement(), setGlobal("afterBreak", "true"));
		long start = System.currentTimeMillis();
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertEquals(true, global(ran, "stopped"));
		assertEquals(null, global(ran, "longEnded"));
		assertEquals(null, global(ran, "changingEnded"));
		assertEquals(null, global(ran, "afterBreak"));
	}

	private static ProcedureCallByNameElement inNewThread(StepProject project, String procedure, String player) {
		ProcedureCallByNameElement call = new ProcedureCallByNameElement(procedure, project.data.getProcedures());
		call.setCallInSeparateThread(true);
		call.setPlayerName(player);
		return call;
	}
}
