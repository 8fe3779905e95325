/*
 * A shared contract for nodes in the procedure tree, so a Package can recurse through its children
 * without knowing whether each is a package or a procedure. It extends Comparable, which is what
 * Package's sorting uses.
 */
package ktm.lordui.data;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.io.OpenByteBufferLordui;

public interface PackageElement extends Comparable<PackageElement>, ProcedureTreeElement {
	
	public String getShortName();
	public String getFullName();
	public void renamedConstantElement(String prevName, String currentName);
	public void debug(DebugRuntime debugTime, LinkedList<DebugMessage> debugMsgs);
	public void listFields(String fieldName, List<TreePath> paths);
	/**
	 * save and open must read and write the same layout, because Package.open calls open on a
	 * freshly built element.
	 */
	public void save(SaveByteBuffer sbb) throws IOException;
	public void open(OpenByteBufferLordui obb) throws IOException;
	public void performOperationOnExpressions(ExpressionOperation op, LinkedList<Object> path);
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList);
	public String getPathToOwner();
	public void setFullName(String name);
	
} // PackageElement
