package ktm.lordui.grammatica.generatedExpression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

import net.percederberg.grammatica.parser.Node;
import net.percederberg.grammatica.parser.ParserLogException;

class LorduiExpressionParserTest {

	@Test
	void parsesAnExpressionWithTheMendedTokenPatterns() throws Exception {
		Node program = new LorduiExpressionParser(new StringReader("max(1, 25) + \"a b\" * x >= 3")).parse();
		assertEquals(LorduiExpressionConstants.PROGRAM, program.getId());
		StringBuilder tokens = new StringBuilder();
		collectTokens(program, tokens);
		assertEquals("max ( 1 , 25 ) + \"a b\" * x >= 3 ", tokens.toString());
	}

	@Test
	void rejectsAnUnfinishedExpression() {
		assertThrows(ParserLogException.class, () -> new LorduiExpressionParser(new StringReader("(1 +")).parse());
	}

	private static void collectTokens(Node node, StringBuilder out) {
		if (node.getChildCount() == 0 && node.getId() != LorduiExpressionConstants.WHITESPACE)
			out.append(((net.percederberg.grammatica.parser.Token) node).getImage()).append(' ');
		for (int i = 0; i < node.getChildCount(); i++)
			collectTokens(node.getChildAt(i), out);
	}
}
