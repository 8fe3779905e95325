package ktm.lordui.data.dataElement;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.Logging;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.log.LogListener;

/** Set variable (local, global, cleared), log and validate text, in a procedure run by EngineMain. */
class VariableStepsTest {
	@TempDir
	Path dir;

	@Test
	void setsLogsAndValidates() throws Exception {
		List<String> logged = new ArrayList<>();
		Logging.setLogBoxLogger(new LogListener() {
			public void doLogInfo(String event) { logged.add(event); }
			public void doLogError(String event, Throwable throwable) { }
			public void doLogError(String event) { }
		});
		StepProject project = new StepProject();
		ValidateTextElement found = validate(project.data, "\"id=42; name=bob\"", "[\"id=([0-9]+)(;|$)\", \"name=([a-z]+)(;|$)\"]");
		ValidateTextElement missed = validate(project.data, "\"id=42; error\"", "[]");
		ValidateTextElement plain = validate(project.data, "\"id only\"", "[]");
		project.procedure("Main",
				with(new SetVariableElement(), "\"local\"", "20 + 1", false),
				setGlobal("doubled", "local * 2"),
				setGlobal("gone", "1"), setGlobal("matched", "\"\""), with(new SetVariableElement(), "\"gone\"", "", true),
				with(new LogDataElement(), "\"logged \" + local"),
				plain, found, missed);
		try {
			AutoclickerData ran = project.run(dir, "Main", 10000);
			assertEquals(42, global(ran, "doubled"));
			assertEquals(null, global(ran, "gone"));
			assertEquals(null, global(ran, "local"));
			assertEquals(List.of("logged 21"), logged);
			assertEquals("[[42], [bob]]", String.valueOf(global(ran, "parts")));
			assertEquals("yyn", global(ran, "matched"));
		} finally {
			Logging.setLogBoxLogger(null);
		}
	}

	@Test
	void validatesPatternsWithoutGroups() throws Exception {
		StepProject project = new StepProject();
		project.procedure("Main", setGlobal("matched", "\"\""), validate(project.data, "\"id 42 bob\"", "[\"[0-9]+\", \"bob|tom\"]"));
		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals("[[42], [bob]]", String.valueOf(global(ran, "parts")));
		assertEquals("y", global(ran, "matched"));
	}

	/** Text must contain "id", not "error"; the values of the patterns go to global "parts"; adds y/n to "matched". */
	private static ValidateTextElement validate(AutoclickerData data, String text, String patterns) {
		ValidateTextElement v = with(new ValidateTextElement(data), text, "[\"id\"]", "[\"error\"]", patterns,
				"\"parts\"", true);
		v.getProcedure(ValidateTextElement.MATCHES_SUBPROCEDURE).addElement(setGlobal("matched", "matched + \"y\""));
		v.getProcedure(ValidateTextElement.NOT_MATCHES_SUBPROCEDURE).addElement(setGlobal("matched", "matched + \"n\""));
		return v;
	}
}
