/*
 * Defines the grammar of a small language as Grammatica production patterns and parses a character
 * stream with it by recursive descent. Each constructor passes the reader to the library parser,
 * which gets its token stream from newTokenizer, and then calls createPatterns to register every
 * production before any parsing happens. Productions refer to each other and to tokens only by
 * integer ids: the named ones use 2001 to 2044 and the helper ones, marked synthetic, use 3001 to
 * 3021. Parse tree nodes carry these same ids, and those ids are what an attached analyzer
 * receives.
 */
package ktm.lordui.grammatica.generatedCode;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.ProductionPattern;
import net.percederberg.grammatica.parser.ProductionPatternAlternative;
import net.percederberg.grammatica.parser.RecursiveDescentParser;
import net.percederberg.grammatica.parser.Tokenizer;

/**
 * A parser for the generated grammar.
 */
class LorduiCodeParser extends RecursiveDescentParser {

    /**
     * Identity constants of the synthetic subproductions.
     */
    private static final int SUBPRODUCTION_1 = 3001;
    /**
     * The 3001 to 3021 range keeps these ids apart from the named production ids 2001 to 2044 used
     * in createPatterns, since each id given to addPattern must be unique within the parser.
     */
    private static final int SUBPRODUCTION_2 = 3002;
    private static final int SUBPRODUCTION_3 = 3003;
    private static final int SUBPRODUCTION_4 = 3004;
    private static final int SUBPRODUCTION_5 = 3005;
    private static final int SUBPRODUCTION_6 = 3006;
    private static final int SUBPRODUCTION_7 = 3007;
    private static final int SUBPRODUCTION_8 = 3008;
    private static final int SUBPRODUCTION_9 = 3009;
    private static final int SUBPRODUCTION_10 = 3010;
    private static final int SUBPRODUCTION_11 = 3011;
    private static final int SUBPRODUCTION_12 = 3012;
    private static final int SUBPRODUCTION_13 = 3013;
    private static final int SUBPRODUCTION_14 = 3014;
    private static final int SUBPRODUCTION_15 = 3015;
    private static final int SUBPRODUCTION_16 = 3016;
    private static final int SUBPRODUCTION_17 = 3017;
    private static final int SUBPRODUCTION_18 = 3018;
    private static final int SUBPRODUCTION_19 = 3019;
    private static final int SUBPRODUCTION_20 = 3020;
    private static final int SUBPRODUCTION_21 = 3021;

    /**
     * Creates a new parser.
     *
     * @param in             the input stream to read from
     *
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    public LorduiCodeParser(Reader in) throws ParserCreationException {
        // The library constructor obtains the tokenizer through newTokenizer, so
        // LorduiCodeTokenizer exists before any pattern is registered.
        super(in);
        // Patterns are added only after the superclass is set up. The first pattern added,
        // Program, is the one parsing starts from, so it has to stay first in createPatterns.
        createPatterns();
    }

    /**
     * Creates a new parser.
     *
     * @param in             the input stream to read from
     * @param analyzer       the analyzer to parse with
     *
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    public LorduiCodeParser(Reader in, LorduiCodeAnalyzer analyzer)
        throws ParserCreationException {

        // The analyzer is handed to the library parser, which calls it as nodes are built,
        // identified by the production and token ids registered below.
        super(in, analyzer);
        createPatterns();
    }

    /**
     * Creates the tokenizer to use. This method is called by the
     * constructor and can be overridden by a subclass to change the
     * default tokenizer behaviour.
     *
     * @param in             the input stream to read from
     *
     * @return the tokenizer created
     *
     * @throws ParserCreationException if the tokenizer couldn't be
     *             initialized correctly
     */
    protected Tokenizer newTokenizer(Reader in)
        throws ParserCreationException {

        // Every addToken id in createPatterns must match a token id this tokenizer produces, or
        // the affected alternatives can never match.
        return new LorduiCodeTokenizer(in);
    }

    /**
     * Initializes the parser by creating all the production patterns.
     *
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    private void createPatterns() throws ParserCreationException {
        // A single pattern variable and a single alternative variable are reused for every
        // production. Each alternative must be added to its pattern before a new one is created,
        // and each pattern must be passed to addPattern before the variable is reassigned, or it
        // is lost.
        ProductionPattern pattern;
        ProductionPatternAlternative alt;

        // Start production: an optional run of separators, then exactly one FunctionExpression.
        // Ids 2002 and 2044 are registered further down, so forward references are fine as long as
        // every id is registered by the end of this method.
        pattern = new ProductionPattern(2001,
                                        "Program");
        alt = new ProductionPatternAlternative();
        // The two numbers after an id are the minimum and maximum number of occurrences. 0, 1
        // makes the element optional and 1, 1 makes it required exactly once; this convention
        // holds throughout.
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2002, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Sequences of definitions are built by right recursion, not by a repeat count. Three
        // definitions in a row give FunctionExpression(Single, FunctionExpression(Single,
        // FunctionExpression(Single))), so the analyzer walks a nested chain.
        pattern = new ProductionPattern(2002,
                                        "FunctionExpression");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2003, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2002, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2003,
                                        "SingleFunctionExpression");
        alt = new ProductionPatternAlternative();
        // The header begins with either token 1027 alone or token 1028 plus a return type (see
        // Subproduction2). The separator after it is required, unlike most others here.
        alt.addProduction(SUBPRODUCTION_2, 1, 1);
        alt.addProduction(2044, 1, 1);
        alt.addProduction(2004, 1, 1);
        alt.addProduction(2044, 0, 1);
        // The parenthesised parameter part is optional, so a definition may go straight from its
        // name to token 1006.
        alt.addProduction(SUBPRODUCTION_3, 0, 1);
        alt.addToken(1006, 1, 1);
        alt.addProduction(2044, 0, 1);
        // The body between tokens 1006 and 1007 may be empty because Subproduction4 is optional.
        alt.addProduction(SUBPRODUCTION_4, 0, 1);
        alt.addToken(1007, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2004,
                                        "FunctionName");
        alt = new ProductionPatternAlternative();
        // A name is one or more 1030 tokens joined by token 1009, again by recursion. For three
        // parts the tree is FunctionName(Element, 1009, FunctionName(Element, 1009,
        // FunctionName(Element))), because the synthetic Subproduction5 folds its children into
        // each FunctionName.
        alt.addProduction(2009, 1, 1);
        alt.addProduction(SUBPRODUCTION_5, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2005,
                                        "FunctionDefinitionArguments");
        alt = new ProductionPatternAlternative();
        // Each parameter is a type followed by a name, and further parameters hang off
        // Subproduction6 after token 1008.
        alt.addProduction(2006, 1, 1);
        // Type and name are both token 1030, and the separator between them is required rather
        // than optional.
        alt.addProduction(2044, 1, 1);
        alt.addProduction(2007, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_6, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Seven productions (2006, 2007, 2008, 2009, 2016, 2029 and 2030) each match only token
        // 1030. Keeping them as separate ids lets the analyzer tell from a node's id which role
        // the token plays.
        pattern = new ProductionPattern(2006,
                                        "FunctionDefinitionArgType");
        alt = new ProductionPatternAlternative();
        alt.addToken(1030, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2007,
                                        "FunctionDefinitionArgName");
        alt = new ProductionPatternAlternative();
        alt.addToken(1030, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2008,
                                        "FunctionRetType");
        alt = new ProductionPatternAlternative();
        alt.addToken(1030, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2009,
                                        "FunctionNameElement");
        alt = new ProductionPatternAlternative();
        alt.addToken(1030, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2010,
                                        "FunctionBodyItems");
        alt = new ProductionPatternAlternative();
        // Each body item is closed by token 1024, and more items follow by right recursion through
        // Subproduction7. For example, two items give FunctionBodyItems(Item, 1024,
        // FunctionBodyItems(Item, 1024)).
        alt.addProduction(2011, 1, 1);
        alt.addToken(1024, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_7, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2011,
                                        "FunctionBodySingleItem");
        alt = new ProductionPatternAlternative();
        // An item is token 1030, optionally followed by either a property or a data element.
        // Subproduction8 chooses between them on the next token: 1025 starts a property and 1006
        // starts a data element.
        alt.addToken(1030, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_8, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2012,
                                        "FunctionBodyProperty");
        alt = new ProductionPatternAlternative();
        // The value after token 1025 must be a single 1032 token. Expressions are not accepted
        // here.
        alt.addToken(1025, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2013, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2013,
                                        "FunctionBodyPropertyValue");
        alt = new ProductionPatternAlternative();
        alt.addToken(1032, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2014,
                                        "FunctionBodyDataElement");
        alt = new ProductionPatternAlternative();
        // A data element reuses the same 1006/1007 pair as a function body around a list of
        // command options, which may be empty.
        alt.addToken(1006, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_9, 0, 1);
        alt.addToken(1007, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2015,
                                        "CommandOptions");
        alt = new ProductionPatternAlternative();
        // An option is a name, then an optional token 1025 with an optional value, then optionally
        // token 1008 and further options. So name 1025 value 1008 name parses as two options, the
        // second without a value.
        alt.addProduction(2016, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_11, 0, 1);
        alt.addProduction(SUBPRODUCTION_12, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2016,
                                        "CommandOptionName");
        alt = new ProductionPatternAlternative();
        alt.addToken(1030, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2017,
                                        "CommandOptionValue");
        alt = new ProductionPatternAlternative();
        // Exactly one of two alternatives is taken. A subprocedure starts with token 1006, which
        // no expression can start with, so that token decides the branch.
        alt.addProduction(2019, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2018, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2018,
                                        "CommandOptionValueSuprocedure");
        alt = new ProductionPatternAlternative();
        // A subprocedure holds body items again, so bodies nest to any depth through item, data
        // element, option, value and subprocedure. Unlike FunctionBodyDataElement, this pattern
        // ends at token 1007 with no separator of its own.
        alt.addToken(1006, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_13, 0, 1);
        alt.addToken(1007, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2019,
                                        "WholeExpression");
        alt = new ProductionPatternAlternative();
        // Expression recurses into itself, so this wrapper gives the analyzer one node for the
        // complete expression.
        alt.addProduction(2020, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2020,
                                        "Expression");
        alt = new ProductionPatternAlternative();
        // A binary expression is an atom followed optionally by an operator and a whole further
        // Expression, so chains nest to the right. a op b op c gives Expression(a, op,
        // Expression(b, op, Expression(c))), and the grammar encodes no precedence between
        // operators.
        alt.addProduction(2034, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_14, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2021,
                                        "BracketExpressionStart");
        alt = new ProductionPatternAlternative();
        // The shared prefix of open token and first expression lets the parser read the first
        // value before choosing among the one-value, two-value and four-value bracket forms.
        alt.addProduction(2037, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2020, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2022,
                                        "Point");
        alt = new ProductionPatternAlternative();
        // A Point node holds only the closing token. Its presence marks that the enclosing
        // brackets held exactly two values.
        alt.addProduction(2038, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2023,
                                        "Rectangle");
        alt = new ProductionPatternAlternative();
        // This continues after the second value: comma, third value, comma, fourth value, then the
        // closing token.
        alt.addProduction(2043, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2020, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2043, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2020, 1, 1);
        alt.addProduction(2038, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2024,
                                        "BracketExpression");
        alt = new ProductionPatternAlternative();
        // Worked cases: open e1 close yields a single bracketed value; open e1 , e2 close ends in
        // Point; open e1 , e2 , e3 , e4 close ends in Rectangle. Three values followed by close
        // match none of these and fail.
        alt.addProduction(2021, 1, 1);
        alt.addProduction(SUBPRODUCTION_16, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2025,
                                        "FunctionArg");
        alt = new ProductionPatternAlternative();
        // Each argument after the first begins with its own comma, and later arguments nest inside
        // through Subproduction17.
        alt.addProduction(2042, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2020, 1, 1);
        alt.addProduction(SUBPRODUCTION_17, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2026,
                                        "FunctionIdentifierEnding");
        alt = new ProductionPatternAlternative();
        // The argument list may be empty. For f(a, b, c), Subproduction19 holds a followed by
        // FunctionArg(, b, FunctionArg(, c)), all inside one FunctionIdentifierEnding.
        alt.addProduction(2039, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_19, 0, 1);
        alt.addProduction(2040, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2027,
                                        "ListElement");
        alt = new ProductionPatternAlternative();
        // List elements after the first are chained like function arguments, with a comma leading
        // each one.
        alt.addProduction(2041, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2020, 1, 1);
        alt.addProduction(SUBPRODUCTION_20, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2028,
                                        "List");
        alt = new ProductionPatternAlternative();
        // A list is bounded by tokens 1004 and 1005 and may be empty, since Subproduction21 is
        // optional.
        alt.addToken(1004, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_21, 0, 1);
        alt.addToken(1005, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2029,
                                        "IdentifierObject");
        alt = new ProductionPatternAlternative();
        alt.addToken(1030, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2030,
                                        "IdentifierCall");
        alt = new ProductionPatternAlternative();
        alt.addToken(1030, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2031,
                                        "ObjectArgument");
        alt = new ProductionPatternAlternative();
        // Calls chain by recursion: each link is token 1009, a call name, an optional argument
        // ending, then optionally another ObjectArgument.
        alt.addToken(1009, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2030, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2026, 0, 1);
        alt.addProduction(2031, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2032,
                                        "SingleSideOperationMinus");
        alt = new ProductionPatternAlternative();
        // Token 1019 also forms TwoSideOperationMinus. Which node it becomes depends on position:
        // at the start of an atom it is this prefix form, and after an atom it is an operator.
        alt.addToken(1019, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2033,
                                        "SingleSideOperationSign");
        alt = new ProductionPatternAlternative();
        // A prefix sign is either the minus production or token 1023 on its own.
        alt.addProduction(2032, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1023, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2034,
                                        "AtomExpression");
        alt = new ProductionPatternAlternative();
        // The first token picks the alternative: 1002 starts a bracket expression, 1030 an
        // identifier, 1004 a list, and 1019 or 1023 a prefix sign. Tokens 1029, 1032 and 1026 are
        // single-token atoms.
        alt.addProduction(2024, 1, 1);
        alt.addProduction(2031, 0, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1029, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1032, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1026, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        // An identifier may be followed by a call ending and/or a chain of ObjectArgument calls.
        alt.addProduction(2029, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2026, 0, 1);
        alt.addProduction(2031, 0, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2028, 1, 1);
        alt.addProduction(2031, 0, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        // The prefix form recurses into AtomExpression, so repeated signs nest: 1019 1019 x gives
        // Atom(Sign, Atom(Sign, Atom(x))). The sign binds only to the atom, not to a following
        // operator chain.
        alt.addProduction(2033, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2034, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2035,
                                        "TwoSideOperationMinus");
        alt = new ProductionPatternAlternative();
        alt.addToken(1019, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2036,
                                        "OperationSign");
        alt = new ProductionPatternAlternative();
        // Thirteen alternatives: twelve single tokens, plus the minus production, which gives the
        // analyzer a distinct node id for the binary minus.
        alt.addToken(1012, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1013, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1010, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1011, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1014, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1017, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1016, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1018, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2035, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1020, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1021, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1015, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1022, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2037,
                                        "PntRectBracketOpen");
        alt = new ProductionPatternAlternative();
        // Token 1002 opens both point/rectangle brackets and function-call brackets, and token
        // 1003 closes both. The separate production ids record which role each occurrence had.
        alt.addToken(1002, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2038,
                                        "PntRectBracketClose");
        alt = new ProductionPatternAlternative();
        alt.addToken(1003, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2039,
                                        "FunctionBracketOpen");
        alt = new ProductionPatternAlternative();
        alt.addToken(1002, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2040,
                                        "FunctionBracketClose");
        alt = new ProductionPatternAlternative();
        alt.addToken(1003, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2041,
                                        "ListComma");
        alt = new ProductionPatternAlternative();
        // Token 1008 gets three role productions, for list, function and point/rectangle commas.
        // Some helper productions (Subproduction6 and Subproduction12) match 1008 directly
        // instead.
        alt.addToken(1008, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2042,
                                        "FunctionComma");
        alt = new ProductionPatternAlternative();
        alt.addToken(1008, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2043,
                                        "PointRectComma");
        alt = new ProductionPatternAlternative();
        alt.addToken(1008, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2044,
                                        "Sep");
        alt = new ProductionPatternAlternative();
        // A separator is one or more 1001 tokens by right recursion, so three of them give
        // Sep(1001, Sep(1001, Sep(1001))). References with minimum 0 make a whole run optional.
        alt.addToken(1001, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_1,
                                        "Subproduction1");
        // A synthetic pattern gets no node of its own in the parse tree, so its children appear
        // directly under the production that used it. This is why the helper ids do not show up in
        // the analyzer's view of the tree.
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addToken(1028, 1, 1);
        alt.addProduction(2044, 1, 1);
        alt.addProduction(2008, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_2,
                                        "Subproduction2");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // Token 1027 stands alone, while token 1028 must be followed by a separator and a return
        // type. A return type therefore appears only after 1028.
        alt.addToken(1027, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(SUBPRODUCTION_1, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_3,
                                        "Subproduction3");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // Parameters between 1002 and 1003 are optional, so an empty pair is accepted.
        alt.addToken(1002, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2005, 0, 1);
        alt.addToken(1003, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_4,
                                        "Subproduction4");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2010, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_5,
                                        "Subproduction5");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addToken(1009, 1, 1);
        alt.addProduction(2004, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_6,
                                        "Subproduction6");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // Each further parameter is led by token 1008 and recurses into the full argument
        // production.
        alt.addToken(1008, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2005, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_7,
                                        "Subproduction7");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // This has the same shape as Subproduction4 but a separate id, and carries the second and
        // later body items.
        alt.addProduction(2010, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_8,
                                        "Subproduction8");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2012, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2014, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_9,
                                        "Subproduction9");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2015, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_10,
                                        "Subproduction10");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2017, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_11,
                                        "Subproduction11");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // An option may have token 1025 with no value after it, since Subproduction10 is optional.
        alt.addToken(1025, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_10, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_12,
                                        "Subproduction12");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addToken(1008, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2015, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_13,
                                        "Subproduction13");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2010, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_14,
                                        "Subproduction14");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // Operator then right operand. The operand is a full Expression, which causes the
        // right-nesting described for Expression.
        alt.addProduction(2036, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2020, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_15,
                                        "Subproduction15");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // Reached after two values and a comma-free position: the next token being 1003 gives
        // Point, and 1008 gives Rectangle.
        alt.addProduction(2022, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2023, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_16,
                                        "Subproduction16");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // Either the group closes after one value, or a comma and a second value follow and
        // Subproduction15 settles the point/rectangle form.
        alt.addProduction(2038, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2043, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(2020, 1, 1);
        alt.addProduction(2044, 0, 1);
        alt.addProduction(SUBPRODUCTION_15, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_17,
                                        "Subproduction17");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2025, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_18,
                                        "Subproduction18");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // This has the same shape as Subproduction17 under another id, and starts the argument
        // chain after the first argument.
        alt.addProduction(2025, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_19,
                                        "Subproduction19");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // The first argument is a bare expression with no leading comma. Only later arguments go
        // through FunctionArg.
        alt.addProduction(2020, 1, 1);
        alt.addProduction(SUBPRODUCTION_18, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_20,
                                        "Subproduction20");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2027, 1, 1);
        alt.addProduction(2044, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(SUBPRODUCTION_21,
                                        "Subproduction21");
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // The first list element is a bare expression, and each further one begins with a
        // ListComma inside ListElement.
        alt.addProduction(2020, 1, 1);
        alt.addProduction(2027, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);
    }

}
