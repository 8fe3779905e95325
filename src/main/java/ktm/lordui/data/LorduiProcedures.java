package ktm.lordui.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.lang.LangSupportEditor;

/**
 * The procedure tree: the root package of all procedures and packages (full names "package:subpackage:procedure")
 * and the model of the procedure JTree. Children of packages are their elements, children of procedures and other
 * element owners their data elements (a call by name shows the called procedure's elements).
 */
public class LorduiProcedures extends Package implements TreeModel {
	private static final int CHANGED = 0, INSERTED = 1, REMOVED = 2, STRUCTURE = 3;

	private final AutoclickerData data;
	private final List<TreeModelListener> listeners = new CopyOnWriteArrayList<TreeModelListener>();

	public LorduiProcedures(AutoclickerData data) {
		super("", data);
		this.data = data;
	}

	public AutoclickerData getData() {
		return data;
	}

	// ---------------------------------------------------------------- TreeModel

	@Override
	public Package getRoot() {
		return this;
	}

	@Override
	public Object getChild(Object parent, int index) {
		if (parent == null)
			parent = this;
		if (parent instanceof Package)
			return ((Package) parent).getElement(index);
		if (parent instanceof DataElementsOwner)
			return ((DataElementsOwner) parent).getElement(index);
		return null;
	}

	@Override
	public int getChildCount(Object parent) {
		if (parent == null)
			parent = this;
		if (parent instanceof Package)
			return ((Package) parent).elementsCount();
		if (parent instanceof DataElementsOwner)
			return ((DataElementsOwner) parent).elementsCount();
		return 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		return !(node instanceof Package) && getChildCount(node) == 0;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null)
			parent = this;
		if (parent instanceof Package && child instanceof PackageElement)
			return ((Package) parent).indexOf((PackageElement) child);
		if (parent instanceof DataElementsOwner && child instanceof DataElement)
			return ((DataElementsOwner) parent).indexOf((DataElement) child);
		return -1;
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);
	}

	// ---------------------------------------------------------------- lookup

	/** Number of top-level procedures and packages */
	public int getSize() {
		return elementsCount();
	}

	/** Full name of the i-th top-level procedure or package */
	public String getElementAt(int index) {
		return getElement(index).getFullName();
	}

	private static PackageElement child(Package p, String shortName, boolean wantPackage) {
		for (int i = 0; i < p.elementsCount(); i++) {
			PackageElement pe = p.getElement(i);
			if (pe.isPackage() == wantPackage && pe.getShortName().equals(shortName))
				return pe;
		}
		return null;
	}

	/**
	 * @param path if not null, gets the packages and the found element appended (only when found)
	 * @return the package (wantPackage) or procedure of the full name, null if there is none
	 */
	private PackageElement find(String fullName, boolean wantPackage, List<Object> path) {
		if (fullName == null || fullName.isEmpty())
			return null;
		String[] names = fullName.split(":");
		List<Object> found = new ArrayList<Object>(names.length);
		Package p = this;
		for (int i = 0; i < names.length; i++) {
			PackageElement pe = child(p, names[i], i < names.length - 1 || wantPackage);
			if (pe == null)
				return null;
			found.add(pe);
			if (pe.isPackage())
				p = (Package) pe;
		}
		if (path != null)
			path.addAll(found);
		return (PackageElement) found.get(found.size() - 1);
	}

	/** @return the procedure of the full name, null if there is none */
	public Procedure getProcedure(String fullName) {
		return (Procedure) find(fullName, false, null);
	}

	/** @return the package or (if there is no such package) the procedure of the full name, null if there is none */
	public PackageElement getPackageElement(String fullName) {
		PackageElement pe = find(fullName, true, null);
		return pe != null ? pe : find(fullName, false, null);
	}

	/**
	 * Appends the packages and the procedure of the full name to the path (which should start with the root).
	 * @return false (path unchanged) if there is no such procedure
	 */
	public boolean addPathToProcedure(String fullName, List<Object> path) {
		return find(fullName, false, path) != null;
	}

	/**
	 * @return the existing element that blocks inserting the element under its full name (a procedure on the way
	 *         or of the same name), null if it can be inserted
	 */
	public PackageElement getObjectInConflictWhileInserting(PackageElement pe) {
		String[] names = pe.getFullName().split(":");
		Package p = this;
		for (int i = 0; i < names.length - 1; i++) {
			PackageElement sub = p.getElement(names[i]);
			if (sub == null)
				return null;
			if (!sub.isPackage())
				return sub;
			p = (Package) sub;
		}
		PackageElement target = p.getElement(names[names.length - 1]);
		if (target == null || (target.isPackage() && pe.isPackage()))
			return null;
		return target;
	}

	private boolean search(Object current, Object node, boolean intoElements, LinkedList<Object> path) {
		path.addLast(current);
		if (current == node)
			return true;
		if (current instanceof Package) {
			Package p = (Package) current;
			for (int i = 0; i < p.elementsCount(); i++)
				if (search(p.getElement(i), node, intoElements, path))
					return true;
		} else if (intoElements && current instanceof DataElementsOwner) {
			DataElementsOwner owner = (DataElementsOwner) current;
			for (int i = 0; i < owner.declarativeElementsCount(); i++)
				if (search(owner.getDeclarativeElement(i), node, intoElements, path))
					return true;
		}
		path.removeLast();
		return false;
	}

	/**
	 * Searches the tree (procedures' own elements and sub-procedures, not the bodies of called procedures).
	 * @return path from the root to the node, null if not found
	 */
	public Object[] findPathTo(Object node) {
		LinkedList<Object> path = new LinkedList<Object>();
		return search(this, node, true, path) ? path.toArray() : null;
	}

	/**
	 * @param withElement whether the path ends with the element itself or with its package
	 * @return path from the root, null if the element is not in the tree
	 */
	public Object[] getPathTo(PackageElement pe, boolean withElement) {
		LinkedList<Object> path = new LinkedList<Object>();
		if (!search(this, pe, false, path))
			return null;
		if (!withElement)
			path.removeLast();
		return path.toArray();
	}

	// ---------------------------------------------------------------- changes

	/**
	 * Inserts a procedure or package under its full name, creating the missing packages (no check of existing
	 * elements of the same name).
	 */
	@Override
	public void addElement(PackageElement pe) {
		PackageElement added = insert(pe);
		if (listeners.isEmpty())
			return;
		Object[] path = getPathTo(added, false);
		fire(INSERTED, path, path == null ? -1 : indexIn(path, added), added);
	}

	/**
	 * Inserts a procedure or package under its full name, creating the missing packages. A procedure of the same
	 * name is kept; a package of the same name gets the new package's content.
	 */
	public void addPackageElement(PackageElement pe) {
		addPackageElement(pe, false);
	}

	/**
	 * @param overwrite whether a procedure of the same name is replaced (otherwise the new one is not added)
	 * @see #addPackageElement(PackageElement)
	 */
	public void addPackageElement(PackageElement pe, boolean overwrite) {
		PackageElement existing = find(pe.getFullName(), pe.isPackage(), null);
		if (existing == pe)
			return;
		if (existing != null) {
			if (pe.isPackage()) {
				Package p = (Package) pe;
				List<PackageElement> content = new ArrayList<PackageElement>();
				for (int i = 0; i < p.elementsCount(); i++)
					content.add(p.getElement(i));
				for (PackageElement child : content)
					addPackageElement(child, overwrite);
				return;
			}
			if (!overwrite)
				return;
			remove(existing);
		}
		addElement(pe);
	}

	/** @return the topmost element attached to the tree (pe or the first created package) */
	private PackageElement insert(PackageElement pe) {
		String[] names = pe.getFullName().split(":");
		Package p = this;
		PackageElement added = null;
		for (int i = 0; i < names.length - 1; i++) {
			Package sub = (Package) child(p, names[i], true);
			if (sub == null) {
				sub = new Package(String.join(":", Arrays.copyOf(names, i + 1)), data);
				attach(p, sub);
				if (added == null)
					added = sub;
			}
			p = sub;
		}
		attach(p, pe);
		return added == null ? pe : added;
	}

	private void attach(Package p, PackageElement pe) {
		if (p == this)
			super.addElement(pe);
		else
			p.addElement(pe);
	}

	private static int indexIn(Object[] parentPath, Object child) {
		return ((Package) parentPath[parentPath.length - 1]).indexOf((PackageElement) child);
	}

	/**
	 * Removes the procedure (or, if there is none, the package) of the full name; packages left empty are removed.
	 */
	@Override
	public void removeElement(String fullName) {
		PackageElement pe = find(fullName, false, null);
		if (pe == null)
			pe = find(fullName, true, null);
		if (pe != null)
			remove(pe);
	}

	private void remove(PackageElement pe) {
		Object[] path = getPathTo(pe, true);
		if (path == null)
			return;
		int[] indexes = new int[path.length];
		for (int i = 1; i < path.length; i++)
			indexes[i] = indexIn(Arrays.copyOf(path, i), path[i]);
		int top = path.length - 1;
		((Package) path[top - 1]).removeElement(indexes[top]);
		while (top > 1 && ((Package) path[top - 1]).elementsCount() == 0) {
			top--;
			((Package) path[top - 1]).removeElement(indexes[top]);
		}
		fire(REMOVED, Arrays.copyOf(path, top), indexes[top], path[top]);
	}

	@Override
	public void clear() {
		super.clear();
		treeStructureChanged();
	}

	/**
	 * Sorts the top-level elements again and moves those whose full names say they belong to a package into it
	 * (after bulk loading).
	 */
	public void refreshKeys() {
		List<PackageElement> all = new ArrayList<PackageElement>();
		for (int i = 0; i < elementsCount(); i++)
			all.add(getElement(i));
		super.clear();
		for (PackageElement pe : all)
			insert(pe);
	}

	/**
	 * Checks that the full names and parents of all elements match their place in the tree, repairs them
	 * and reports the result.
	 */
	public void debug() {
		List<String> problems = new ArrayList<String>();
		check(this, problems);
		refreshKeys();
		treeStructureChanged();
		String msg = problems.isEmpty() ? LangSupportEditor.itsOK() : String.join("\n", problems);
		JOptionPane.showMessageDialog(data.getMessageOwner(), msg);
	}

	private void check(Package p, List<String> problems) {
		for (int i = 0; i < p.elementsCount(); i++) {
			PackageElement pe = p.getElement(i);
			String expected = (p == this ? "" : p.getFullName() + ":") + pe.getShortName();
			if (!pe.getFullName().equals(expected)) {
				problems.add(pe.getFullName() + " -> " + expected);
				pe.setFullName(expected);
			}
			if (pe.isProcedure() && pe.getParent() != p) {
				problems.add(pe.getFullName() + ": parent");
				pe.setParent(p);
			}
			if (pe.isPackage())
				check((Package) pe, problems);
		}
	}

	public void runOnAllProcedures(Consumer<Procedure> operation) {
		List<Procedure> procedures = new ArrayList<Procedure>();
		addProceduresToList(procedures);
		for (Procedure p : procedures)
			operation.accept(p);
	}

	/** Runs the operation on all expressions; the paths given to it start with the root */
	public void performExpressionOperation(ExpressionOperation operation) {
		performOperationOnExpressions(operation, new LinkedList<Object>());
	}

	public void performOperationOnDataElements(DataElementOperation operation) {
		performOperationOnDataElement(operation, getFullName());
	}

	// ---------------------------------------------------------------- events

	public void treeStructureChanged() {
		treeStructureChanged(new Object[] { this });
	}

	public void treeStructureChanged(Object[] path) {
		fire(STRUCTURE, path == null || path.length == 0 ? new Object[] { this } : path, -1, null);
	}

	public void treeStructureChanged(TreePath path) {
		treeStructureChanged(path == null ? null : path.getPath());
	}

	/** Notifies that the node at the end of the path changed (e.g. its text) */
	public void treeNodesChanged(TreePath path) {
		if (path == null)
			return;
		if (path.getParentPath() == null) {
			fire(CHANGED, path.getPath(), -1, null);
			return;
		}
		Object[] parent = path.getParentPath().getPath();
		int index = getIndexOfChild(parent[parent.length - 1], path.getLastPathComponent());
		if (index >= 0)
			fire(CHANGED, parent, index, path.getLastPathComponent());
	}

	public void insertedTreeNode(Object source, TreePath parent, int[] indexes, Object[] children) {
		dispatch(INSERTED, new TreeModelEvent(source, parent, indexes, children));
	}

	public void removedTreeNode(Object source, TreePath parent, int[] indexes, Object[] children) {
		dispatch(REMOVED, new TreeModelEvent(source, parent, indexes, children));
	}

	private void fire(int kind, Object[] parent, int index, Object child) {
		if (parent == null) {
			kind = STRUCTURE;
			parent = new Object[] { this };
		}
		dispatch(kind, index < 0 ? new TreeModelEvent(this, parent)
				: new TreeModelEvent(this, parent, new int[] { index }, new Object[] { child }));
	}

	/**
	 * Notifies the listeners on the event dispatch thread; insertions and removals made by other threads are
	 * reported as a change of the parent's structure.
	 */
	private void dispatch(final int kind, final TreeModelEvent e) {
		if (listeners.isEmpty())
			return;
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					dispatch(kind == CHANGED ? CHANGED : STRUCTURE,
							kind == CHANGED ? e : new TreeModelEvent(e.getSource(), e.getTreePath()));
				}
			});
			return;
		}
		for (TreeModelListener l : listeners) {
			switch (kind) {
			case CHANGED:
				l.treeNodesChanged(e);
				break;
			case INSERTED:
				l.treeNodesInserted(e);
				break;
			case REMOVED:
				l.treeNodesRemoved(e);
				break;
			default:
				l.treeStructureChanged(e);
			}
		}
	}
}
