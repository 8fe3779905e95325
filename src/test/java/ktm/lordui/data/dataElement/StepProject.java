package ktm.lordui.data.dataElement;

import java.io.File;
import java.nio.file.Path;

import io.SaveByteBufferFile;
import ktm.lordui.EngineMain;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.io.SaveByteBufferLordui;

/** A project built with the program's classes: procedures of steps, saved to a .lui and run by EngineMain. */
public final class StepProject {
	public final AutoclickerData data = new AutoclickerData(false, null, null);

	/** Adds a procedure made of the given steps. */
	public StepProject procedure(String name, DataElement... steps) {
		Procedure procedure = new Procedure(name, data);
		for (DataElement step : steps)
			procedure.addElement(step);
		data.getProcedures().addPackageElement(procedure);
		return this;
	}

	/** Saves the project to dir/steps.lui and runs the procedure with EngineMain; waits for it at most timeoutMs. */
	public AutoclickerData run(Path dir, String name, long timeoutMs) throws Exception {
		AutoclickerData loaded = start(dir, name);
		waitUntilIdle(loaded, timeoutMs);
		return loaded;
	}

	/** Saves the project to dir/steps.lui and starts the procedure with EngineMain, without waiting for it. */
	public AutoclickerData start(Path dir, String name) throws Exception {
		File lui = dir.resolve("steps.lui").toFile();
		SaveByteBufferFile file = new SaveByteBufferFile();
		file.init(lui);
		data.save(new SaveByteBufferLordui(file, false));
		file.close();
		return EngineMain.callProcedure(lui.toURI().toString(), name, new String[0], false);
	}

	/** @return whether every player of the project became idle within timeoutMs */
	public static boolean waitUntilIdle(AutoclickerData data, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!data.getPlayerManager().noActiveProcedure()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
		return true;
	}

	/** @return the value of a global variable of a project that ran, or null */
	public static Object global(AutoclickerData data, String name) {
		ClickerObjectInterface o = data.getConstants().getByFullName(name);
		return o == null ? null : o.getValue();
	}

	/** Sets the step's fields, in field order, to the given values (expressions as text, booleans). */
	public static <T extends DataElementGeneric> T with(T step, Object... values) {
		for (int i = 0; i < values.length; i++)
			step.setValue(i, values[i]);
		return step;
	}

	/** A SetVariable step: global variable name = expression. */
	public static SetVariableElement setGlobal(String name, String expression) {
		return with(new SetVariableElement(), "\"" + name + "\"", expression, true);
	}
}
