/*
 * Builds an expression tree from the parse callbacks by pushing, popping and rewiring elements on
 * one shared stack, rootList. Literals and identifiers are pushed as leaves, and binary operators
 * are spliced in by priority through addOperation. exitAtomExpression attaches each finished atom
 * either in place of a placeholder or as the right operand of a pending operation. Function calls,
 * lists and point/rectangle groups push a container first, then move each element into it at a
 * comma or closing bracket. The flag lastObjectIsNull records whether an atom has begun since the
 * last opener or separator, and getExpression returns the stack's bottom element once parsing
 * ends.
 */
package ktm.lordui.grammatica.generatedExpression;

import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomBracketsElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;
import ktm.lordui.grammatica.treeElements.AtomOperation;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;

import net.percederberg.grammatica.parser.Node;
import net.percederberg.grammatica.parser.ParseException;
import net.percederberg.grammatica.parser.Production;
import net.percederberg.grammatica.parser.Token;

import org.apache.commons.text.StringEscapeUtils;

public
class LorduiExpressionAnalyzerLogic extends LorduiExpressionAnalyzer
{

	/**
	 * Sentinel pushed when an atom begins right after an opener or separator. exitAtomExpression
	 * recognises it by identity and replaces it; without it, the new atom would be treated as the
	 * right operand of the container below and fail the operation check.
	 */
	private AtomValue emptyValueMock;
	/**
	 * Set by exitIdentifier and read by exitIdentifierObject and exitIdentifierCall, so the
	 * identifier token must be exited before the production that uses it.
	 */
	protected String lastIdentifier;
	/**
	 * Work stack of partial trees, with the top at the last index. A function, list or
	 * point/rectangle container stays directly below its current element until a comma or closing
	 * bracket moves that element into it.
	 */
	private ArrayList<AbstractTreeElement> rootList = new ArrayList<AbstractTreeElement>();
	/**
	 * True right after an opener or separator, before any atom has begun; a closing bracket that
	 * still sees true knows its last slot is empty.
	 */
	private boolean lastObjectIsNull = true;

	public
	LorduiExpressionAnalyzerLogic()
	{
		init();
	}

	/**
	 * Creates a fresh sentinel and empties the stack, so one instance can parse again without an
	 * old placeholder or partial tree leaking into the new result.
	 */
	protected
	void init()
	{
		emptyValueMock = new AtomValue((Object) this, (ObjectType) null);
		rootList.clear();
	}

	private
	boolean debugMode()
	{
		return false;
	}

	private
	void log(boolean started, String objectName)
	{
		if (!debugMode())
			return;
		if (started)
			System.out.println("[DEBUG] >>>>>>>>>> " + objectName);
		for (int i = 0; i < rootList.size(); i++)
		{
			System.out.println("lvl" + i + ": " + rootList.get(i).createString());
		}
		if (!started)
			System.out.println("[DEBUG] " + objectName + " <<<<<<<<<<");
	}

	/**
	 * Returns the bottom of the stack, which holds the whole tree after a balanced parse; on an
	 * empty stack the list access throws IndexOutOfBoundsException.
	 */
	public
	AbstractTreeElement getExpression()
	{
		return rootList.get(0);
	}

	/**
	 * Expects an AtomIdentifier on top; it is marked as a function and stays on the stack to
	 * collect arguments.
	 */
	@Override
	protected
	Node exitFunctionBracketOpen(Production node)
					throws ParseException
	{
		if (debugMode())
		{
			log(true, "exitFunctionBracketOpen");
		}
		((AtomIdentifier) rootList.get(rootList.size() - 1)).setFunction();
		// Reset so that the first argument gets a placeholder and an empty argument list can be
		// detected at the closing bracket.
		lastObjectIsNull = true;
		if (debugMode())
		{
			log(false, "exitFunctionBracketOpen");
		}
		return super.exitFunctionBracketOpen(node);
	}

	@Override
	protected
	Node exitFunctionComma(Production node)
					throws ParseException
	{
		// The finished argument is on top, with its function directly beneath it.
		AbstractTreeElement last = rootList.remove(rootList.size() - 1);
		AtomIdentifier functionObject = (AtomIdentifier) rootList.get(rootList.size() - 1);
		functionObject.addArgument(last);
		lastObjectIsNull = true;
		return super.exitFunctionComma(node);
	}

	@Override
	protected
	Node exitFunctionBracketClose(Production node)
					throws ParseException
	{
		// False means an atom was started since the opening bracket or the last comma, so the last
		// argument is still on the stack. True means an empty call like f(), where only the flag
		// is reset.
		if (!lastObjectIsNull)
		{
			AbstractTreeElement last = rootList.remove(rootList.size() - 1);
			AbstractTreeElement nextLast = rootList.get(rootList.size() - 1);
			if (!(nextLast instanceof AtomIdentifier))
				throw new ParseException(4, "Expected identifier - found " + nextLast.getClass().getCanonicalName(), node.getStartLine(), node.getStartColumn());
			AtomIdentifier functionObject = (AtomIdentifier) nextLast;
			functionObject.addArgument(last);
		}
		else
			lastObjectIsNull = false;
		return super.exitFunctionBracketClose(node);
	}

	@Override
	protected
	Node exitSquareBracketOpen(Token node)
					throws ParseException
	{
		// Array container whose backing list receives the elements in exitListComma and
		// exitSquareBracketClose.
		rootList.add(new AtomValue(new ArrayList<AbstractTreeElement>(), ObjectTypeEnum.Array));
		lastObjectIsNull = true;
		return super.exitSquareBracketOpen(node);
	}

	@Override
	protected
	Node exitListComma(Production node)
					throws ParseException
	{
		AbstractTreeElement last = rootList.remove(rootList.size() - 1);
		List<AbstractTreeElement> list = ((AtomValue) rootList.get(rootList.size() - 1)).getArrayValue();
		list.add(last);
		lastObjectIsNull = true;
		return super.exitListComma(node);
	}

	@Override
	protected
	Node exitSquareBracketClose(Token node)
					throws ParseException
	{
		// Same empty-slot check as for function calls, so "[]" leaves the array with no elements.
		if (!lastObjectIsNull)
		{
			AbstractTreeElement last = rootList.remove(rootList.size() - 1);
			List<AbstractTreeElement> list = ((AtomValue) rootList.get(rootList.size() - 1)).getArrayValue();
			list.add(last);
		}
		else
		{
			lastObjectIsNull = false;
		}
		return super.exitSquareBracketClose(node);
	}

	@Override
	protected
	Node exitPntRectBracketOpen(Production node)
					throws ParseException
	{
		// Container for a point or rectangle; its elements are added at each comma and at the
		// closing bracket.
		rootList.add(new AtomBracketsElement());
		lastObjectIsNull = true;
		return super.exitPntRectBracketOpen(node);
	}

	@Override
	protected
	Node exitPointRectComma(Production node)
					throws ParseException
	{
		AbstractTreeElement last = rootList.remove(rootList.size() - 1);
		((AtomBracketsElement) rootList.get(rootList.size() - 1)).addElement(last);
		lastObjectIsNull = true;
		return super.exitPointRectComma(node);
	}

	@Override
	protected
	Node exitPntRectBracketClose(Production node)
					throws ParseException
	{
		if (debugMode())
			log(true, "exitPntRectBracketClose");
		// Unlike function calls and lists, an empty group is rejected with a ParseException.
		if (!lastObjectIsNull)
		{
			AbstractTreeElement last = rootList.remove(rootList.size() - 1);
			((AtomBracketsElement) rootList.get(rootList.size() - 1)).addElement(last);
		}
		else
		{
			throw new ParseException(0, "Point or rectangle with no value", node.getEndLine(), node.getEndColumn());
		}
		return super.exitPntRectBracketClose(node);
	}

	@Override
	protected
	void enterAtomExpression(Production node)
					throws ParseException
	{
		if (debugMode())
		{
			log(true, "enterAtomExpression");
		}
		// Only the first atom after an opener or separator gets the placeholder; later atoms
		// attach to the pending operation.
		if (lastObjectIsNull)
		{
			rootList.add(emptyValueMock);
			lastObjectIsNull = false;
		}
		super.enterAtomExpression(node);
	}

	@Override
	protected
	Node exitAtomExpression(Production node) throws ParseException
	{
		// The atom just completed is on top.
		AbstractTreeElement newAtomExpression = rootList.remove(rootList.size() - 1);

		if (rootList.size() > 0)
		{
			AbstractTreeElement previous = rootList.get(rootList.size() - 1);

			// Identity comparison, so a real value that happens to equal the sentinel is never
			// mistaken for it.
			if (previous == emptyValueMock)
			{
				rootList.remove(rootList.size() - 1);
				rootList.add(newAtomExpression);
			}
			else
			{
				// descend the right-hand chain of operations (node type 100) to the first free slot
				AbstractTreeElement curEl = previous;
				while (curEl.getNodeType() == 100)
				{
					AtomOperation curElCasted = (AtomOperation) curEl;
					if (curElCasted.getRight() != null)
						curEl = curElCasted.getRight();
					else break;
				}
				// Reached when the element below is a plain value rather than an operation with a
				// free right slot. For example, with [ADD(a, null)] below, the walk stops at ADD
				// and b becomes its right operand; with a lone value below, this throws instead.
				if (!(curEl instanceof AtomOperation))
				{
					throw new ParseException(4, "Expected operation - found " + curEl.getClass().getCanonicalName(), node.getStartLine(), node.getStartColumn());
				}
				AtomOperation curElCasted = (AtomOperation) curEl;
				curElCasted.setRight(newAtomExpression);
			}
		}
		else
		{
			// The first atom of the whole expression becomes the root.
			rootList.add(newAtomExpression);
		}
		if (debugMode())
			log(false, "exitAtomExpression (" + newAtomExpression.createString() + ")");
		return super.exitAtomExpression(node);
	}

	@Override
	protected
	Node exitIdentifierCall(Production node) throws ParseException
	{
		// The object being called on is on top; the new identifier takes it as parent and replaces
		// it on the stack.
		AbstractTreeElement parent = rootList.remove(rootList.size() - 1);

		AtomIdentifier newCall = new AtomIdentifier(lastIdentifier);
		newCall.setParentObject(parent);
		rootList.add(newCall);
		return super.exitIdentifierCall(node);
	}

	@Override
	protected
	Node exitIdentifierObject(Production node)
					throws ParseException
	{
		rootList.add(new AtomIdentifier(lastIdentifier));
		return super.exitIdentifierObject(node);
	}

	@Override
	protected
	Node exitNumber(Token node)
					throws ParseException
	{
		// Integer.parseInt throws NumberFormatException, not ParseException, for values beyond int
		// range such as 2147483648.
		int value = Integer.parseInt(node.getImage());
		rootList.add(new AtomValue(value, ObjectTypeEnum.Integer));
		return super.exitNumber(node);
	}

	@Override
	protected
	Node exitStringString(Token node)
					throws ParseException
	{
		// The loop skips the first and last characters as delimiters. An escape flag carries a
		// backslash over to the next character, which is then translated.
		String s = node.getImage().trim();
		StringBuilder sb = new StringBuilder("");
		boolean escape = false;
		for (int i = 1; i < s.length() - 1; i++)
		{
			char c = s.charAt(i);
			if (escape)
			{
				switch (c)
				{
				case 'b':
					sb.append("\b");
					break;
				case 'f':
					sb.append("\f");
					break;
				case 'n':
					sb.append("\n");
					break;
				case 'r':
					sb.append("\r");
					break;
				case 't':
					sb.append("\t");
					break;
				case '"':
					sb.append("\"");
					break;
				case '\'':
					sb.append("'");
					break;
				case '\\':
					sb.append("\\");
					break;
				// A backslash before a literal control character keeps that character unchanged.
				case '\t':
					sb.append("\t");
					break;
				case '\b':
					sb.append("\b");
					break;
				case '\n':
					sb.append("\n");
					break;
				case '\r':
					sb.append("\r");
					break;
				case '\f':
					sb.append("\f");
					break;
				case 'u':
					if (i + 4 < s.length() - 1)
					{
						String uText = "\\u";
						for (int j = 0; j < 4; j++)
						{
							uText += s.charAt(i + j + 1);
						}
						uText = StringEscapeUtils.unescapeJava(uText);
						sb.append(uText);
						i += 4;
					}
					else
					{
						throw new ParseException(4, "unknown unicode text: " + s, node.getStartLine(), node.getStartColumn());
					}
					break;
				// Any other character after a backslash is rejected.
				default:
					throw new ParseException(4, LangSupportEngine.UnknownEscape(c + ""), node.getStartLine(), node.getStartColumn());
				}
				escape = false;
			}
			else
			{
				if (c == '\\')
				{
					escape = true;
				}
				else
				{
					sb.append(c);
				}
			}
		}
		// A lone backslash right before the closing delimiter leaves the flag set.
		if (escape)
			throw new ParseException(4, LangSupportEngine.IncorrectEscapeNoChar(), node.getEndLine(), node.getEndColumn());
		else rootList.add(new AtomValue(sb.toString(), ObjectTypeEnum.String));
		return super.exitStringString(node);
	}

	@Override
	protected
	Node exitBooleanString(Token node)
					throws ParseException
	{
		// parseBoolean gives true only for "true" in any letter case and false for everything
		// else.
		rootList.add(new AtomValue(Boolean.parseBoolean(node.getImage().trim()), ObjectTypeEnum.Boolean));
		return super.exitBooleanString(node);
	}

	@Override
	protected
	Node exitNegation(Token node)
					throws ParseException
	{
		// Unary operators are pushed without a left operand; the following atom fills their free
		// right slot in exitAtomExpression.
		rootList.add(new AtomOperation(AtomOperation.OperationTypes.NOT));
		return super.exitNegation(node);
	}

	@Override
	protected
	Node exitSingleSideOperationMinus(Production node)
					throws ParseException
	{
		rootList.add(new AtomOperation(AtomOperation.OperationTypes.MINUS));
		return super.exitSingleSideOperationMinus(node);
	}

	@Override
	protected
	Node exitRightAngleBracketEquals(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.NOTLESS));
		return super.exitLeftAngleBracketEquals(node);
	}

	@Override
	protected
	Node exitLeftAngleBracketEquals(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.NOTMORE));
		return super.exitLeftAngleBracketEquals(node);
	}

	@Override
	protected
	Node exitLeftAngleBracket(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.LESS));
		return super.exitLeftAngleBracket(node);
	}

	@Override
	protected
	Node exitRightAngleBracket(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.MORE));
		return super.exitRightAngleBracket(node);
	}

	@Override
	protected
	Node exitEqual(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.EQUALS));
		return super.exitEqual(node);
	}

	@Override
	protected
	Node exitDifferent(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.DIFFERENT));
		return super.exitDifferent(node);
	}

	@Override
	protected
	Node exitLogicalAnd(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.AND));
		return super.exitLogicalAnd(node);
	}

	@Override
	protected
	Node exitLogicalOr(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.OR));
		return super.exitLogicalOr(node);
	}

	@Override
	protected
	Node exitPlus(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.ADD));
		return super.exitPlus(node);
	}

	@Override
	protected
	Node exitTwoSideOperationMinus(Production node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.MINUS));
		return super.exitTwoSideOperationMinus(node);
	}

	@Override
	protected
	Node exitMultiply(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.MULTIPLY));
		return super.exitMultiply(node);
	}

	@Override
	protected
	Node exitDivide(Token node)
					throws ParseException
	{
		addOperation(new AtomOperation(AtomOperation.OperationTypes.DIVIDE));
		return super.exitDivide(node);
	}

	@Override
	protected
	Node exitIdentifier(Token node)
					throws ParseException
	{
		lastIdentifier = node.getImage();
		return super.exitIdentifier(node);
	}

	/**
	 * Splices a binary operator into the top tree by priority. It walks down the right chain while
	 * an element's priority is lower than the new one, then gives the new operator the element
	 * found as its left operand and puts it in that element's place. For example, with top
	 * ADD(a,b): if ADD ranks lower and b does not, X gets b as left, becomes ADD's right, and ADD
	 * is pushed back. If ADD does not rank lower, X takes the whole ADD as left and becomes the
	 * top.
	 */
	private
	void addOperation(AtomOperation newNode)
	{
		if (debugMode())
			log(true, newNode.getOperationType().name());
		AbstractTreeElement curEl = rootList.remove(rootList.size() - 1);
		AbstractTreeElement parent = null;
		// curEl becomes null when a right slot on the chain is still empty; the new operator then
		// gets a null left operand.
		while (curEl != null && curEl.getNodePriority() < newNode.getNodePriority())
		{
			parent = curEl;
			curEl = ((AtomOperation) curEl).getRight();
		}
		newNode.setLeft(curEl);
		if (parent == null)
		{
			rootList.add(newNode);
		}
		else
		{
			((AtomOperation) parent).setRight(newNode);
			rootList.add(parent);
		}
		if (debugMode())
			log(false, newNode.getOperationType().name());
	}
}
