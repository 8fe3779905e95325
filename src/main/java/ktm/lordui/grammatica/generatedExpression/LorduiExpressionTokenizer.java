/*
 * Defines the token patterns that split expression text into the ids the parser's grammar
 * consumes. Fixed-text patterns cover brackets, punctuation and operators, and regular-expression
 * patterns cover whitespace, booleans, numbers, identifiers and quoted strings. The constructor
 * builds the base Tokenizer over the reader and then registers every pattern with addPattern, so
 * the set is complete once construction returns. Whitespace comes out as ordinary WHITESPACE
 * tokens, which the parser's Sep rule consumes.
 */
package ktm.lordui.grammatica.generatedExpression;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.TokenPattern;
import net.percederberg.grammatica.parser.Tokenizer;

/**
 * The tokenizer for the LorduiExpression grammar.
 */
class LorduiExpressionTokenizer extends Tokenizer {

    /**
     * Creates a new tokenizer for the specified input stream.
     *
     * @param input the input stream to read
     *
     * @throws ParserCreationException if the tokenizer couldn't be
     *             initialized correctly
     */
    public LorduiExpressionTokenizer(Reader input)
        throws ParserCreationException {

        // false is the base class's ignore-case flag, so patterns match with case as written: TRUE
        // does not match the BOOLEAN_STRING pattern.
        super(input, false);
        createPatterns();
    }

    /**
     * Creates all the token patterns. This method is called by the 
     * constructor to populate the tokenizer.
     *
     * @throws ParserCreationException if the patterns couldn't be
     *             created correctly
     */
    private void createPatterns()
        throws ParserCreationException {

        TokenPattern pattern;

        // The + makes a whole run of spaces, tabs and line breaks one token, so two spaces
        // followed by a newline become a single WHITESPACE.
        pattern = new TokenPattern(LorduiExpressionConstants.WHITESPACE,
                                   "WHITESPACE",
                                   TokenPattern.REGEXP_TYPE,
                                   "[ \\t\\n\\r]+");
        addPattern(pattern);
        // STRING_TYPE patterns match their text literally, so characters such as ( or . need no
        // escaping here, unlike in the REGEXP_TYPE patterns.
        pattern = new TokenPattern(LorduiExpressionConstants.BRACKET_OPEN,
                                   "BRACKET_OPEN",
                                   TokenPattern.STRING_TYPE,
                                   "(");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.BRACKET_CLOSE,
                                   "BRACKET_CLOSE",
                                   TokenPattern.STRING_TYPE,
                                   ")");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.SQUARE_BRACKET_OPEN,
                                   "SQUARE_BRACKET_OPEN",
                                   TokenPattern.STRING_TYPE,
                                   "[");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.SQUARE_BRACKET_CLOSE,
                                   "SQUARE_BRACKET_CLOSE",
                                   TokenPattern.STRING_TYPE,
                                   "]");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.COMMA,
                                   "COMMA",
                                   TokenPattern.STRING_TYPE,
                                   ",");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.DOT,
                                   "DOT",
                                   TokenPattern.STRING_TYPE,
                                   ".");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.LEFT_ANGLE_BRACKET,
                                   "LEFT_ANGLE_BRACKET",
                                   TokenPattern.STRING_TYPE,
                                   "<");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.RIGHT_ANGLE_BRACKET,
                                   "RIGHT_ANGLE_BRACKET",
                                   TokenPattern.STRING_TYPE,
                                   ">");
        addPattern(pattern);
        // Grammatica's tokenizer takes the longest matching pattern, so <= becomes one
        // LEFT_ANGLE_BRACKET_EQUALS token rather than < followed by =; the same applies to >=, and
        // to != against ! and =.
        pattern = new TokenPattern(LorduiExpressionConstants.LEFT_ANGLE_BRACKET_EQUALS,
                                   "LEFT_ANGLE_BRACKET_EQUALS",
                                   TokenPattern.STRING_TYPE,
                                   "<=");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.RIGHT_ANGLE_BRACKET_EQUALS,
                                   "RIGHT_ANGLE_BRACKET_EQUALS",
                                   TokenPattern.STRING_TYPE,
                                   ">=");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.EQUAL,
                                   "EQUAL",
                                   TokenPattern.STRING_TYPE,
                                   "=");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.DIFFERENT,
                                   "DIFFERENT",
                                   TokenPattern.STRING_TYPE,
                                   "!=");
        addPattern(pattern);
        // Only the doubled forms || and && are defined; a single | or & matches no pattern.
        pattern = new TokenPattern(LorduiExpressionConstants.LOGICAL_OR,
                                   "LOGICAL_OR",
                                   TokenPattern.STRING_TYPE,
                                   "||");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.LOGICAL_AND,
                                   "LOGICAL_AND",
                                   TokenPattern.STRING_TYPE,
                                   "&&");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.PLUS,
                                   "PLUS",
                                   TokenPattern.STRING_TYPE,
                                   "+");
        addPattern(pattern);
        // MINUS is the one token for both prefix and binary minus; the parser tells them apart by
        // position.
        pattern = new TokenPattern(LorduiExpressionConstants.MINUS,
                                   "MINUS",
                                   TokenPattern.STRING_TYPE,
                                   "-");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.MULTIPLY,
                                   "MULTIPLY",
                                   TokenPattern.STRING_TYPE,
                                   "*");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.DIVIDE,
                                   "DIVIDE",
                                   TokenPattern.STRING_TYPE,
                                   "/");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.MODULO,
                                   "MODULO",
                                   TokenPattern.STRING_TYPE,
                                   "%");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.NEGATION,
                                   "NEGATION",
                                   TokenPattern.STRING_TYPE,
                                   "!");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.BOOLEAN_STRING,
                                   "BOOLEAN_STRING",
                                   TokenPattern.REGEXP_TYPE,
                                   "(true|false)");
        addPattern(pattern);
        // Only unsigned digit runs count as numbers, with no sign, decimal point or exponent: -5
        // reaches the parser as MINUS then NUMBER 5, and 1.5 as NUMBER, DOT, NUMBER.
        pattern = new TokenPattern(LorduiExpressionConstants.NUMBER,
                                   "NUMBER",
                                   TokenPattern.REGEXP_TYPE,
                                   "[0-9]+");
        addPattern(pattern);
        pattern = new TokenPattern(LorduiExpressionConstants.IDENTIFIER,
                                   "IDENTIFIER",
                                   TokenPattern.REGEXP_TYPE,
                                   "[[A-Z][a-z]_][:[A-Z][a-z][0-9]_]*");
        addPattern(pattern);
        // A string literal is enclosed in double quotes; inside, any character other than a quote
        // or backslash is taken as is, a doubled quote is allowed, and a backslash takes the next
        // character with it, so "a""b" and "a\"b" each form one token. Backslashes are doubled
        // twice over here, once for Java and once for the regular expression.
        pattern = new TokenPattern(LorduiExpressionConstants.STRING_STRING,
                                   "STRING_STRING",
                                   TokenPattern.REGEXP_TYPE,
                                   "\"([^\"\\\\]|\"\"|\\\\.)*\"");
        addPattern(pattern);
    }

}
