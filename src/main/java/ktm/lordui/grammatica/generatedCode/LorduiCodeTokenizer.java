/*
 * Registers the token patterns that split expression source into tokens, on top of a Grammatica
 * Tokenizer that reads from the given Reader. The constructor passes the reader to the base class
 * and then runs createPatterns, so every pattern exists before the first token is read. Each
 * pattern pairs a numeric id from 1001 through 1032 and a name with either literal text or a
 * regular expression. The tokens it produces reach LorduiExpressionAnalyzerLogic through callbacks
 * such as exitNumber and exitStringString.
 */
package ktm.lordui.grammatica.generatedCode;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.TokenPattern;
import net.percederberg.grammatica.parser.Tokenizer;

class LorduiCodeTokenizer extends Tokenizer {

    /**
     * Creates a new tokenizer for the specified input stream.
     *
     * @param input the input stream to read
     *
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    public LorduiCodeTokenizer(Reader input)
        throws ParserCreationException
    {
        // The boolean is Grammatica's ignore-case switch; passing false keeps matching
        // case-sensitive, so "True" is not a BOOLEAN_STRING.
        super(input, false);
        // Patterns are added right after construction, before any caller can request a token; a
        // ParserCreationException from addPattern leaves the constructor.
        createPatterns();
    }

    /**
     * Initializes the tokenizer by creating all the token patterns.
     *
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    private void createPatterns()
        throws ParserCreationException
    {
        TokenPattern  pattern;

        // One or more spaces, tabs, line feeds or carriage returns become a single token, so a
        // blank line followed by indentation yields one WHITESPACE token.
        pattern = new TokenPattern(1001,
                                   "WHITESPACE",
                                   TokenPattern.REGEXP_TYPE,
                                   "[ \\t\\n\\r]+");
        addPattern(pattern);
        // STRING_TYPE patterns match their text literally, so "(", "[" and "." need no regex
        // escaping, unlike the REGEXP_TYPE entries.
        pattern = new TokenPattern(1002,
                                   "BRACKET_OPEN",
                                   TokenPattern.STRING_TYPE,
                                   "(");
        addPattern(pattern);
        pattern = new TokenPattern(1003,
                                   "BRACKET_CLOSE",
                                   TokenPattern.STRING_TYPE,
                                   ")");
        addPattern(pattern);
        pattern = new TokenPattern(1004,
                                   "SQUARE_BRACKET_OPEN",
                                   TokenPattern.STRING_TYPE,
                                   "[");
        addPattern(pattern);
        pattern = new TokenPattern(1005,
                                   "SQUARE_BRACKET_CLOSE",
                                   TokenPattern.STRING_TYPE,
                                   "]");
        addPattern(pattern);
        pattern = new TokenPattern(1006,
                                   "CURLY_BRACKET_OPEN",
                                   TokenPattern.STRING_TYPE,
                                   "{");
        addPattern(pattern);
        pattern = new TokenPattern(1007,
                                   "CURLY_BRACKET_CLOSE",
                                   TokenPattern.STRING_TYPE,
                                   "}");
        addPattern(pattern);
        pattern = new TokenPattern(1008,
                                   "COMMA",
                                   TokenPattern.STRING_TYPE,
                                   ",");
        addPattern(pattern);
        pattern = new TokenPattern(1009,
                                   "DOT",
                                   TokenPattern.STRING_TYPE,
                                   ".");
        addPattern(pattern);
        pattern = new TokenPattern(1010,
                                   "LEFT_ANGLE_BRACKET",
                                   TokenPattern.STRING_TYPE,
                                   "<");
        addPattern(pattern);
        pattern = new TokenPattern(1011,
                                   "RIGHT_ANGLE_BRACKET",
                                   TokenPattern.STRING_TYPE,
                                   ">");
        addPattern(pattern);
        // "<=" shares its first character with "<" (1010); Grammatica prefers the longest match,
        // so "<=" in the input becomes this one token rather than "<" then "=". ">=" and "!="
        // relate to ">" and "!" the same way.
        pattern = new TokenPattern(1012,
                                   "LEFT_ANGLE_BRACKET_EQUALS",
                                   TokenPattern.STRING_TYPE,
                                   "<=");
        addPattern(pattern);
        pattern = new TokenPattern(1013,
                                   "RIGHT_ANGLE_BRACKET_EQUALS",
                                   TokenPattern.STRING_TYPE,
                                   ">=");
        addPattern(pattern);
        pattern = new TokenPattern(1014,
                                   "EQUAL",
                                   TokenPattern.STRING_TYPE,
                                   "=");
        addPattern(pattern);
        pattern = new TokenPattern(1015,
                                   "DIFFERENT",
                                   TokenPattern.STRING_TYPE,
                                   "!=");
        addPattern(pattern);
        // Only the doubled forms exist, so a lone "|" or "&" outside a quoted string matches no
        // pattern.
        pattern = new TokenPattern(1016,
                                   "LOGICAL_OR",
                                   TokenPattern.STRING_TYPE,
                                   "||");
        addPattern(pattern);
        pattern = new TokenPattern(1017,
                                   "LOGICAL_AND",
                                   TokenPattern.STRING_TYPE,
                                   "&&");
        addPattern(pattern);
        pattern = new TokenPattern(1018,
                                   "PLUS",
                                   TokenPattern.STRING_TYPE,
                                   "+");
        addPattern(pattern);
        pattern = new TokenPattern(1019,
                                   "MINUS",
                                   TokenPattern.STRING_TYPE,
                                   "-");
        addPattern(pattern);
        pattern = new TokenPattern(1020,
                                   "MULTIPLY",
                                   TokenPattern.STRING_TYPE,
                                   "*");
        addPattern(pattern);
        pattern = new TokenPattern(1021,
                                   "DIVIDE",
                                   TokenPattern.STRING_TYPE,
                                   "/");
        addPattern(pattern);
        pattern = new TokenPattern(1022,
                                   "MODULO",
                                   TokenPattern.STRING_TYPE,
                                   "%");
        addPattern(pattern);
        pattern = new TokenPattern(1023,
                                   "NEGATION",
                                   TokenPattern.STRING_TYPE,
                                   "!");
        addPattern(pattern);
        pattern = new TokenPattern(1024,
                                   "SEMICOLON",
                                   TokenPattern.STRING_TYPE,
                                   ";");
        addPattern(pattern);
        pattern = new TokenPattern(1025,
                                   "COLON",
                                   TokenPattern.STRING_TYPE,
                                   ":");
        addPattern(pattern);
        // The group allows exactly these two words; both, like "procedure" and "function" below,
        // also fit the IDENTIFIER pattern.
        pattern = new TokenPattern(1026,
                                   "BOOLEAN_STRING",
                                   TokenPattern.REGEXP_TYPE,
                                   "(true|false)");
        addPattern(pattern);
        pattern = new TokenPattern(1027,
                                   "PROCEDURE_STRING",
                                   TokenPattern.REGEXP_TYPE,
                                   "(procedure)");
        addPattern(pattern);
        pattern = new TokenPattern(1028,
                                   "FUNCTION_STRING",
                                   TokenPattern.REGEXP_TYPE,
                                   "(function)");
        addPattern(pattern);
        // Unsigned decimal digits only; a sign comes as a separate MINUS token, and exitNumber
        // converts the digits with Integer.parseInt.
        pattern = new TokenPattern(1029,
                                   "NUMBER",
                                   TokenPattern.REGEXP_TYPE,
                                   "[0-9]+");
        addPattern(pattern);
        // The first class unions A–Z, a–z and underscore, and the repeated class adds digits and a
        // colon, so "_item2" and "Form:Name" match while an identifier cannot begin with a digit.
        pattern = new TokenPattern(1030,
                                   "IDENTIFIER",
                                   TokenPattern.REGEXP_TYPE,
                                   "[[A-Z][a-z]_][:[A-Z][a-z][0-9]_]*");
        addPattern(pattern);
        // Letters, digits and underscore in any order, with no colon, so unlike IDENTIFIER it
        // accepts text that starts with a digit.
        pattern = new TokenPattern(1031,
                                   "TEXT",
                                   TokenPattern.REGEXP_TYPE,
                                   "[[A-Z][a-z][0-9]_]*");
        addPattern(pattern);
        // Once the Java escapes are removed this reads: a double quote, then any run of either a
        // character in the intersection of "not a quote" and "not a backslash" or a backslash plus
        // any one character, then a double quote. So a backslash-quote pair stays inside the
        // token, and exitStringString later strips the outer quotes and decodes the pairs.
        pattern = new TokenPattern(1032,
                                   "STRING_STRING",
                                   TokenPattern.REGEXP_TYPE,
                                   "\"([[^\"]&&[^\\\\]]|(\\\\.))*\"");
        addPattern(pattern);
    }
}
