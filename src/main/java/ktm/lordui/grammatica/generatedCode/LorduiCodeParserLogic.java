/*
 * Thin subclass of LorduiCodeParser that passes the reader and analyzer straight to it;
 * LorduiCodeLogic.parse creates one per parse.
 */
package ktm.lordui.grammatica.generatedCode;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;

public class LorduiCodeParserLogic extends LorduiCodeParser {
	
	public LorduiCodeParserLogic(Reader in, LorduiCodeAnalyzer analyzer) throws ParserCreationException {
		
		super(in, analyzer);
	}
}
