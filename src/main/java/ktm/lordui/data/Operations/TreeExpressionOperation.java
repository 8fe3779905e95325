package ktm.lordui.data.Operations;

import java.util.LinkedList;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

/**
 * Like ExpressionOperation but also receives the parsed tree. It returns nothing, so it cannot
 * replace the expression.
 */
public interface TreeExpressionOperation {
    /**Performs operation on given element
     * @param element parsing tree of expression
     * @param stringElement expression in string representation
     * @param path path to data element
     * @param curElement current element
     */
    void performExpressionOperation(AbstractTreeElement element, String stringElement, LinkedList<Object> path, DataElement curElement);
}
