/*
 * Finds every place in the project data where a named variable is used and returns them as tree
 * paths. Field references come from each procedure package's own listFields search. Expression
 * references come from a walk over all procedure expressions, with a callback that parses each
 * expression and checks its identifiers. Both steps add into one shared result list.
 */
package ktm.lordui.data.Operations;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

public class ConstantOperations {
    /**
     * Collects paths to all fields and expressions referring to given variable
     * @param variable name of the variable to look for
     * @param data project data to search in
     * @return tree paths of elements using the variable
     */
    public static List<TreePath> getCalls(final String variable, final AutoclickerData data) {
        final List<TreePath> paths=new ArrayList<TreePath>();
        // Callback for the expression walk: when the parse tree contains the identifier, it copies
        // the walk's path and appends the current element, so [root, package] becomes [root,
        // package, element]. The expression is returned unchanged so the walk does not alter data;
        // parse errors are printed and that expression is skipped.
        ExpressionOperation op=new ExpressionOperation() {

            public String performExpressionOperation(String expression, LinkedList<Object> path, DataElement curElement) {
                try {
                    AbstractTreeElement tree=Parsing.getInstance().createTree(expression, true);
                    if (tree!=null) {
                        if (tree.hasIdentifier(variable)) {
                            Object p[]=new Object[path.size()+1];
                            for (int i=0; i<path.size(); i++) {
                                p[i]=path.get(i);
                            }
                            p[p.length-1]=curElement;
                            paths.add(new TreePath(p));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return expression;
            }            
        };
        for (int i=0; i<data.getProcedures().getSize(); i++) {
            PackageElement pe=(PackageElement)data.getProcedures().getChild(null, i);
            pe.listFields(variable, paths);
        }
        data.getProcedures().performExpressionOperation(op);
        return paths;
    }
}
