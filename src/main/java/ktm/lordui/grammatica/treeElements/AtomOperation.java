/*
 * An expression-tree node that applies one operator to an optional left subtree and a right
 * subtree. The tree can be deep-copied through copy/copyTo or rebuilt through
 * createRedundantStructure. It is written by save and read back by load in one fixed field order.
 * calculate evaluates the left child first, then the right one inside the chosen case, and picks a
 * branch from the operator and the runtime operand types. A null Memory switches many branches
 * from throwing to returning null or null-valued results. The traversal methods recurse into both
 * children.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;

/**
 * Tree node for arithmetic, comparison and logical operators; the operator and both children can
 * be replaced after construction, so the node is mutable.
 */
public class AtomOperation extends AbstractTreeElement {
	/**
	 * NOT is used only with an absent left child, and MINUS and ADD also accept an absent left
	 * child; every other operator reads both children.
	 */
	public static enum OperationTypes {
		ADD, MULTIPLY, MINUS, DIVIDE, EQUALS, LESS, MORE, NOTLESS, NOTMORE, DIFFERENT, AND, OR, NOT
	}

	private OperationTypes operation;

	/**
	 * Either child may be null; calculate, createString and the traversal methods check for null,
	 * and save and load encode it as a flag.
	 */
	private AbstractTreeElement left;
	private AbstractTreeElement right;

	/**
	 * Children start as null and are filled by setLeft/setRight or by load.
	 */
	public AtomOperation(OperationTypes operation) {
		this.operation = operation;
	}

	@Override
	public AbstractTreeElement copy() {
		AtomOperation cp = new AtomOperation(this.operation);
		copyTo(cp);
		return cp;
	}

	@Override
	public void copyTo(IOOBject copy) {
		// Each child is replaced by its own copy() result, not by the same reference, so changing
		// the copy's subtrees leaves this node's subtrees as they were.
		AtomOperation cp = (AtomOperation) copy;
		if (this.left == null) {
			cp.left = null;
		} else {
			cp.left = this.left.copy();
		}
		if (this.right == null) {
			cp.right = null;
		} else {
			cp.right = this.right.copy();
		}
		cp.operation = this.operation;
	}

	@Override
	public AbstractTreeElement createRedundantStructure() {
		AtomOperation cp = new AtomOperation(this.operation);
		fillRedundantStructure(cp);
		return cp;
	}

	@Override
	public void fillRedundantStructure(AbstractTreeElement copy) {
		// Same walk as copyTo, except that each child is rebuilt through its own
		// createRedundantStructure.
		AtomOperation cp = (AtomOperation) copy;
		if (this.left == null) {
			cp.left = null;
		} else {
			cp.left = this.left.createRedundantStructure();
		}
		if (this.right == null) {
			cp.right = null;
		} else {
			cp.right = this.right.createRedundantStructure();
		}
		cp.operation = this.operation;
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		// Read order must match save: a left null flag (true means absent), otherwise a node-type
		// int and that child's data; then the same for the right child; then the operator sign
		// string.
		if (obb.readBool() == true) {
			left = null;
		} else {
			// The node type is read first so that createTreeElement can build the matching
			// subclass before that subclass reads its own fields.
			left = createTreeElement(obb.readInt());
			left.load(obb);
		}

		if (obb.readBool() == true) {
			right = null;
		} else {
			right = createTreeElement(obb.readInt());
			right.load(obb);
		}

		// The operator is stored as its sign text; an unknown sign throws from getOperationType,
		// after both children have already been loaded.
		operation = getOperationType(obb.readString());
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// Writes "left is null", so true means no child; load tests the flag the same way.
		sbb.saveBool(left == null);
		if (left != null) {
			sbb.saveInt(left.getNodeType());
			left.save(sbb);
		}

		sbb.saveBool(right == null);
		if (right != null) {
			sbb.saveInt(right.getNodeType());
			right.save(sbb);
		}

		// Stores the sign text rather than the enum, e.g. NOTLESS is written as ">=", which
		// getOperationType maps back.
		sbb.saveString(getOperatorSign());
	}

	@Override
	public AtomValue calculate(Memory state, AutoclickerData data) {
		// The left side is evaluated once, before the switch, for every operator. The right side
		// is evaluated inside each case, which lets AND and OR skip it.
		AbstractTreeElement leftAbstract = getLeft();
		AtomValue l = leftAbstract == null ? null : getLeft().calculate(state, data);
		switch (operation) {
		case ADD:
			AtomValue r = getRight().calculate(state, data);
			// With no left operand the result is the right operand's value unchanged (unary plus).
			if (l == null)
				return r;
			if (state == null && r == null)
				return null;

			// if somebody want create some string
			if (l.getType(state) == ObjectTypeEnum.String || r.getType(state) == ObjectTypeEnum.String) {
				return new AtomValue(l.toString(state) + r.toString(state), ObjectTypeEnum.String);
			}

			// Two Integers stay Integer and use Java int arithmetic, so Integer.MAX_VALUE + 1
			// wraps to Integer.MIN_VALUE.
			if (l.getType(state) == ObjectTypeEnum.Integer && r.getType(state) == ObjectTypeEnum.Integer) {
				Integer v1 = l.toInteger(state);
				Integer v2 = r.toInteger(state);
				// A null Memory with an unknown operand value yields null instead of unboxing a
				// null.
				if (state == null && (v1 == null || v2 == null))
					return null;
				return new AtomValue(v1 + v2, ObjectTypeEnum.Integer);
			}

			// Mixed Integer/Long is widened to Long, e.g. Integer 2 + Long 3 gives Long 5. The
			// pure-Integer test above must come first, or two Integers would also widen.
			if ((l.getType(state) == ObjectTypeEnum.Integer || l.getType(state) == ObjectTypeEnum.Long)
					&& (r.getType(state) == ObjectTypeEnum.Integer || r.getType(state) == ObjectTypeEnum.Long)) {
				Long v1 = l.toLong(state);
				Long v2 = r.toLong(state);
				if (state == null && (v1 == null || v2 == null))
					return null;
				return new AtomValue(v1 + v2, ObjectTypeEnum.Long);
			}

			// Points add component by component: (1,2) + (3,4) gives (4,6).
			if (l.getType(state) == ObjectTypeEnum.Point && r.getType(state) == ObjectTypeEnum.Point) {
				Point p1 = l.toPoint(state);
				Point p2 = r.toPoint(state);
				return new AtomValue(new Point(p1.x + p2.x, p1.y + p2.y), ObjectTypeEnum.Point);
			}

			// All four Rectangle fields are added, so width and height grow as well as the
			// position.
			if (l.getType(state) == ObjectTypeEnum.Rectangle && r.getType(state) == ObjectTypeEnum.Rectangle) {
				Rectangle r1 = l.toRectangle(state);
				Rectangle r2 = r.toRectangle(state);
				return new AtomValue(new Rectangle(r1.x + r2.x, r1.y + r2.y, r1.width + r2.width, r1.height + r2.height),
						ObjectTypeEnum.Rectangle);
			}

			// With no Memory, unmatched types return a null-valued AtomValue carrying the left
			// type if known, else the right type, else no type.
			if (state == null) {
				if (l.getTypeEnum() != null)
					return new AtomValue(null, l.getTypeEnum());
				if (r.getTypeEnum() != null)
					return new AtomValue(null, r.getTypeEnum());
				return new AtomValue((Object) null, (ObjectType) null);
			}

			// With a Memory, an unsupported type pair throws an error naming both types.
			throw new RuntimeException(
					LangSupportEngine.CanNotAdd(l.getType(state).name(), r.getType(state).name()));
		case MULTIPLY:
			r = getRight().calculate(state, data);

			if (l.getType(state) == ObjectTypeEnum.Integer && r.getType(state) == ObjectTypeEnum.Integer) {
				Integer v1 = l.toInteger(state);
				Integer v2 = r.toInteger(state);
				// Unlike ADD, an unknown operand here yields a null-valued Integer AtomValue
				// rather than null.
				if (state == null && (v1 == null || v2 == null))
					return new AtomValue(null, ObjectTypeEnum.Integer);
				return new AtomValue(v1 * v2, ObjectTypeEnum.Integer);
			}

			if ((l.getType(state) == ObjectTypeEnum.Integer || l.getType(state) == ObjectTypeEnum.Long)
					&& (r.getType(state) == ObjectTypeEnum.Integer || r.getType(state) == ObjectTypeEnum.Long)) {
				Long v1 = l.toLong(state);
				Long v2 = r.toLong(state);
				if (state == null && (v1 == null || v2 == null))
					return new AtomValue(null, ObjectTypeEnum.Long);
				return new AtomValue(v1 * v2, ObjectTypeEnum.Long);
			}

			if (state == null) {
				if (l.getTypeEnum() != null)
					return new AtomValue(null, l.getTypeEnum());
				if (r.getTypeEnum() != null)
					return new AtomValue(null, r.getTypeEnum());
				return new AtomValue((Object) null, (ObjectType) null);
			}

			throw new RuntimeException(
					LangSupportEngine.CanNotMultiply(l.getType(state).name(), r.getType(state).name()));
		case MINUS:
			r = getRight().calculate(state, data);

			// Unary minus: a Long operand stays Long, and anything else is read through toInteger,
			// e.g. -(Long 5) gives Long -5.
			if (l == null) {
				if (state == null && r == null)
					return null;
				if (r.getType(state) == ObjectTypeEnum.Long) {
					Long lv = r.toLong(state);
					// With no Memory and an unknown value, the result holds null with the Long
					// type.
					return new AtomValue(lv == null && state == null ? null : -lv, ObjectTypeEnum.Long);
				}
				Integer iv = r.toInteger(state);
				return new AtomValue(iv == null && state == null ? null : -iv, ObjectTypeEnum.Integer);
			}

			// The binary forms follow ADD's order: Integer, then widened Long, then Point and
			// Rectangle by component, e.g. (5,5) - (1,2) gives (4,3).
			if (l.getType(state) == ObjectTypeEnum.Integer && r.getType(state) == ObjectTypeEnum.Integer) {
				Integer v1 = l.toInteger(state);
				Integer v2 = r.toInteger(state);
				if (state == null && (v1 == null || v2 == null))
					return new AtomValue(null, ObjectTypeEnum.Integer);
				return new AtomValue(v1 - v2, ObjectTypeEnum.Integer);
			}

			if ((l.getType(state) == ObjectTypeEnum.Integer || l.getType(state) == ObjectTypeEnum.Long)
					&& (r.getType(state) == ObjectTypeEnum.Integer || r.getType(state) == ObjectTypeEnum.Long)) {
				Long v1 = l.toLong(state);
				Long v2 = r.toLong(state);
				if (state == null && (v1 == null || v2 == null))
					return new AtomValue(null, ObjectTypeEnum.Long);
				return new AtomValue(v1 - v2, ObjectTypeEnum.Long);
			}

			if (l.getType(state) == ObjectTypeEnum.Point && r.getType(state) == ObjectTypeEnum.Point) {
				Point p1 = l.toPoint(state);
				Point p2 = r.toPoint(state);
				return new AtomValue(new Point(p1.x - p2.x, p1.y - p2.y), ObjectTypeEnum.Point);
			}

			if (l.getType(state) == ObjectTypeEnum.Rectangle && r.getType(state) == ObjectTypeEnum.Rectangle) {
				Rectangle r1 = l.toRectangle(state);
				Rectangle r2 = r.toRectangle(state);
				return new AtomValue(new Rectangle(r1.x - r2.x, r1.y - r2.y, r1.width - r2.width, r1.height - r2.height),
						ObjectTypeEnum.Rectangle);
			}

			if (state == null) {
				if (l.getTypeEnum() != null)
					return new AtomValue(null, l.getTypeEnum());
				if (r.getTypeEnum() != null)
					return new AtomValue(null, r.getTypeEnum());
				return new AtomValue((Object) null, (ObjectType) null);
			}

			throw new RuntimeException(LangSupportEngine.CanNotDim(l.getType(state).name(), r.getType(state).name()));
		case DIVIDE:
			r = getRight().calculate(state, data);

			if (l.getType(state) == ObjectTypeEnum.Integer && r.getType(state) == ObjectTypeEnum.Integer) {
				Integer v1 = l.toInteger(state);
				Integer v2 = r.toInteger(state);
				if (state == null && (v1 == null || v2 == null))
					return new AtomValue(null, ObjectTypeEnum.Integer);
				// Java integer division truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3;
				// a zero divisor throws ArithmeticException.
				return new AtomValue(v1 / v2, ObjectTypeEnum.Integer);
			}
			if ((l.getType(state) == ObjectTypeEnum.Integer || l.getType(state) == ObjectTypeEnum.Long)
					&& (r.getType(state) == ObjectTypeEnum.Integer || r.getType(state) == ObjectTypeEnum.Long)) {
				Long v1 = l.toLong(state);
				Long v2 = r.toLong(state);
				if (state == null && (v1 == null || v2 == null))
					return new AtomValue(null, ObjectTypeEnum.Long);
				return new AtomValue(v1 / v2, ObjectTypeEnum.Long);
			}

			if (state == null) {
				if (l.getTypeEnum() != null)
					return new AtomValue(null, l.getTypeEnum());
				if (r.getTypeEnum() != null)
					return new AtomValue(null, r.getTypeEnum());
				return new AtomValue((Object) null, (ObjectType) null);
			}

			throw new RuntimeException(
					LangSupportEngine.CanNotDivide(l.getType(state).name(), r.getType(state).name()));
		case EQUALS:
			r = getRight().calculate(state, data);

			// Two absent operands are equal; exactly one absent operand is not equal.
			if (l == null && r == null)
				return new AtomValue(true, ObjectTypeEnum.Boolean);
			if (l == null || r == null)
				return new AtomValue(false, ObjectTypeEnum.Boolean);
			// The same instance, AtomValue.equals, or both holding null all count as equal before
			// any type test runs.
			if (l == r || (l.equals(r)) || (l.isNull() && r.isNull()))
				return new AtomValue(true, ObjectTypeEnum.Boolean);
			if (l.isNull() || r.isNull())
				return new AtomValue(false, ObjectTypeEnum.Boolean);

			if (l.getType(state) == ObjectTypeEnum.Integer && r.getType(state) == ObjectTypeEnum.Integer)
				return new AtomValue(l.toInteger(state).equals(r.toInteger(state)), ObjectTypeEnum.Boolean);

			// Integer and Long are compared after widening, so Integer 5 equals Long 5.
			if ((l.getType(state) == ObjectTypeEnum.Integer || l.getType(state) == ObjectTypeEnum.Long)
					&& (r.getType(state) == ObjectTypeEnum.Integer || r.getType(state) == ObjectTypeEnum.Long))
				return new AtomValue(l.toLong(state).equals(r.toLong(state)), ObjectTypeEnum.Boolean);

			if (l.getType(state) == ObjectTypeEnum.Point && r.getType(state) == ObjectTypeEnum.Point) {
				Point p1 = l.toPoint(state);
				Point p2 = r.toPoint(state);
				return new AtomValue(p1.x == p2.x && p1.y == p2.y, ObjectTypeEnum.Boolean);
			}

			if (l.getType(state) == ObjectTypeEnum.String && r.getType(state) == ObjectTypeEnum.String) {
				return new AtomValue(l.toString(state).equals(r.toString(state)), ObjectTypeEnum.Boolean);
			}

			if (l.getType(state) == ObjectTypeEnum.Boolean && r.getType(state) == ObjectTypeEnum.Boolean) {
				return new AtomValue(l.toBoolean(state).equals(r.toBoolean(state)), ObjectTypeEnum.Boolean);
			}

			if (state == null) {
				if (l.getTypeEnum() != null)
					return new AtomValue(null, l.getTypeEnum());
				if (r.getTypeEnum() != null)
					return new AtomValue(null, r.getTypeEnum());
				return new AtomValue((Object) null, (ObjectType) null);
			}

			// Reached only with a Memory when no typed pair matched; it compares the raw values
			// through getValue().equals.
			return new AtomValue(l.getValue().equals(r.getValue()), ObjectType.Boolean);
		case LESS:
		case MORE:
		case NOTLESS:
		case NOTMORE:
			r = getRight().calculate(state, data);

			// A missing operand makes an ordering comparison yield null rather than a Boolean.
			if (l == null || r == null)
				return null;

			return compare(l, r, operation, state);

		case DIFFERENT:
			r = getRight().calculate(state, data);

			// If either side holds null, the result is true unless both do: null != 3 gives true,
			// and null != null gives false.
			if (l.isNull() || r.isNull())
				return new AtomValue(!l.isNull() || !r.isNull(), ObjectTypeEnum.Boolean);

			if (l.getType(state) == ObjectTypeEnum.Integer && r.getType(state) == ObjectTypeEnum.Integer)
				return new AtomValue(!l.toInteger(state).equals(r.toInteger(state)), ObjectTypeEnum.Boolean);

			if ((l.getType(state) == ObjectTypeEnum.Integer || l.getType(state) == ObjectTypeEnum.Long)
					&& (r.getType(state) == ObjectTypeEnum.Integer || r.getType(state) == ObjectTypeEnum.Long))
				return new AtomValue(!l.toLong(state).equals(r.toLong(state)), ObjectTypeEnum.Boolean);

			if (l.getType(state) == ObjectTypeEnum.Point && r.getType(state) == ObjectTypeEnum.Point) {
				Point p1 = l.toPoint(state);
				Point p2 = r.toPoint(state);
				return new AtomValue(p1.x != p2.x || p1.y != p2.y, ObjectTypeEnum.Boolean);
			}

			if (l.getType(state) == ObjectTypeEnum.String && r.getType(state) == ObjectTypeEnum.String) {
				return new AtomValue(!l.toString(state).equals(r.toString(state)), ObjectTypeEnum.Boolean);
			}

			if (state == null) {
				if (l.getTypeEnum() != null)
					return new AtomValue(null, l.getTypeEnum());
				if (r.getTypeEnum() != null)
					return new AtomValue(null, r.getTypeEnum());
				return new AtomValue((Object) null, (ObjectType) null);
			}

			return new AtomValue(!l.getValue().equals(r.getValue()), ObjectType.Boolean);
		case AND:
			// Without a Memory, an absent left operand gives null.
			if (state == null && l == null)
				return null;
			// Short-circuits: a false left side returns false without evaluating the right child,
			// and a non-Boolean right side throws.
			if (state != null && l.getType(state) == ObjectTypeEnum.Boolean) {
				if (l.toBoolean(state) == false)
					return new AtomValue(false, ObjectTypeEnum.Boolean);
				r = getRight().calculate(state, data);
				if (r == null || r.getType(state) != ObjectTypeEnum.Boolean)
					throw new RuntimeException(LangSupportEngine.canNotMakeOperation(l.getType(state).name(), " && ",
							r.getType(state).name()));
				return new AtomValue(r.toBoolean(state), ObjectTypeEnum.Boolean);
			}
			// With no Memory this is a type-only pass: it returns a null value with the first
			// known type, and evaluates the right side only if the left type is unknown.
			if (state == null) {
				if (l.getTypeEnum() != null)
					return new AtomValue(null, l.getTypeEnum());
				r = getRight().calculate(state, data);
				if (r.getTypeEnum() != null)
					return new AtomValue(null, r.getTypeEnum());
				return new AtomValue((Object) null, (ObjectType) null);
			}
			// A non-Boolean left side with a Memory always throws; the right side is evaluated
			// only so the error can name its type.
			r = getRight().calculate(state, data);
			throw new RuntimeException(LangSupportEngine.canNotMakeOperation(l.getType(state).name(), " && ",
					r.getType(state).name()));
		case OR:
			// Mirror of AND: a true left side returns true without evaluating the right child, and
			// any other Boolean result comes from the right side.
			if (state != null && l.getType(state) == ObjectTypeEnum.Boolean) {
				if (l.toBoolean(state) == true)
					return new AtomValue(true, ObjectTypeEnum.Boolean);
				r = getRight().calculate(state, data);
				if (r == null || r.getType(state) != ObjectTypeEnum.Boolean)
					throw new RuntimeException(LangSupportEngine.canNotMakeOperation(l.getType(state).name(), " || ",
							r.getType(state).name()));
				return new AtomValue(r.toBoolean(state), ObjectTypeEnum.Boolean);
			}
			if (state == null) {
				if (l.getTypeEnum() != null)
					return new AtomValue(null, l.getTypeEnum());
				r = getRight().calculate(state, data);
				if (r.getTypeEnum() != null)
					return new AtomValue(null, r.getTypeEnum());
				return new AtomValue((Object) null, (ObjectType) null);
			}
			r = getRight().calculate(state, data);
			throw new RuntimeException(LangSupportEngine.canNotMakeOperation(l.getType(state).name(), " || ",
					r.getType(state).name()));
		case NOT:
			// NOT reads only the right operand. A left operand throws, because negation is defined
			// only in the unary form.
			r = getRight().calculate(state, data);
			if (l == null) {
				return new AtomValue(!r.getBooleanValue(), ObjectType.Boolean);
			} else {
				throw new RuntimeException(LangSupportEngine.NegationLeftSideOperator());
			}
		default:
			throw new RuntimeException(LangSupportEngine.unknownOperation(operation.toString()));
		}
	}

	/**
	 * Two Integers are compared as ints, and any other pair is converted with toLong. A null
	 * conversion gives null, e.g. Integer 3 NOTLESS Integer 3 gives true.
	 */
	private AtomValue compare(AtomValue l, AtomValue r, OperationTypes cmpt, Memory state) {
		if (l.getTypeEnum() == ObjectTypeEnum.Integer && r.getTypeEnum() == ObjectTypeEnum.Integer) {
			Integer leftInt = l.toInteger(state);
			Integer rightInt = r.toInteger(state);
			if (leftInt == null || rightInt == null)
				return null;

			switch (operation) {
			case LESS:
				return new AtomValue(leftInt < rightInt, ObjectTypeEnum.Boolean);
			case MORE:
				return new AtomValue(leftInt > rightInt, ObjectTypeEnum.Boolean);
			case NOTLESS:
				return new AtomValue(leftInt >= rightInt, ObjectTypeEnum.Boolean);
			case NOTMORE:
				return new AtomValue(leftInt <= rightInt, ObjectTypeEnum.Boolean);
			default:
				throw new RuntimeException(operation.name() + "???");
			}
		} else {
			Long leftLong = l.toLong(state);
			Long rightLong = r.toLong(state);
			if (leftLong == null || rightLong == null)
				return null;

			switch (operation) {
			case LESS:
				return new AtomValue(leftLong < rightLong, ObjectTypeEnum.Boolean);
			case MORE:
				return new AtomValue(leftLong > rightLong, ObjectTypeEnum.Boolean);
			case NOTLESS:
				return new AtomValue(leftLong >= rightLong, ObjectTypeEnum.Boolean);
			case NOTMORE:
				return new AtomValue(leftLong <= rightLong, ObjectTypeEnum.Boolean);
			default:
				throw new RuntimeException(operation.name() + "???");
			}
		}
	}

	/**
	 * Inverse of getOperationType; both mappings must stay in step, because save writes these
	 * strings and load parses them. NOTLESS is ">=" and NOTMORE is "<=".
	 */
	private String getOperatorSign() {
		switch (operation) {
		case ADD:
			return "+";
		case MULTIPLY:
			return "*";
		case MINUS:
			return "-";
		case DIVIDE:
			return "/";
		case EQUALS:
			return "=";
		case LESS:
			return "<";
		case MORE:
			return ">";
		case NOTLESS:
			return ">=";
		case NOTMORE:
			return "<=";
		case DIFFERENT:
			return "!=";
		case AND:
			return "&&";
		case OR:
			return "||";
		case NOT:
			return "!";
		default:
			throw new RuntimeException(LangSupportEngine.unknownOperation(operation.toString()));
		}
	}

	/**
	 * Needs an exact string match; any unmatched text throws a RuntimeException whose message is
	 * that text.
	 */
	private OperationTypes getOperationType(String operation) {
		if (operation.equals("+"))
			return OperationTypes.ADD;
		if (operation.equals("-"))
			return OperationTypes.MINUS;
		if (operation.equals("*"))
			return OperationTypes.MULTIPLY;
		if (operation.equals("/"))
			return OperationTypes.DIVIDE;
		if (operation.equals("="))
			return OperationTypes.EQUALS;
		if (operation.equals("!="))
			return OperationTypes.DIFFERENT;
		if (operation.equals("<"))
			return OperationTypes.LESS;
		if (operation.equals(">"))
			return OperationTypes.MORE;
		if (operation.equals(">="))
			return OperationTypes.NOTLESS;
		if (operation.equals("<="))
			return OperationTypes.NOTMORE;
		if (operation.equals("&&"))
			return OperationTypes.AND;
		if (operation.equals("||"))
			return OperationTypes.OR;
		if (operation.equals("!"))
			return OperationTypes.NOT;
		throw new RuntimeException(operation);
	}

	@Override
	public String createString() {
		// Binary form renders as "left op right" with single spaces. The unary form puts the sign
		// directly before the right text, e.g. "!x" when the right child renders as "x". An absent
		// right child renders as an empty string.
		String operator = getOperatorSign();
		String r = "";
		if (getRight() == null) {
			r = "";
		} else {
			r = getRight().createString();
		}
		if (getLeft() == null) {
			return operator + r;
		} else {
			return getLeft().createString() + " " + operator + " " + r;
		}
	}

	@Override
	public int getNodeType() {
		// Constant written by a parent's save just before this node's data; on load it is the
		// value passed to createTreeElement to rebuild an AtomOperation.
		return 100;
	}

	public OperationTypes getOperationType() {
		return this.operation;
	}

	/**
	 * True if either subtree holds the name; the left child is checked first, and a match there
	 * skips the right child.
	 */
	@Override
	public boolean hasIdentifier(String variableName) {
		if (getLeft() != null && getLeft().hasIdentifier(variableName))
			return true;
		if (getRight() != null && getRight().hasIdentifier(variableName))
			return true;
		return false;
	}

	@Override
	public void iterateOverElements(TreeElementsIterationOperation operation) {
		// Post-order: the left subtree, then the right subtree, then this node itself through the
		// superclass.
		if (getLeft() != null)
			getLeft().iterateOverElements(operation);
		if (getRight() != null)
			getRight().iterateOverElements(operation);
		super.iterateOverElements(operation);
	}

	@Override
	public void renameVariable(String oldFullName, String newFullName) {
		// Renaming is passed down to both children; this node stores no names itself.
		if (getLeft() != null)
			getLeft().renameVariable(oldFullName, newFullName);
		if (getRight() != null)
			getRight().renameVariable(oldFullName, newFullName);
	}

	@Override
	public void storeVariablesInto(List<String> variables) {
		// Collects names from the left child before the right, so the list follows the
		// left-to-right order of the expression.
		if (getLeft() != null)
			getLeft().storeVariablesInto(variables);
		if (getRight() != null)
			getRight().storeVariablesInto(variables);
	}

	@Override
	public void performOperationOnVariables(VariableOperation operation) {
		// Applies the variable operation to each existing child, left first.
		if (left != null)
			left.performOperationOnVariables(operation);
		if (right != null)
			right.performOperationOnVariables(operation);
	}

	public AbstractTreeElement getLeft() {
		return left;
	}

	public AbstractTreeElement getRight() {
		return right;
	}

	/**
	 * No check is made here; NOT expects only a right child, and ADD uses the right child alone
	 * when left is null.
	 */
	public void setRight(AbstractTreeElement newRight) {
		this.right = newRight;
	}

	/**
	 * A null left turns MINUS into negation and ADD into unary plus, and it is what NOT requires.
	 */
	public void setLeft(AbstractTreeElement newLeft) {
		this.left = newLeft;
	}
}
