package ktm.lordui.data.dataElement.javaObjectsSupport;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.standardSyntax.TryCatchDataElement;

/**
 * Java code compiled and run by a step (its result lands in a variable), a compile error caught as the step's
 * error, and a method called on a button found in the active Java window.
 */
class JavaObjectStepsTest {
	@TempDir
	Path dir;

	private static final String CODE = "import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;\n"
			+ "import ktm.lordui.data.Memory;\nimport ktm.lordui.data.objects.*;\n"
			+ "public class LorduiDynamicClass extends DynamicClassPrototype {\n"
			+ "\tpublic void run(Memory state) {\n\t\tstate.setVariable(new ClickerObject(ObjectTypeEnum.Integer, 6 * 7, \"answer\"), true);\n\t}\n}\n";

	@Test
	void runsJavaCodeAndCallsAMethodOfAFoundObject() throws Exception {
		JFrame frame = new JFrame("Java objects");
		SwingUtilities.invokeAndWait(() -> {
			frame.add(new JButton("Press"));
			frame.setBounds(100, 100, 200, 100);
			frame.setVisible(true);
			frame.toFront();
		});
		try {
			StepProject project = new StepProject();
			DynamicJavaCodeElement bad = with(new DynamicJavaCodeElement(), CODE.replace("6 * 7", "6 *"));
			TryCatchDataElement tryCatch = new TryCatchDataElement(project.data);
			tryCatch.getProcedure(0).addElement(bad);
			tryCatch.addProcedure("Catch 1");
			tryCatch.setValue(0, 0, "\".*AutoclickerRuntimeException\"");
			tryCatch.getProcedure(1).addElement(setGlobal("compileFailed", "true"));
			FindJavaObjectElement find = with(new FindJavaObjectElement(), "\"button\"", "getActiveJavaWindow()");
			int[] path = { 0, 1, 0, 0 }; // root pane, layered pane, content pane, button
			for (int i = 0; i < path.length; i++)
				find.setValue(FindJavaObjectElement.COLLECTION_CHILDNO, i, path[i]);
			project.procedure("Main",
					with(new DynamicJavaCodeElement(), CODE), tryCatch, find,
					with(new CallMethodElement(), "\"getText\"", "[]", "button", "\"text\""), setGlobal("buttonText", "text"));
			AutoclickerData ran = project.run(dir, "Main", 30000);

			assertEquals(42, global(ran, "answer"));
			assertEquals(true, global(ran, "compileFailed"));
			assertEquals("Press", global(ran, "buttonText"));
			List<String> errors = new ArrayList<>();
			assertFalse(bad.compile(null, errors));
			assertTrue(errors.size() == 1 && errors.get(0).startsWith("6: "), errors.toString());
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
