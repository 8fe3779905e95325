/*
 * Binary operators of expressions: arithmetic, comparisons, equality and logical and/or.
 */
package ktm.lordui.grammatica;

public enum OperationType {
	Plus, Minus, Less, More, NotLess, NotMore, Equals, LogicOR, LogicAND, Divide, Multiply, NotEquals
}
