/*
 * Parses expression strings with a Grammatica-generated parser and evaluates them against a Memory
 * and its AutoclickerData. Each public method builds a fresh reader, analyzer and parser, so calls
 * share nothing but the parsingError field. calculate, calculateClickerObject and calculateType
 * reset that field, but only calculateType writes a failure message into it. calculate and
 * calculateClickerObject log failures and rethrow them as AutoclickerParsingException, while
 * createTree returns the tree without evaluating it. parseRectangle is a separate helper for
 * bracketed rectangle text.
 */
package ktm.lordui.nativeOperations;

import java.awt.Rectangle;
import java.io.CharArrayReader;
import java.io.Reader;

import ktm.lordui.Logging;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.exceptions.AutoclickerParsingException;
import ktm.lordui.grammatica.generatedExpression.LorduiExpressionAnalyzerLogic;
import ktm.lordui.grammatica.generatedExpression.ParvusExpressionParser;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.ParserLogException;

public class GrammaticaConnector {
	/**
	 * Message from the last failed calculateType call, or an empty string after a reset;
	 * createTree leaves it untouched.
	 */
	private String parsingError;
	
	public String getParsingError() {
		return parsingError;
	}
	
	/**
	 * Returns the raw value of the evaluated expression; a null state ends in
	 * AutoclickerParsingException, because its AutoclickerData is read inside the try block.
	 */
	public Object calculate(String string, Memory state) {
		parsingError = "";
		try {
			Reader r = new CharArrayReader (string.toCharArray());
			LorduiExpressionAnalyzerLogic pa = new LorduiExpressionAnalyzerLogic ();
			ParvusExpressionParser pp = new ParvusExpressionParser(r, pa);
			// prepare comes before parse, and the analyzer holds the built tree only once parse
			// has returned.
			pp.prepare ();
			pp.parse ();
			AbstractTreeElement tree = pa.getExpression();
			AtomValue result = tree.calculate (state, state.getAutoclickerData());
			return result.getValue ();
		}
		catch (Exception e) {
			// Any failure in parsing or evaluation is logged and rethrown with the source text
			// attached.
			Logging.error (e.getLocalizedMessage(), e);
			throw new AutoclickerParsingException (string, e);
		}
	}
	
	public ClickerObject calculateClickerObject (String string, Memory state) {
		// Null or empty input is not parsed and yields an empty String-typed object.
		if (string == null || string.equals(""))
			return new ClickerObject (ObjectTypeEnum.String, "", null);
		
		parsingError = "";
		try {
			Reader r = new CharArrayReader (string.toCharArray());
			LorduiExpressionAnalyzerLogic pa = new LorduiExpressionAnalyzerLogic ();
			ParvusExpressionParser pp = new ParvusExpressionParser(r, pa);
			pp.prepare ();
			pp.parse ();
			// A null state is allowed here and evaluates with no AutoclickerData.
			AtomValue av = pa.getExpression().calculate (state, state==null?null:state.getAutoclickerData());
			// A null evaluation result is returned as null rather than wrapped in an object.
			if (av == null) 
				return null;
			return new ClickerObject(av.getTypeEnum(), av.getValue(), null);
		}
		catch (Exception e) {
			Logging.error (e.getLocalizedMessage(), e);
			throw new AutoclickerParsingException (string, e);
		}
	}
	
	/**
	 * Evaluates with no Memory and only the given data, to learn the result type; on error it
	 * returns null and keeps the message for getParsingError, and quiet only suppresses the log
	 * entry.
	 */
	public ObjectType calculateType (String string, boolean quiet, AutoclickerData data) {
		parsingError = "";
		try {
			Reader r = new CharArrayReader (string.toCharArray());
			LorduiExpressionAnalyzerLogic pa = new LorduiExpressionAnalyzerLogic ();
			ParvusExpressionParser pp = new ParvusExpressionParser(r, pa);
			pp.prepare ();
			pp.parse ();
			AtomValue av = pa.getExpression().calculate (null, data);
			if (av == null) 
				return null;
			return av.getType();
		}
		catch (Exception e) {
			if (!quiet)
				Logging.error (e.getLocalizedMessage(), e);
			// Takes the first non-null of the localized message, the plain message and toString,
			// so parsingError is never left null after a failure.
			if (e.getLocalizedMessage() != null) {
				parsingError = e.getLocalizedMessage();
			}
			else if (e.getMessage() != null) {
				parsingError = e.getMessage();
			}
			else {
				parsingError = e.toString();
			}
			return null;
		}
	}
	
	/**
	 * Returns the parsed but unevaluated tree, or null for an empty expression; parser setup and
	 * parse errors are wrapped in AutoclickerParsingException.
	 */
	public AbstractTreeElement createTree (String expression) {
		if (expression.equals(""))
			return null;
		Reader r = new CharArrayReader (expression.toCharArray());
		try {
			LorduiExpressionAnalyzerLogic pa = new LorduiExpressionAnalyzerLogic ();
			ParvusExpressionParser pp = new ParvusExpressionParser(r, pa);
			pp.prepare ();
			pp.parse ();
			return pa.getExpression();
		} catch (ParserCreationException e) {
			throw new AutoclickerParsingException (expression, e);
		} catch (ParserLogException e) {
			throw new AutoclickerParsingException (expression, e);
		}
	}
	
	public Rectangle parseRectangle(String text) {
		try {
			String t = text.trim();
			// Drops the first and last characters, such as surrounding brackets, then reads the
			// first four comma-separated integers: "(10, 20, 30, 40)" gives x 10, y 20, width 30,
			// height 40.
			t = t.substring(1, t.length()-1);
			String[] s = t.split(",");
			return new Rectangle (Integer.parseInt(s[0].trim()), Integer.parseInt(s[1].trim()),
					Integer.parseInt(s[2].trim()), Integer.parseInt(s[3].trim()));
		}
		catch (Exception e) {
			// Malformed text, fewer than four numbers or null input all yield null.
			return null;
		}
	}
}
