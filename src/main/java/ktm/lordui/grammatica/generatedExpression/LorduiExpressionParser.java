/*
 * Defines the grammar that turns the token stream from LorduiExpressionTokenizer into a parse
 * tree. Each constructor hands the reader to the Grammatica base class, which gets its tokenizer
 * from newTokenizer, and then createPatterns registers one ProductionPattern per grammar rule.
 * Parsing descends from Program into Expression, which chains atoms with binary operators. It then
 * reaches AtomExpression, which covers literals, bracket forms, identifiers with calls and member
 * access, lists and prefix signs. Helper rules with ids 3001 to 3008 are marked synthetic, so they
 * shape the grammar without adding their own nodes to the tree the analyzer sees.
 */
package ktm.lordui.grammatica.generatedExpression;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.ProductionPattern;
import net.percederberg.grammatica.parser.ProductionPatternAlternative;
import net.percederberg.grammatica.parser.RecursiveDescentParser;
import net.percederberg.grammatica.parser.Tokenizer;

/**
 * The recursive descent parser for the LorduiExpression grammar.
 */
class LorduiExpressionParser extends RecursiveDescentParser {

    /**
     * A Subproduction1.
     */
    private static final int SUBPRODUCTION_1 = 3001;

    /**
     * A Subproduction2.
     */
    private static final int SUBPRODUCTION_2 = 3002;

    /**
     * A Subproduction3.
     */
    private static final int SUBPRODUCTION_3 = 3003;

    /**
     * A Subproduction4.
     */
    private static final int SUBPRODUCTION_4 = 3004;

    /**
     * A Subproduction5.
     */
    private static final int SUBPRODUCTION_5 = 3005;

    /**
     * A Subproduction6.
     */
    private static final int SUBPRODUCTION_6 = 3006;

    /**
     * A Subproduction7.
     */
    private static final int SUBPRODUCTION_7 = 3007;

    /**
     * A Subproduction8.
     */
    private static final int SUBPRODUCTION_8 = 3008;

    /**
     * Creates a new parser.
     *
     * @param in the input stream to read from
     *
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    public LorduiExpressionParser(Reader in) 
        throws ParserCreationException {

        super(in);
        // Patterns are registered only after super returns, so the base parser holds no grammar
        // until this call completes; any parse has to come after construction.
        createPatterns();
    }

    /**
     * Creates a new parser.
     *
     * @param in the input stream to read from
     *
     * @param analyzer the analyzer to parse with
     *
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    public LorduiExpressionParser(Reader in, 
                                  LorduiExpressionAnalyzer analyzer) 
        throws ParserCreationException {

        // The analyzer given here receives the nodes built from the patterns below; this is the
        // constructor that ParvusExpressionParser calls.
        super(in, analyzer);
        createPatterns();
    }

    /**
     * Creates a new tokenizer for the parser. This method is called 
     * by the constructor and can be overridden by a subclass to 
     * change the tokenizer behaviour.
     *
     * @param in the input stream to read from
     *
     * @return the tokenizer created
     * 
     * @throws ParserCreationException if the tokenizer couldn't be
     *             initialized correctly
     */
    protected Tokenizer newTokenizer(Reader in) 
        throws ParserCreationException {

        // The addToken calls in createPatterns expect the token ids this tokenizer emits, so a
        // replacement tokenizer has to produce the same LorduiExpressionConstants ids.
        return new LorduiExpressionTokenizer(in);
    }

    /**
     * Creates all the production patterns. This method is 
     * called by the constructor to populate the parser.
     *
     * @throws ParserCreationException if the patterns couldn't be
     *             created correctly
     */
    private void createPatterns()
        throws ParserCreationException {

        // pattern and alt are reused for every rule: a rule gets all its alternatives, is
        // registered with addPattern, and only then are the variables pointed at the next rule.
        ProductionPattern pattern;
        ProductionPatternAlternative alt;

        // Program is the first pattern added, which Grammatica uses as the start rule; it allows
        // leading whitespace before one Expression, while trailing whitespace is absorbed by the
        // Sep slots inside Expression and Subproduction1.
        pattern = new ProductionPattern(LorduiExpressionConstants.PROGRAM,
                                        "Program");
        alt = new ProductionPatternAlternative();
        // The two numbers are the minimum and maximum count: (0, 1) makes an element optional and
        // (1, 1) requires it exactly once. Elements name other rules by numeric id, so a rule may
        // refer to one such as SEP that is only added further down in this method.
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Expression is one atom followed, optionally, by an operator and a whole further
        // Expression (Subproduction1), so operators nest to the right with no precedence in the
        // grammar. Example: 1+2*3 parses as Atom 1, then +, then Expression(Atom 2, then *, then
        // Expression(Atom 3)).
        pattern = new ProductionPattern(LorduiExpressionConstants.EXPRESSION,
                                        "Expression");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.ATOM_EXPRESSION, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(SUBPRODUCTION_1, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // BracketExpressionStart reads the opening bracket and first expression shared by the
        // plain, point and rectangle bracket forms; Subproduction3 then decides the form by
        // whether the next token is a closing bracket or a comma.
        pattern = new ProductionPattern(LorduiExpressionConstants.BRACKET_EXPRESSION_START,
                                        "BracketExpressionStart");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.PNT_RECT_BRACKET_OPEN, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Point matches only the closing bracket; it is reached after (a, b has been read, so its
        // node marks a two-value bracket form.
        pattern = new ProductionPattern(LorduiExpressionConstants.POINT,
                                        "Point");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.PNT_RECT_BRACKET_CLOSE, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Rectangle continues after (a, b with two more comma-separated expressions and the
        // closing bracket, four values in total, e.g. (1, 2, 3, 4). No Sep precedes the final
        // bracket; spaces there are taken by the trailing Sep of the preceding Expression.
        pattern = new ProductionPattern(LorduiExpressionConstants.RECTANGLE,
                                        "Rectangle");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.POINT_RECT_COMMA, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.POINT_RECT_COMMA, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);
        alt.addProduction(LorduiExpressionConstants.PNT_RECT_BRACKET_CLOSE, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Trace for (1, 2): BracketExpressionStart reads ( and 1, Subproduction3 sees the comma
        // and reads , 2, and Subproduction2 then sees ) and chooses Point. For (1) Subproduction3
        // takes its first alternative and reads the closing bracket directly.
        pattern = new ProductionPattern(LorduiExpressionConstants.BRACKET_EXPRESSION,
                                        "BracketExpression");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.BRACKET_EXPRESSION_START, 1, 1);
        alt.addProduction(SUBPRODUCTION_3, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // FunctionArg is one comma-led argument; Subproduction4 optionally nests the next
        // FunctionArg inside it, so f(a, b, c) yields, after the first argument a, FunctionArg(,
        // b, FunctionArg(, c)).
        pattern = new ProductionPattern(LorduiExpressionConstants.FUNCTION_ARG,
                                        "FunctionArg");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.FUNCTION_COMMA, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);
        alt.addProduction(SUBPRODUCTION_4, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // The argument list is optional through Subproduction6, so f() is accepted; Subproduction6
        // holds the first argument, which has no comma, and Subproduction5 starts the comma-led
        // chain.
        pattern = new ProductionPattern(LorduiExpressionConstants.FUNCTION_IDENTIFIER_ENDING,
                                        "FunctionIdentifierEnding");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.FUNCTION_BRACKET_OPEN, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(SUBPRODUCTION_6, 0, 1);
        alt.addProduction(LorduiExpressionConstants.FUNCTION_BRACKET_CLOSE, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // ListElement mirrors FunctionArg for lists: each element after the first is a comma-led
        // node that nests the following one through Subproduction7.
        pattern = new ProductionPattern(LorduiExpressionConstants.LIST_ELEMENT,
                                        "ListElement");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.LIST_COMMA, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);
        alt.addProduction(SUBPRODUCTION_7, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // The square brackets are added as raw tokens with addToken, unlike the round brackets,
        // which go through their own one-token productions. Subproduction8 is optional, so [] is
        // an empty list; [1, 2] gives Expression 1 then ListElement(, 2).
        pattern = new ProductionPattern(LorduiExpressionConstants.LIST,
                                        "List");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.SQUARE_BRACKET_OPEN, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(SUBPRODUCTION_8, 0, 1);
        alt.addToken(LorduiExpressionConstants.SQUARE_BRACKET_CLOSE, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // IdentifierObject and IdentifierCall both match a single IDENTIFIER; they are kept apart
        // so the node id tells the analyzer whether the name starts an atom or follows a dot.
        pattern = new ProductionPattern(LorduiExpressionConstants.IDENTIFIER_OBJECT,
                                        "IdentifierObject");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.IDENTIFIER, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(LorduiExpressionConstants.IDENTIFIER_CALL,
                                        "IdentifierCall");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.IDENTIFIER, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // ObjectArgument is one .name step, optionally with a call bracket, and ends by optionally
        // recursing into itself, so a.b().c nests the .c step inside the .b() step. Its leading
        // DOT token is what lets the parser choose to enter it after an atom.
        pattern = new ProductionPattern(LorduiExpressionConstants.OBJECT_ARGUMENT,
                                        "ObjectArgument");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.DOT, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.IDENTIFIER_CALL, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.FUNCTION_IDENTIFIER_ENDING, 0, 1);
        alt.addProduction(LorduiExpressionConstants.OBJECT_ARGUMENT, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // SingleSideOperationMinus and TwoSideOperationMinus both match MINUS, and position
        // decides which is used: a minus at the start of an atom is prefix, a minus after an atom
        // is binary. In -1 - 2 the first minus is SingleSideOperationMinus and the second
        // TwoSideOperationMinus.
        pattern = new ProductionPattern(LorduiExpressionConstants.SINGLE_SIDE_OPERATION_MINUS,
                                        "SingleSideOperationMinus");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.MINUS, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // A prefix sign is either minus, through its own production, or the NEGATION token used
        // directly.
        pattern = new ProductionPattern(LorduiExpressionConstants.SINGLE_SIDE_OPERATION_SIGN,
                                        "SingleSideOperationSign");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.SINGLE_SIDE_OPERATION_MINUS, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.NEGATION, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Alternatives are told apart by their first token: ( for bracket forms, NUMBER,
        // STRING_STRING, BOOLEAN_STRING, IDENTIFIER, [ for lists, and - or ! for prefix signs.
        // Number, string and boolean literals take no trailing ObjectArgument, so member access is
        // parsed only after brackets, identifiers and lists.
        pattern = new ProductionPattern(LorduiExpressionConstants.ATOM_EXPRESSION,
                                        "AtomExpression");
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.BRACKET_EXPRESSION, 1, 1);
        alt.addProduction(LorduiExpressionConstants.OBJECT_ARGUMENT, 0, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.NUMBER, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.STRING_STRING, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.BOOLEAN_STRING, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.IDENTIFIER_OBJECT, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.FUNCTION_IDENTIFIER_ENDING, 0, 1);
        alt.addProduction(LorduiExpressionConstants.OBJECT_ARGUMENT, 0, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.LIST, 1, 1);
        alt.addProduction(LorduiExpressionConstants.OBJECT_ARGUMENT, 0, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        // The prefix sign applies to one atom, not the whole expression, so -1+2 parses as
        // Expression(Atom(-, Atom 1), then + 2) and the sign binds tighter than any binary
        // operator. Signs can repeat, as in --x or !x, because the operand is itself an
        // AtomExpression.
        alt.addProduction(LorduiExpressionConstants.SINGLE_SIDE_OPERATION_SIGN, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.ATOM_EXPRESSION, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(LorduiExpressionConstants.TWO_SIDE_OPERATION_MINUS,
                                        "TwoSideOperationMinus");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.MINUS, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // All thirteen binary operators are alternatives of this one rule, so none outranks
        // another in the parse tree; the tree nests them purely by the right-leaning shape of
        // Expression.
        pattern = new ProductionPattern(LorduiExpressionConstants.OPERATION_SIGN,
                                        "OperationSign");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.LEFT_ANGLE_BRACKET_EQUALS, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.RIGHT_ANGLE_BRACKET_EQUALS, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.LEFT_ANGLE_BRACKET, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.RIGHT_ANGLE_BRACKET, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.EQUAL, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.LOGICAL_AND, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.LOGICAL_OR, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.PLUS, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.TWO_SIDE_OPERATION_MINUS, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.MULTIPLY, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.DIVIDE, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.DIFFERENT, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.MODULO, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // The tokenizer passes WHITESPACE tokens on to the parser, so every place that may hold
        // spaces names Sep explicitly; Sep matches one WHITESPACE token and optionally recurses
        // for a following one.
        pattern = new ProductionPattern(LorduiExpressionConstants.SEP,
                                        "Sep");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.WHITESPACE, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // The round-bracket and comma tokens are each wrapped by several one-token productions
        // (PntRectBracket, FunctionBracket, ListComma, FunctionComma, PointRectComma), so the same
        // character yields a node id that names its role.
        pattern = new ProductionPattern(LorduiExpressionConstants.PNT_RECT_BRACKET_OPEN,
                                        "PntRectBracketOpen");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.BRACKET_OPEN, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(LorduiExpressionConstants.PNT_RECT_BRACKET_CLOSE,
                                        "PntRectBracketClose");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.BRACKET_CLOSE, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(LorduiExpressionConstants.FUNCTION_BRACKET_OPEN,
                                        "FunctionBracketOpen");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.BRACKET_OPEN, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(LorduiExpressionConstants.FUNCTION_BRACKET_CLOSE,
                                        "FunctionBracketClose");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.BRACKET_CLOSE, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(LorduiExpressionConstants.LIST_COMMA,
                                        "ListComma");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.COMMA, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(LorduiExpressionConstants.FUNCTION_COMMA,
                                        "FunctionComma");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.COMMA, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(LorduiExpressionConstants.POINT_RECT_COMMA,
                                        "PointRectComma");
        alt = new ProductionPatternAlternative();
        alt.addToken(LorduiExpressionConstants.COMMA, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Synthetic patterns get no node of their own in the tree; their children attach to the
        // enclosing node, so an Expression's children appear as atom, operator, Expression in one
        // row.
        pattern = new ProductionPattern(SUBPRODUCTION_1,
                                        "Subproduction1");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.OPERATION_SIGN, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Subproduction2 is chosen after (a, b: a closing bracket selects Point and a further
        // comma selects Rectangle.
        pattern = new ProductionPattern(SUBPRODUCTION_2,
                                        "Subproduction2");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.POINT, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.RECTANGLE, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // The first alternative closes a plain bracketed expression such as (x + 1); the second
        // reads the comma and second value of the point or rectangle forms and leaves the rest to
        // Subproduction2.
        pattern = new ProductionPattern(SUBPRODUCTION_3,
                                        "Subproduction3");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.PNT_RECT_BRACKET_CLOSE, 1, 1);

        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.POINT_RECT_COMMA, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);
        alt.addProduction(SUBPRODUCTION_2, 1, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Subproduction4 and Subproduction5 have identical bodies; Subproduction4 extends an
        // existing FunctionArg chain, while Subproduction5 starts it after the first argument in
        // Subproduction6.
        pattern = new ProductionPattern(SUBPRODUCTION_4,
                                        "Subproduction4");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.FUNCTION_ARG, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(SUBPRODUCTION_5,
                                        "Subproduction5");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.FUNCTION_ARG, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        pattern = new ProductionPattern(SUBPRODUCTION_6,
                                        "Subproduction6");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);
        alt.addProduction(SUBPRODUCTION_5, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Subproduction7 continues the list chain from inside ListElement, with an optional Sep
        // after each nested element.
        pattern = new ProductionPattern(SUBPRODUCTION_7,
                                        "Subproduction7");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.LIST_ELEMENT, 1, 1);
        alt.addProduction(LorduiExpressionConstants.SEP, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
        // Subproduction8 holds the first list element, which needs no comma, followed by the
        // optional start of the comma-led ListElement chain.
        pattern = new ProductionPattern(SUBPRODUCTION_8,
                                        "Subproduction8");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(LorduiExpressionConstants.EXPRESSION, 1, 1);
        alt.addProduction(LorduiExpressionConstants.LIST_ELEMENT, 0, 1);

        pattern.addAlternative(alt);
        addPattern(pattern);
    }

}
