/*
 * Integer ids for the grammar's tokens and productions, kept in two ranges: tokens from 1001 to
 * 1032 and productions from 2001 to 2044. An id alone therefore shows which kind of node it names.
 * The production names match the enter and exit callbacks that LorduiCodeLogic overrides, such as
 * SINGLE_FUNCTION_EXPRESSION and enterSingleFunctionExpression. The interface is package-private,
 * so only classes in this package can use the constants by name.
 */
package ktm.lordui.grammatica.generatedCode;

interface LorduiCodeConstants {

    /**
     * The token identifiers.
     */
    public static final int WHITESPACE = 1001;
    public static final int BRACKET_OPEN = 1002;
    public static final int BRACKET_CLOSE = 1003;
    public static final int SQUARE_BRACKET_OPEN = 1004;
    public static final int SQUARE_BRACKET_CLOSE = 1005;
    public static final int CURLY_BRACKET_OPEN = 1006;
    public static final int CURLY_BRACKET_CLOSE = 1007;
    public static final int COMMA = 1008;
    public static final int DOT = 1009;
    public static final int LEFT_ANGLE_BRACKET = 1010;
    public static final int RIGHT_ANGLE_BRACKET = 1011;
    public static final int LEFT_ANGLE_BRACKET_EQUALS = 1012;
    public static final int RIGHT_ANGLE_BRACKET_EQUALS = 1013;
    public static final int EQUAL = 1014;
    public static final int DIFFERENT = 1015;
    public static final int LOGICAL_OR = 1016;
    public static final int LOGICAL_AND = 1017;
    public static final int PLUS = 1018;
    public static final int MINUS = 1019;
    public static final int MULTIPLY = 1020;
    public static final int DIVIDE = 1021;
    public static final int MODULO = 1022;
    public static final int NEGATION = 1023;
    public static final int SEMICOLON = 1024;
    public static final int COLON = 1025;
    /**
     * LorduiCodeLogic handles the exit of FUNCTION_STRING by marking the current procedure as a
     * function, even when no return type follows.
     */
    public static final int BOOLEAN_STRING = 1026;
    public static final int PROCEDURE_STRING = 1027;
    public static final int FUNCTION_STRING = 1028;
    public static final int NUMBER = 1029;
    public static final int IDENTIFIER = 1030;
    public static final int TEXT = 1031;
    /**
     * LorduiCodeLogic stores the raw image of a STRING_STRING token, quotes included, in
     * lastIdentifier, and property values are later read from there.
     */
    public static final int STRING_STRING = 1032;

    /**
     * The production node identifiers.
     */
    public static final int PROGRAM = 2001;
    public static final int FUNCTION_EXPRESSION = 2002;
    public static final int SINGLE_FUNCTION_EXPRESSION = 2003;
    public static final int FUNCTION_NAME = 2004;
    public static final int FUNCTION_DEFINITION_ARGUMENTS = 2005;
    public static final int FUNCTION_DEFINITION_ARG_TYPE = 2006;
    public static final int FUNCTION_DEFINITION_ARG_NAME = 2007;
    public static final int FUNCTION_RET_TYPE = 2008;
    public static final int FUNCTION_NAME_ELEMENT = 2009;
    public static final int FUNCTION_BODY_ITEMS = 2010;
    /**
     * A single body item ends up as a property, as a data element with a body, or as a bare
     * element name. LorduiCodeLogic tells these apart by which of the next two productions it
     * enters.
     */
    public static final int FUNCTION_BODY_SINGLE_ITEM = 2011;
    public static final int FUNCTION_BODY_PROPERTY = 2012;
    public static final int FUNCTION_BODY_PROPERTY_VALUE = 2013;
    public static final int FUNCTION_BODY_DATA_ELEMENT = 2014;
    public static final int COMMAND_OPTIONS = 2015;
    public static final int COMMAND_OPTION_NAME = 2016;
    public static final int COMMAND_OPTION_VALUE = 2017;
    /**
     * While inside this production, LorduiCodeLogic pushes the nested procedure onto its procedure
     * stack, so the elements parsed here go into that procedure.
     */
    public static final int COMMAND_OPTION_VALUE_SUPROCEDURE = 2018;
    /**
     * LorduiCodeLogic resets the expression state when it enters this production. On exit it
     * assigns the finished tree to the most recently queued option name.
     */
    public static final int WHOLE_EXPRESSION = 2019;
    public static final int EXPRESSION = 2020;
    public static final int BRACKET_EXPRESSION_START = 2021;
    public static final int POINT = 2022;
    public static final int RECTANGLE = 2023;
    public static final int BRACKET_EXPRESSION = 2024;
    public static final int FUNCTION_ARG = 2025;
    public static final int FUNCTION_IDENTIFIER_ENDING = 2026;
    public static final int LIST_ELEMENT = 2027;
    public static final int LIST = 2028;
    public static final int IDENTIFIER_OBJECT = 2029;
    public static final int IDENTIFIER_CALL = 2030;
    public static final int OBJECT_ARGUMENT = 2031;
    public static final int SINGLE_SIDE_OPERATION_MINUS = 2032;
    public static final int SINGLE_SIDE_OPERATION_SIGN = 2033;
    public static final int ATOM_EXPRESSION = 2034;
    public static final int TWO_SIDE_OPERATION_MINUS = 2035;
    public static final int OPERATION_SIGN = 2036;
    /**
     * These bracket and comma productions are separate from the plain tokens, one for each
     * context: point or rectangle, function call, list, and general separator.
     */
    public static final int PNT_RECT_BRACKET_OPEN = 2037;
    public static final int PNT_RECT_BRACKET_CLOSE = 2038;
    public static final int FUNCTION_BRACKET_OPEN = 2039;
    public static final int FUNCTION_BRACKET_CLOSE = 2040;
    public static final int LIST_COMMA = 2041;
    public static final int FUNCTION_COMMA = 2042;
    public static final int POINT_RECT_COMMA = 2043;
    public static final int SEP = 2044;
}
