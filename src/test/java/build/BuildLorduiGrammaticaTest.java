package build;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Constructor;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import net.percederberg.grammatica.Grammar;
import net.percederberg.grammatica.parser.Parser;

/** The grammar files that BuildLorduiGrammatica reads describe exactly the token and production patterns of the generated parsers. */
class BuildLorduiGrammaticaTest {

	@ParameterizedTest
	@CsvSource({ "LorduiCode, ktm.lordui.grammatica.generatedCode.LorduiCodeParser",
			"LorduiExpression, ktm.lordui.grammatica.generatedExpression.LorduiExpressionParser" })
	void grammarFileGivesTheGeneratedParser(String grammarName, String parserClass) throws Exception {
		Grammar grammar = new Grammar(new File("src/main/grammatica/" + grammarName + ".grammar"));
		Parser fromGrammar = grammar.createParser(grammar.createTokenizer(new StringReader("")));
		fromGrammar.prepare();
		Constructor<?> constructor = Class.forName(parserClass).getDeclaredConstructor(Reader.class);
		constructor.setAccessible(true);
		Parser generated = (Parser) constructor.newInstance(new StringReader(""));
		generated.prepare();
		assertEquals(generated.getTokenizer().toString(), fromGrammar.getTokenizer().toString());
		assertEquals(withSubproductionIds(generated.toString()), withSubproductionIds(fromGrammar.toString()));
	}

	/** The generator names synthetic subproductions "Subproduction7", the grammar "ListElement(7)": keep their numbers, and no layout. */
	private static String withSubproductionIds(String patterns) {
		return patterns.replaceAll("(Subproduction|\\w+\\()(\\d+)\\)?", "#$2").replaceAll("\\s+", " ");
	}
}
