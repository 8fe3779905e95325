/*
 * Public entry point to the package-private expression parser, taking the analyzer that receives
 * its parse results.
 */
package ktm.lordui.grammatica.generatedExpression;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;

public class ParvusExpressionParser extends LorduiExpressionParser {
	public ParvusExpressionParser(Reader in, LorduiExpressionAnalyzer analyzer) throws ParserCreationException {
		super(in, analyzer);
	}
}
