/*
 * Searches a tree's model depth-first from its root for every place where a given object appears
 * as a child, following only expanded branches. The constructor runs the whole search, so getSize
 * and getResult just read the recorded matches. Each match stores the ancestor stack, the index
 * path down to it and its index within its parent.
 */
package ktm.lordui.iterators;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.gui.mainWindow.procedureTree.ProcedureTree;

public class VisibleObjectsTreeIterator {

	private int rowNo;
	private List<Object> currentStack;
	private List<Integer> currentindexes;
	private List<VisibleObjectsTreeIterationResult> results;
	private ProcedureTree tree;
	
	public VisibleObjectsTreeIterator(final ProcedureTree tree, final Object targetObject) {
		this.tree = tree;
		// the root gets row -1, so the first child ends up on row 0
		rowNo = -2;
		currentStack = new LinkedList<Object>();
		currentindexes = new LinkedList<Integer>();
		results = new ArrayList<VisibleObjectsTreeIterationResult>();
		getOpenedTreePathsToObject(targetObject, tree.getModel().getRoot());
	}
	
	private void getOpenedTreePathsToObject(final Object targetObject, final Object currentObject) {
		currentStack.add(currentObject);
		rowNo++;
		// The root is always searched, but other nodes only when their row is expanded, so rowNo
		// counts only visited rows.
		if (rowNo == -1 || tree.isExpanded(rowNo)) {
			for (int i = 0; i < tree.getModel().getChildCount(currentObject); i++) {
				currentindexes.add(i);
				final Object child = tree.getModel().getChild(currentObject, i);
				// Identity comparison, so only that exact instance matches, once per position
				// where it occurs.
				if (child == targetObject) {
					results.add(new VisibleObjectsTreeIterationResult(
						currentStack.toArray(new Object[0]),
						currentindexes.toArray(new Integer[0]),
						i));
				}
				getOpenedTreePathsToObject(targetObject, child);
				// Popping after each recursion keeps the index path and ancestor stack at the
				// current depth.
				currentindexes.remove(currentindexes.size() - 1);
			}
		}
		currentStack.remove(currentStack.size() - 1);
	}
	
	public VisibleObjectsTreeIterationResult getResult(int index) {
		// The index must be below getSize(), or the list lookup throws.
		return results.get(index);
	}
	
	public int getSize() {
		return results.size();
	}
	
}
