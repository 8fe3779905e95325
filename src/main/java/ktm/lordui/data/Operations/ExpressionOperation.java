package ktm.lordui.data.Operations;

import java.util.LinkedList;

import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * Callback run on each stored expression. The string it returns is that expression's resolved
 * form.
 */
public interface ExpressionOperation {
    /**Performs operation on given expression
     * @param expression expression in string representation
     * @param path path to data element
     * @param curElement current element
     * @return resolved expression
     */
    String performExpressionOperation(String expression, LinkedList<Object> path, DataElement curElement);
}
