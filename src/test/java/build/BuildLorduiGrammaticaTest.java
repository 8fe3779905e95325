package build;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.percederberg.grammatica.parser.Parser;

/** BuildLorduiGrammatica, run in a folder holding the grammar files (it writes into src/main/java there), generates parsers
 * with exactly the token and production patterns of the committed ones (Grammatica 1.6 lays the files out otherwise: README). */
class BuildLorduiGrammaticaTest {

	@Test
	void mainGeneratesTheCommittedParsers(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("src/main/grammatica"));
		for (String grammar : new String[] { "LorduiCode.grammar", "LorduiExpression.grammar" })
			Files.copy(Path.of("src/main/grammatica", grammar), dir.resolve("src/main/grammatica/" + grammar));
		String cp = System.getProperty("java.class.path");
		Process main = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp,
				BuildLorduiGrammatica.class.getName()).directory(dir.toFile()).inheritIO().start();
		assertEquals(0, main.waitFor());
		List<String> javac = new ArrayList<>(List.of("-d", dir.resolve("classes").toString(), "-cp", cp));
		try (Stream<Path> files = Files.walk(dir.resolve("src/main/java"))) {
			files.filter(f -> f.toString().endsWith(".java")).forEach(f -> javac.add(f.toString()));
		}
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])));
		URL grammatica = Parser.class.getProtectionDomain().getCodeSource().getLocation(); // the generated classes, not the committed ones
		try (URLClassLoader generated = new URLClassLoader(new URL[] { dir.resolve("classes").toUri().toURL(), grammatica }, null)) {
			for (String parser : new String[] { "ktm.lordui.grammatica.generatedCode.LorduiCodeParser",
					"ktm.lordui.grammatica.generatedExpression.LorduiExpressionParser" })
				assertEquals(patterns(parser, BuildLorduiGrammaticaTest.class.getClassLoader()), patterns(parser, generated));
		}
	}

	/** The token and production patterns of the parser class as the loader has it. */
	private static String patterns(String parser, ClassLoader loader) throws Exception {
		Constructor<?> constructor = Class.forName(parser, true, loader).getDeclaredConstructor(Reader.class);
		constructor.setAccessible(true);
		Object p = constructor.newInstance(new StringReader(""));
		p.getClass().getMethod("prepare").invoke(p);
		return p.getClass().getMethod("getTokenizer").invoke(p) + "\n" + p;
	}
}
