package ktm.lordui.data.dataElement.javaObjectsSupport;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.NativeElementsManager;
import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;
import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicJavaCompilation;
import ktm.lordui.player.Player;

/**
 * Runs user's Java code: a public class extending {@link DynamicClassPrototype}, compiled when needed.
 */
public class DynamicJavaCodeElement extends DataElementGeneric {

	public static final int FIELD_JAVA_CODE = 0;

	private static final DataElementFieldDefinition javaCode = new DataElementFieldDefinition("JavaCode", ObjectTypeEnum.String,
			"import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;\n\n"
					+ "import ktm.lordui.data.Memory;\n\n"
					+ "public class LorduiDynamicClass extends DynamicClassPrototype {\n"
					+ "\tpublic void run(Memory state) {\n"
					+ "\t}\n"
					+ "}\n");

	/** The class compiled from {@link #compiledSource}. */
	private Class<?> compiledClass;
	private String compiledSource;

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldID) {
		return javaCode;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.JavaDynamicCode;
	}

	/**
	 * Compiles the code of the element.
	 * @param mainPanel owner of the error message shown when the code doesn't compile, or null for no message.
	 * @param errors    receives the compiler messages, or null.
	 * @return <code>true</code> if the code compiled.
	 */
	public boolean compile(MainPanel mainPanel, List<String> errors) {
		List<String> msgs = new ArrayList<>();
		boolean ok = compileClass(msgs) != null;
		if (!ok) {
			if (errors != null)
				errors.addAll(msgs);
			if (mainPanel != null)
				JOptionPane.showMessageDialog(mainPanel, String.join("\n", msgs), LangSupportEngine.canNotCompileJavaCode(),
						JOptionPane.ERROR_MESSAGE);
		}
		return ok;
	}

	private Class<?> compileClass(List<String> errors) {
		String source = getString(FIELD_JAVA_CODE);
		Class<?> clazz = DynamicJavaCompilation.compile(source, errors);
		if (clazz != null && !DynamicClassPrototype.class.isAssignableFrom(clazz)) {
			errors.add(clazz.getName() + " !extends " + DynamicClassPrototype.class.getName());
			clazz = null;
		}
		synchronized (this) {
			compiledClass = clazz;
			compiledSource = source;
		}
		return clazz;
	}

	@Override
	public void run(Player player, Memory memory) {
		Class<?> clazz;
		synchronized (this) {
			clazz = getString(FIELD_JAVA_CODE).equals(compiledSource) ? compiledClass : null;
		}
		if (clazz == null) {
			List<String> errors = new ArrayList<>();
			clazz = compileClass(errors);
			if (clazz == null)
				throw new AutoclickerRuntimeException(LangSupportEngine.canNotCompileJavaCode() + ":\n" + String.join("\n", errors));
		}
		DynamicClassPrototype code;
		try {
			code = (DynamicClassPrototype) clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new AutoclickerRuntimeException(e);
		}
		code.run(memory);
	}

	@Override
	public int[] getRequiredNativeElements() {
		return new int[] { NativeElementsManager.JAVA_COMPILER };
	}

}
