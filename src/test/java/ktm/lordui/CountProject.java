package ktm.lordui;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import io.SaveByteBufferFile;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.file.WriteToFileDataElement;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.SaveByteBufferLordui;

/** A project built with the program's classes: count(n, out) appends 0..n-1 to total, stores it as the global
 * variable result and writes "total=..." to the file out. */
public final class CountProject {
	private CountProject() {
	}

	public static AutoclickerData build() {
		AutoclickerData data = new AutoclickerData(false, null, null);
		Procedure count = new Procedure("count", data);
		for (String arg : new String[] { "n", "out" }) {
			Procedure.ArgumentDef def = count.new ArgumentDef();
			def.setName(arg);
			def.setType(ObjectType.String);
			count.addArgumentDefinition(def, data);
		}
		count.addElement(set("i", "0", false));
		count.addElement(set("total", "\"\"", false));
		LoopDataElement loop = new LoopDataElement(data);
		loop.setValue(LoopDataElement.FIELD_WHILE_CONDITION, "i < n.toInt()");
		loop.getProcedure(0).addElement(set("total", "total + i", false));
		loop.getProcedure(0).addElement(set("i", "i + 1", false));
		count.addElement(loop);
		count.addElement(set("result", "total", true));
		WriteToFileDataElement write = new WriteToFileDataElement();
		write.setValue(0, "\"total=\" + total");
		write.setValue(1, "out");
		write.setValue(2, "true");
		count.addElement(write);
		data.getProcedures().addPackageElement(count);
		return data;
	}

	public static SetVariableElement set(String name, String expression, boolean global) {
		SetVariableElement step = new SetVariableElement();
		step.setValue(0, "\"" + name + "\"");
		step.setValue(1, expression);
		step.setValue(2, global);
		return step;
	}

	public static File save(AutoclickerData data, File lui) throws IOException {
		SaveByteBufferFile file = new SaveByteBufferFile();
		file.init(lui);
		data.save(new SaveByteBufferLordui(file, false));
		file.close();
		return lui;
	}

	public static Object global(AutoclickerData data, String name) {
		ClickerObjectInterface o = data.getConstants().getByFullName(name);
		return o == null ? null : o.getValue();
	}

	/** @return whether the condition came true within timeoutMs */
	public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
		return true;
	}
}
