package ktm.lordui.grammatica.generatedExpression;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

import net.percederberg.grammatica.parser.ParserLogException;

class LorduiExpressionParserTest {

	@Test
	void rejectsAnUnfinishedExpression() {
		assertThrows(ParserLogException.class, () -> new LorduiExpressionParser(new StringReader("(1 +")).parse());
	}
}
