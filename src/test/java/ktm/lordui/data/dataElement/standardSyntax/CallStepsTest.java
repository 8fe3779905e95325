package ktm.lordui.data.dataElement.standardSyntax;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.io.xml.XML_JDOM_Flag;

/** Calls by name (arguments, repeats, new thread), by reference, dynamic by name (inline, new thread), a recursive function. */
class CallStepsTest {
	@TempDir
	Path dir;

	@Test
	void callsProceduresAndFunctions() throws Exception {
		StepProject project = new StepProject();
		AutoclickerData data = project.data;
		IfElement stop = with(new IfElement(data), "n <= 1");
		stop.getProcedure(IfElement.PROCEDURE_ON_TRUE).addElement(with(new ReturnValueElement(), "1"));
		project.procedure("Fact", stop, with(new ReturnValueElement(), "n * Fact(n - 1)"), setGlobal("afterReturn", "1"))
				.procedure("Add", setGlobal("sum", "a + b"), setGlobal("count", "count + 1"))
				.procedure("Mul", setGlobal("product", "a * b"))
				.procedure("Bg", new SleepElement(300), setGlobal("background", "true"));
		arguments(data, "Fact", "n").setReturnedType(ObjectType.Integer);
		data.getProcedures().getProcedure("Fact").setFunction(true);
		arguments(data, "Add", "a", "b");
		arguments(data, "Mul", "a", "b");

		ProcedureCallByNameElement add = call(data, "Add", "2", "3");
		add.setRepeatTimes("3");
		ProcedureCallByNameElement bg = call(data, "Bg");
		bg.setCallInSeparateThread(true);
		bg.setPlayerName("Other");
		ProcedureCallByReferenceElement inline = new ProcedureCallByReferenceElement("inline", data);
		inline.addElement(setGlobal("inline", "a"));
		project.procedure("Main", setGlobal("count", "0"), bg,
				with(new ProcedureCallDynamicByNameElement(data.getProcedures()), "\"Add\"", "[5, 6]", false),
				setGlobal("dynamic", "sum"), with(new SetVariableElement(), "\"pair\"", "[6, 7]", false),
				with(new ProcedureCallDynamicByNameElement(data.getProcedures()), "\"Mul\"", "pair", true),
				add, setGlobal("argumentLeft", "variableExisists(\"b\", false)"), setGlobal("a", "\"global a\""), inline,
				setGlobal("fact", "Fact(5)"));

		AutoclickerData ran = project.run(dir, "Main", 10000);
		assertEquals(11, global(ran, "dynamic"));
		assertEquals(5, global(ran, "sum"));
		assertEquals(4, global(ran, "count"));
		assertEquals(false, global(ran, "argumentLeft"));
		assertEquals("global a", global(ran, "inline"));
		assertEquals(120, global(ran, "fact"));
		assertEquals(null, global(ran, "afterReturn"));
		assertEquals(true, global(ran, "background"));
		assertEquals(42, global(ran, "product"));
	}

	/** A subprocedure with argument names (e.g. a stop listener's "Run on stop") copied and pasted as a step. */
	@Test
	void aCopiedSubprocedureWithArgumentNamesPastes() throws Exception {
		AutoclickerData data = new AutoclickerData(false, null, null);
		try {
			ProcedureCallByReferenceElement sub = new ProcedureCallByReferenceElement("Run on stop", data, new String[] { "ExitingLordui" });
			SaveXMLData xml = new SaveXMLData(null, false, null);
			sub.saveAsXML(xml, new ProjectXML_IO_Save(data, ""));
			ProcedureCallByReferenceElement pasted = (ProcedureCallByReferenceElement) new ProjectXML_IO_Load(data)
					.loadDataElement(XML_JDOM_Flag.loadDataElement(xml.getResultString()), data);
			assertEquals("ExitingLordui", pasted.getArgumentName(0));
		} finally {
			data.closingAutoClicker();
		}
	}

	/** Gives the procedure Integer arguments of the names. */
	private static Procedure arguments(AutoclickerData data, String procedure, String... names) {
		Procedure p = data.getProcedures().getProcedure(procedure);
		for (String name : names) {
			Procedure.ArgumentDef argument = p.new ArgumentDef();
			argument.setName(name);
			argument.setType(ObjectType.Integer);
			p.addArgumentDefinition(argument, data);
		}
		return p;
	}

	private static ProcedureCallByNameElement call(AutoclickerData data, String procedure, String... arguments) {
		ProcedureCallByNameElement call = new ProcedureCallByNameElement(procedure, data.getProcedures());
		call.adjustArgumentsToProcedure(data.getProcedures().getProcedure(procedure), null);
		for (int i = 0; i < arguments.length; i++)
			call.setArgumentExpression(i, arguments[i]);
		return call;
	}
}
