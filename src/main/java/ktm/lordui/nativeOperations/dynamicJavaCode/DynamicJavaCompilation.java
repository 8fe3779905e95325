package ktm.lordui.nativeOperations.dynamicJavaCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

/**
 * Compiles Java source code in memory with the JDK's compiler (javax.tools) and loads the classes.
 */
public class DynamicJavaCompilation implements NativeElement {

	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
	private static final Pattern PUBLIC_CLASS = Pattern.compile("public\\s+(?:(?:abstract|final)\\s+)*class\\s+(\\w+)");

	@Override
	public CompatibilityResult mayExecute() {
		CompatibilityResult res = CompatibilityResult.createResult();
		try {
			if (ToolProvider.getSystemJavaCompiler() == null)
				res.addResultProblem(LangSupportEngine.installJDK(), CompatibilityResult.ERROR);
		} catch (Throwable e) {
			res.addResultProblem(e.toString(), CompatibilityResult.ERROR);
		}
		return res;
	}

	@Override
	public CompatibilityResult initialize() {
		return mayExecute();
	}

	@Override
	public void onClosingLordui() {
	}

	/**
	 * Compiles the source of one public class (with the classpath of Lordui) and loads it with a new class loader.
	 * @param source   Java source code.
	 * @param errors   receives the compiler messages when the compilation fails.
	 * @return the loaded public class, or null if the code could not be compiled.
	 */
	public static Class<?> compile(String source, List<String> errors) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null) {
			errors.add(LangSupportEngine.installJDK());
			return null;
		}
		Matcher m = PUBLIC_CLASS.matcher(source);
		String className = m.find() ? m.group(1) : "LorduiDynamicClass";
		Matcher p = PACKAGE.matcher(source);
		if (p.find())
			className = p.group(1) + "." + className;

		final Map<String, ByteArrayOutputStream> classes = new HashMap<>();
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
		StandardJavaFileManager std = compiler.getStandardFileManager(diagnostics, null, null);
		JavaFileObject src = new SimpleJavaFileObject(URI.create("string:///" + className.replace('.', '/') + ".java"),
				JavaFileObject.Kind.SOURCE) {
			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				return source;
			}
		};
		ForwardingJavaFileManager<StandardJavaFileManager> fm = new ForwardingJavaFileManager<StandardJavaFileManager>(std) {
			@Override
			public JavaFileObject getJavaFileForOutput(Location location, final String name, JavaFileObject.Kind kind,
					FileObject sibling) {
				return new SimpleJavaFileObject(URI.create("mem:///" + name.replace('.', '/') + kind.extension), kind) {
					@Override
					public OutputStream openOutputStream() {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						classes.put(name, out);
						return out;
					}
				};
			}
		};
		String classPath = System.getProperty("java.class.path");
		try { // Lordui's own classes, also when they are not on java.class.path (e.g. a launcher's class loader)
			classPath = Paths.get(DynamicClassPrototype.class.getProtectionDomain().getCodeSource().getLocation().toURI())
					+ File.pathSeparator + classPath;
		} catch (Exception e) {
		}
		List<String> options = Arrays.asList("-classpath", classPath, "-nowarn");
		boolean ok = compiler.getTask(null, fm, diagnostics, options, null, Arrays.asList(src)).call();
		try {
			fm.close();
		} catch (IOException e) {
		}
		if (!ok) {
			for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics())
				if (d.getKind() == Diagnostic.Kind.ERROR)
					errors.add(d.getLineNumber() + ": " + d.getMessage(Locale.getDefault()));
			return null;
		}
		ClassLoader loader = new ClassLoader(DynamicJavaCompilation.class.getClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				ByteArrayOutputStream out = classes.get(name);
				if (out == null)
					throw new ClassNotFoundException(name);
				byte[] b = out.toByteArray();
				return defineClass(name, b, 0, b.length);
			}
		};
		try {
			return loader.loadClass(className);
		} catch (ClassNotFoundException e) {
			errors.add(e.toString());
			return null;
		}
	}

}
