/*
 * Numeric identifiers for the node kinds of the expression grammar. Values from 1001 name tokens,
 * matching the analyzer's Token callbacks such as exitNumber. Values from 2001 name productions,
 * matching its Production callbacks such as exitAtomExpression. Every value is distinct, so a
 * node's id maps to exactly one kind.
 */
package ktm.lordui.grammatica.generatedExpression;

interface
LorduiExpressionConstants
{
	/**
	 * Token ids, from whitespace and brackets through operators to literal and identifier tokens;
	 * each is a single lexical unit.
	 */
	public final static int WHITESPACE = 1001;
	public final static int BRACKET_OPEN = 1002;
	public final static int BRACKET_CLOSE = 1003;
	public final static int SQUARE_BRACKET_OPEN = 1004;
	public final static int SQUARE_BRACKET_CLOSE = 1005;
	public final static int COMMA = 1006;
	public final static int DOT = 1007;
	public final static int LEFT_ANGLE_BRACKET = 1008;
	public final static int RIGHT_ANGLE_BRACKET = 1009;
	public final static int LEFT_ANGLE_BRACKET_EQUALS = 1010;
	public final static int RIGHT_ANGLE_BRACKET_EQUALS = 1011;
	public final static int EQUAL = 1012;
	public final static int DIFFERENT = 1013;
	public final static int LOGICAL_OR = 1014;
	public final static int LOGICAL_AND = 1015;
	public final static int PLUS = 1016;
	public final static int MINUS = 1017;
	public final static int MULTIPLY = 1018;
	public final static int DIVIDE = 1019;
	public final static int MODULO = 1020;
	public final static int NEGATION = 1021;
	public final static int BOOLEAN_STRING = 1022;
	public final static int NUMBER = 1023;
	public final static int IDENTIFIER = 1024;
	public final static int STRING_STRING = 1025;
	/**
	 * Production ids for grammar rules built from tokens, including the bracket, comma and sign
	 * helpers whose exit callbacks drive the tree building.
	 */
	public final static int PROGRAM = 2001;
	public final static int EXPRESSION = 2002;
	public final static int BRACKET_EXPRESSION_START = 2003;
	public final static int POINT = 2004;
	public final static int RECTANGLE = 2005;
	public final static int BRACKET_EXPRESSION = 2006;
	public final static int FUNCTION_ARG = 2007;
	public final static int FUNCTION_IDENTIFIER_ENDING = 2008;
	public final static int LIST_ELEMENT = 2009;
	public final static int LIST = 2010;
	public final static int IDENTIFIER_OBJECT = 2011;
	public final static int IDENTIFIER_CALL = 2012;
	public final static int OBJECT_ARGUMENT = 2013;
	public final static int SINGLE_SIDE_OPERATION_MINUS = 2014;
	public final static int SINGLE_SIDE_OPERATION_SIGN = 2015;
	public final static int ATOM_EXPRESSION = 2016;
	public final static int TWO_SIDE_OPERATION_MINUS = 2017;
	public final static int OPERATION_SIGN = 2018;
	public final static int SEP = 2019;
	public final static int PNT_RECT_BRACKET_OPEN = 2020;
	public final static int PNT_RECT_BRACKET_CLOSE = 2021;
	public final static int FUNCTION_BRACKET_OPEN = 2022;
	public final static int FUNCTION_BRACKET_CLOSE = 2023;
	public final static int LIST_COMMA = 2024;
	public final static int FUNCTION_COMMA = 2025;
	public final static int POINT_RECT_COMMA = 2026;
}
