/*
 * Turns Grammatica parse callbacks into an expression tree, using rootList as a stack whose top is
 * its last element. Literal and identifier callbacks push atoms, and binary operator callbacks go
 * through addOperation, which pops the top and inserts the new operation by priority along its
 * right spine. exitAtomExpression pops a finished atom and either replaces the placeholder pushed
 * by enterAtomExpression or hangs it on the deepest operation lacking a right operand. Comma and
 * closing callbacks for calls, square-bracket lists and point or rectangle brackets fold the top
 * into the container beneath it, while lastObjectIsNull records that a container opened with no
 * element yet.
 */
package ktm.lordui.grammatica.generatedCode;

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

/**
 * Логика для парсера.
 */
public class LorduiExpressionAnalyzerLogic extends LorduiCodeAnalyzer {
    /** Заглушка для возвращения значения null из логики. */
    private AtomValue emptyValueMock;
    /** Последнее встреченное имя. */
    protected String lastIdentifier;
    /** Корневой список, для элементов дерева. */
    private ArrayList<AbstractTreeElement> rootList;
    /** Флаг, обозначающий что последний объект null. */
    private boolean lastObjectIsNull = true;

    /**
     * Делает корень списка.
     */
    public LorduiExpressionAnalyzerLogic() {
        // The list must exist before init runs, because init clears it.
        rootList = new ArrayList<AbstractTreeElement>();

        this.init();
    }

    /**
     * Сбрасывает состояние: создаёт заглушку и очищает список.
     */
    protected void init() {
        // exitAtomExpression recognises the placeholder by reference identity, so it must be this
        // exact instance that enterAtomExpression pushes.
        emptyValueMock = new AtomValue(this, (ObjectType) null);
        rootList.clear();
    }

    /**
     * режим отладки.
     * @return возвращает признак.
     */
    private boolean debugMode() {
        // The constant false makes every log call return at once, so the debug branches in the
        // callbacks print nothing.
        return false;
    }

    /**
     * Логгирует состояние.
     * @param started началось или закончилось
     * @param objectName имя выполняемого действия
     */
    private void log(final boolean started, final String objectName) {
        if (!debugMode()) {
            return;
        }
        if (started) {
            System.out.println("[DEBUG] >>>>>>>>>> " + objectName);
        }
        for (int i = 0; i < rootList.size(); i++) {
            System.out.println("lvl" + i + ": " + rootList.get(i).createString());
        }
        if (!started) {
            System.out.println("[DEBUG] " + objectName +
                    " <<<<<<<<<<");
        }
    }

    /**
     * Возвращает корень выражения.
     * @return корень выражения
     */
    public AbstractTreeElement getExpression() {
        // Once parsing has folded everything together the bottom element is the finished tree; on
        // an empty list ArrayList.get throws IndexOutOfBoundsException.
        return this.rootList.get(0);
    }

    /**
     * Marks the identifier on top as a call; setting the flag makes the next enterAtomExpression
     * push a placeholder for the first argument.
     */
    @Override
    protected Node exitFunctionBracketOpen(final Production node) throws ParseException {
        if (debugMode()) {
            log(true, "exitFunctionBracketOpen");
        }
        ((AtomIdentifier) rootList.get(rootList.size() - 1)).setFunction();
        lastObjectIsNull = true;
        if (debugMode()) {
            log(false, "exitFunctionBracketOpen");
        }
        return super.exitFunctionBracketOpen(node);
    }

    /**
     * For "f(x, y)" the stack is [f, x] at the comma; x is popped and added as f's argument,
     * leaving [f] with the flag set for y. The element beneath must be an AtomIdentifier for the
     * cast to succeed.
     */
    @Override
    protected Node exitFunctionComma(final Production node) throws ParseException {
        final AbstractTreeElement last = rootList.remove(rootList.size() - 1);
        final AtomIdentifier functionObject = (AtomIdentifier) rootList.get(rootList.size() - 1);
        functionObject.addArgument(last);
        lastObjectIsNull = true;
        return super.exitFunctionComma(node);
    }

    /**
     * For "f()" the flag is still true, nothing is added and the flag is cleared so the call then
     * counts as a value; for "f(x)" the placeholder was replaced by x, so x is popped into f.
     */
    @Override
    protected Node exitFunctionBracketClose(final Production node) throws ParseException {
        if (!lastObjectIsNull) {
            final AbstractTreeElement last = rootList.remove(rootList.size() - 1);
            final AtomIdentifier functionObject = (AtomIdentifier) rootList.get(rootList.size() - 1);
            functionObject.addArgument(last);
        } else {
            lastObjectIsNull = false;
        }
        return super.exitFunctionBracketClose(node);
    }

    /**
     * The empty Array value sits below the placeholder that the first element's
     * enterAtomExpression pushes.
     */
    @Override
    protected Node exitSquareBracketOpen(final Token node) throws ParseException {
        rootList.add(new AtomValue(new ArrayList<AbstractTreeElement>(),
                ObjectTypeEnum.Array));
        lastObjectIsNull = true;
        return super.exitSquareBracketOpen(node);
    }

    /**
     * For "[1, 2" the stack goes from [array, 1] to [array], with 1 appended to the array's list.
     */
    @Override
    protected Node exitListComma(final Production node) throws ParseException {
        final AbstractTreeElement last = rootList.remove(rootList.size() - 1);
        final List<AbstractTreeElement> list =
                ((AtomValue) rootList.get(rootList.size() - 1)).getArrayValue();
        list.add(last);
        lastObjectIsNull = true;
        return super.exitListComma(node);
    }

    /**
     * For "[]" nothing is appended and the flag is cleared, leaving the empty array as the current
     * value.
     */
    @Override
    protected Node exitSquareBracketClose(final Token node) throws ParseException {
        if (!lastObjectIsNull) {
            final AbstractTreeElement last = rootList.remove(rootList.size() - 1);
            final List<AbstractTreeElement> list =
                    ((AtomValue) rootList.get(rootList.size() - 1)).getArrayValue();
            list.add(last);
        } else {
            lastObjectIsNull = false;
        }
        return super.exitSquareBracketClose(node);
    }

    @Override
    protected Node exitPntRectBracketOpen(final Production node) throws ParseException {
        rootList.add(new AtomBracketsElement());
        lastObjectIsNull = true;
        return super.exitPntRectBracketOpen(node);
    }

    @Override
    protected Node exitPointRectComma(final Production node) throws ParseException {
        final AbstractTreeElement last = rootList.remove(rootList.size() - 1);
        ((AtomBracketsElement) rootList.get(rootList.size() - 1)).addElement(last);
        lastObjectIsNull = true;
        return super.exitPointRectComma(node);
    }

    /**
     * Unlike lists and calls, empty brackets here are rejected with a ParseException at the node's
     * end instead of yielding an empty element.
     */
    @Override
    protected Node exitPntRectBracketClose(final Production node) throws ParseException {
        if (debugMode()) {
            log(true, "exitPntRectBracketClose");
        }
        if (!lastObjectIsNull) {
            final AbstractTreeElement last = rootList.remove(rootList.size() - 1);
            ((AtomBracketsElement) rootList.get(rootList.size() - 1)).addElement(last);
        } else {
            throw new ParseException(0, "Point or rectangle with no value",
                    node.getEndLine(), node.getEndColumn());
        }
        return super.exitPntRectBracketClose(node);
    }

    /**
     * With the flag set by a container opener or by a fresh analyzer, a placeholder is pushed for
     * exitAtomExpression to replace; otherwise the atom later attaches to the operation already on
     * top.
     */
    @Override
    protected void enterAtomExpression(final Production node) throws ParseException {
        if (debugMode()) {
            log(true, "enterAtomExpression");
        }
        if (lastObjectIsNull) {
            rootList.add(emptyValueMock);
            lastObjectIsNull = false;
        }
        super.enterAtomExpression(node);
    }

    /**
     * For "a + b": after a the stack is [mock, a], so a replaces mock; "+" makes it [ADD(a)]; b is
     * then popped and set as ADD's right, giving [ADD(a, b)].
     */
    @Override
    protected Node exitAtomExpression(final Production node) throws ParseException {
        final AbstractTreeElement newAtomExpression;
        newAtomExpression = rootList.remove(rootList.size() - 1);
        if (rootList.size() > 0) {
            final AbstractTreeElement previous = rootList.get(rootList.size() - 1);
            if (previous == (Object) emptyValueMock) {
                rootList.remove(rootList.size() - 1);
                rootList.add(newAtomExpression);
            } else {
                // Walks the right spine of operation nodes (type 100) to the first with an empty
                // right side, so with ADD(a, MUL(b, null)) on top a new atom c becomes MUL's right
                // operand; the final cast assumes that node is an AtomOperation.
                AbstractTreeElement curEl = previous;
                // 100 - тип узла операции
                while (curEl.getNodeType() == 100
                        && ((AtomOperation) curEl).getRight() != null) {
                    curEl = ((AtomOperation) curEl).getRight();
                }
                ((AtomOperation) curEl).setRight(newAtomExpression);
            }
        } else {
            rootList.add(newAtomExpression);
        }
        if (debugMode()) {
            log(false, "exitAtomExpression (" + newAtomExpression.createString() + ")");
        }
        return super.exitAtomExpression(node);
    }

    /**
     * For "obj.name" the object on top is popped and becomes the parent of a new identifier named
     * by the latest exitIdentifier, which takes its place on the stack.
     */
    @Override
    protected Node exitIdentifierCall(final Production node) throws ParseException {
        final AbstractTreeElement parent;
        parent = rootList.remove(rootList.size() - 1);
        final AtomIdentifier newCall = new AtomIdentifier(lastIdentifier);
        newCall.setParentObject(parent);
        rootList.add(newCall);
        return super.exitIdentifierCall(node);
    }

    @Override
    protected Node exitIdentifierObject(final Production node) throws ParseException {
        rootList.add(new AtomIdentifier(lastIdentifier));
        return super.exitIdentifierObject(node);
    }

    @Override
    protected Node exitNumber(final Token node) throws ParseException {
        // The token holds digits only, so parseInt sees no sign; a value above Integer.MAX_VALUE
        // throws NumberFormatException rather than ParseException.
        final int value = Integer.parseInt(node.getImage());
        rootList.add(new AtomValue(value, ObjectTypeEnum.Integer));
        return super.exitNumber(node);
    }

    @Override
    protected Node exitStringString(final Token node) throws ParseException {
        // Starting at 1 and stopping before the last character skips both quotes; escape records
        // that the previous character was a backslash.
        final String s = node.getImage().trim();
        final StringBuilder sb = new StringBuilder("");
        boolean escape = false;
        for (int i = 1; i < s.length() - 1; i++) {
            final char c = s.charAt(i);
            if (escape) {
                switch (c) {
                    case '\\':
                        sb.append("\\");
                        break;
                    case '"':
                        sb.append("\"");
                        break;
                    case '\'':
                        sb.append("'");
                        break;
                    case 'r':
                        sb.append("\r");
                        break;
                    case 'b':
                        sb.append("\b");
                        break;
                    case 'n':
                        sb.append("\n");
                        break;
                    case 't':
                        sb.append("\t");
                        break;
                    case 'f':
                        sb.append("\f");
                        break;
                    // A backslash followed by an actual line break, carriage return, form feed,
                    // backspace or tab keeps that character.
                    case '\n':
                        sb.append("\n");
                        break;
                    case '\r':
                        sb.append("\r");
                        break;
                    case '\f':
                        sb.append("\f");
                        break;
                    case '\b':
                        sb.append("\b");
                        break;
                    case '\t':
                        sb.append("\t");
                        break;
                    case 'u':
                        // For a literal made of quote, backslash, u, 0041, quote (length 8), the u
                        // is at index 2 and 2 + 4 = 6 ≤ 7, so indexes 3 to 6 are read,
                        // unescapeJava turns them into one character, and i moves to 6 so the loop
                        // resumes after the hex digits.
                        if (i + 4 <= s.length() - 1) {
                            String uText = "\\u";
                            for (int k = 0; k < 4; k++) {
                                uText += s.charAt(i + k + 1);
                            }
                            uText = StringEscapeUtils.unescapeJava(uText);
                            sb.append(uText);
                            i += 4;
                        } else {
                            throw new ParseException(4, "unknown unicode text: " + s,
                                    node.getStartLine(), node.getStartColumn());
                        }
                        break;
                    default:
                        throw new ParseException(4, LangSupportEngine.UnknownEscape("" + c),
                                node.getStartLine(), node.getStartColumn());
                }
                escape = false;
            } else {
                if (c == '\\') {
                    escape = true;
                } else {
                    sb.append(c);
                }
            }
        }
        // A backslash that was the last character before the closing quote leaves escape set and
        // is reported at the token's end.
        if (escape) {
            throw new ParseException(4, LangSupportEngine.IncorrectEscapeNoChar(),
                    node.getEndLine(), node.getEndColumn());
        }
        rootList.add(new AtomValue(sb.toString(), ObjectTypeEnum.String));
        return super.exitStringString(node);
    }

    @Override
    protected Node exitBooleanString(final Token node) throws ParseException {
        rootList.add(new AtomValue(Boolean.parseBoolean(node.getImage().trim()),
                ObjectTypeEnum.Boolean));
        return super.exitBooleanString(node);
    }

    @Override
    protected Node exitNegation(final Token node) throws ParseException {
        // Unary operators are pushed as their own element with no left operand; a following
        // exitAtomExpression fills their right side.
        rootList.add(new AtomOperation(AtomOperation.OperationTypes.NOT));
        return super.exitNegation(node);
    }

    @Override
    protected Node exitSingleSideOperationMinus(final Production node) throws ParseException {
        rootList.add(new AtomOperation(AtomOperation.OperationTypes.MINUS));
        return super.exitSingleSideOperationMinus(node);
    }

    @Override
    protected Node exitRightAngleBracketEquals(final Token node) throws ParseException {
        // ">=" becomes NOTLESS and "<=" NOTMORE; like every binary operator here they go through
        // addOperation, so priority decides where they attach.
        addOperation(new AtomOperation(AtomOperation.OperationTypes.NOTLESS));
        return super.exitLeftAngleBracketEquals(node);
    }

    @Override
    protected Node exitLeftAngleBracketEquals(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.NOTMORE));
        return super.exitLeftAngleBracketEquals(node);
    }

    @Override
    protected Node exitLeftAngleBracket(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.LESS));
        return super.exitLeftAngleBracket(node);
    }

    @Override
    protected Node exitRightAngleBracket(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.MORE));
        return super.exitRightAngleBracket(node);
    }

    @Override
    protected Node exitEqual(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.EQUALS));
        return super.exitEqual(node);
    }

    @Override
    protected Node exitDifferent(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.DIFFERENT));
        return super.exitDifferent(node);
    }

    @Override
    protected Node exitLogicalAnd(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.AND));
        return super.exitLogicalAnd(node);
    }

    @Override
    protected Node exitLogicalOr(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.OR));
        return super.exitLogicalOr(node);
    }

    @Override
    protected Node exitPlus(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.ADD));
        return super.exitPlus(node);
    }

    @Override
    protected Node exitTwoSideOperationMinus(final Production node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.MINUS));
        return super.exitTwoSideOperationMinus(node);
    }

    @Override
    protected Node exitMultiply(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.MULTIPLY));
        return super.exitMultiply(node);
    }

    @Override
    protected Node exitDivide(final Token node) throws ParseException {
        addOperation(new AtomOperation(AtomOperation.OperationTypes.DIVIDE));
        return super.exitDivide(node);
    }

    @Override
    protected Node exitIdentifier(final Token node) throws ParseException {
        // The identifier callbacks build AtomIdentifier from this stored name rather than from
        // their own node, so this token's exit must come first.
        lastIdentifier = node.getImage();
        return super.exitIdentifier(node);
    }

    /**
     * Добавляет операцию в дерево разбора.
     * @param newNode узел с операцией
     */
    private void addOperation(final AtomOperation newNode) {
        if (this.debugMode()) {
            this.log(true, newNode.getOperationType().name());
        }
        // Pops the finished left side, then walks the right spine while the node found has a lower
        // priority value than the new one, so lower values sit nearer the root. If ADD's value is
        // below MULTIPLY's, a "*" arriving with ADD(a, b) on top walks to b, MUL takes b as its
        // left and becomes ADD's right, and ADD is pushed back.
        AbstractTreeElement leftArgument = rootList.remove(rootList.size() - 1);
        AbstractTreeElement parent = null;
        // Equal priority stops the walk because the comparison is strict, so "a - b - c" builds
        // MINUS(MINUS(a, b), c), grouping from the left.
        while (leftArgument != null
                && leftArgument.getNodePriority() < newNode.getNodePriority()) {
            parent = leftArgument;
            leftArgument = ((AtomOperation) leftArgument).getRight();
        }
        newNode.setLeft(leftArgument);
        // When the walk never moved, the new operation takes the whole previous top as its left
        // and replaces it; otherwise it becomes the right child of the last node passed, and that
        // node is pushed back.
        if (parent == null) {
            rootList.add(newNode);
        } else {
            ((AtomOperation) parent).setRight(newNode);
            rootList.add(parent);
        }
        if (this.debugMode()) {
            this.log(false, newNode.getOperationType().name());
        }
    }
}
