/*
 * Holds a user-entered expression together with its lazily parsed syntax tree, persisted through
 * the program's byte buffers. The treeNeedsParsing flag marks the cached tree stale; setters set
 * it, and getTree reparses through the shared Parsing instance on the next access. save writes the
 * expression, then optionally the parsed tree with its node type, then the flag. load reads the
 * same fields in the same order, so the two methods must change together.
 */
package ktm.lordui.grammatica;

import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.data.IOOBject;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

public class UserValue implements IOOBject {
    private AbstractTreeElement tree;
    private boolean treeNeedsParsing;
    private String expression;

    public UserValue(String expression) {
        this.expression = expression;
        treeNeedsParsing = true;
    }

    public UserValue(String expression, AbstractTreeElement tree, boolean treeNeedsParsing) {
        this.expression = expression;
        this.tree = tree;
        this.treeNeedsParsing = treeNeedsParsing;
    }

    /**
     * Leaves expression and tree null and the flag false, so getTree returns null without parsing
     * until load or copyTo fills the object.
     */
    public UserValue() {}

    public UserValue(UserValue copy) {
        copy.copyTo(this);
    }

    /** Set new expression. The tree will be reparsed. */
    public void setExpression(String newExpression) {
        expression = newExpression;
        treeNeedsParsing = true;
    }

    /** Rewrite expression and already parsed tree. */
    public void setExpression(String newExpression, AbstractTreeElement newTree) {
        expression = newExpression;
        tree = newTree;
        treeNeedsParsing = false;
    }

    /** Rewrite expression and already parsed tree. The tree can be parsed or not. */
    public void setExpression(String newExpression, AbstractTreeElement newTree, boolean parsingNeeded) {
        expression = newExpression;
        tree = newTree;
        treeNeedsParsing = parsingNeeded;
    }

    public String getExpression() {
        return expression;
    }

    public AbstractTreeElement getTree() {
        if (treeNeedsParsing) {
            // A quiet parse turns a syntax error into a null tree. The flag is still cleared, so a
            // bad expression is not reparsed on every call. If parsing is turned off, getInstance
            // returns null and this line throws a NullPointerException, which save catches as a
            // RuntimeException.
            tree = Parsing.getInstance().createTree(expression, true);
            treeNeedsParsing = false;
        }
        return tree;
    }

    @Override
    public void save(SaveByteBuffer saveBuffer) throws IOException {
        saveBuffer.saveString(expression);
        // The buffer must be a SaveByteBufferLordui, or this cast throws ClassCastException.
        if (((SaveByteBufferLordui) saveBuffer).isSaveParsedTree()) {
            AbstractTreeElement treeToSave = null;
            try {
                treeToSave = getTree();
            } catch (RuntimeException e) {

            }
            // The presence flag comes before the node type so that load knows whether a tree
            // follows.
            saveBuffer.saveBool(treeToSave != null);
            if (treeToSave != null) {
                saveBuffer.saveInt(treeToSave.getNodeType());
                treeToSave.save(saveBuffer);
            }
        }
        // The flag is written after getTree has run, so it is false whenever the tree was parsed
        // during save.
        saveBuffer.saveBool(treeNeedsParsing);
    }

    @Override
    public void load(OpenByteBufferLordui openBuffer) throws IOException {
        expression = openBuffer.readString();
        if (openBuffer.isParsedExpressionsStored()) {
            if (openBuffer.readBool()) {
                tree = AbstractTreeElement.createTreeElement(openBuffer.readInt());
                tree.load(openBuffer);
            } else {
                tree = null;
            }
        }
        // When trees were not stored, the flag is forced true so the tree is reparsed on the first
        // getTree.
        treeNeedsParsing = openBuffer.readBool() || !openBuffer.isParsedExpressionsStored();
    }

    @Override
    public void copyTo(IOOBject copy) {
        // The target must be a UserValue, or the cast throws.
        UserValue cp = (UserValue) copy;
        cp.expression = this.expression;
        if (tree == null) {
            cp.tree = null;
        } else {
            // The tree goes through its own copy method; a null tree stays null.
            cp.tree = this.tree.copy();
        }
        cp.treeNeedsParsing = this.treeNeedsParsing;
    }
}
