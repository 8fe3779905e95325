package ktm.lordui.data;

import io.OpenByteBuffer;

import java.awt.Component;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;

/**
 * Global variables of the project: a tree of variables and packages (full names "a:b:c") shown by the JTree
 * of the variables panel. Used from the editor and from running procedures.
 */
public class ConstantsTree implements TreeModel {
	/** Name of the root while a file is read (old files name the root's children relative to it) */
	private static final String ROOT_NAME_IN_FILE = "ConstantsRoot";
	private static final int CHANGED = 0, INSERTED = 1, REMOVED = 2, STRUCTURE = 3;

	private final ConstantsPackage root = new ConstantsPackage("");
	private final List<TreeModelListener> listeners = new CopyOnWriteArrayList<TreeModelListener>();

	public ConstantsTree(AutoclickerData data) {
	}

	@Override
	public ConstantsPackage getRoot() {
		return root;
	}

	@Override
	public synchronized Object getChild(Object parent, int index) {
		if (parent == null)
			parent = root;
		if (parent instanceof ConstantsPackage && index >= 0 && index < ((ConstantsPackage) parent).getSize())
			return ((ConstantsPackage) parent).getElement(index);
		return null;
	}

	@Override
	public synchronized int getChildCount(Object parent) {
		return parent instanceof ConstantsPackage ? ((ConstantsPackage) parent).getSize() : 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		return !(node instanceof ConstantsPackage);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public synchronized int getIndexOfChild(Object parent, Object child) {
		if (!(parent instanceof ConstantsPackage) || !(child instanceof ClickerObjectInterface))
			return -1;
		return ((ConstantsPackage) parent).indexOf(((ClickerObjectInterface) child).getShortName());
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);
	}

	/**
	 * @return path [root, packages..., object] to the object of the given full name, null if there is none
	 */
	private Object[] pathTo(String fullName) {
		if (fullName == null || fullName.isEmpty())
			return null;
		String[] names = fullName.split(ClickerObjectInterface.PACKAGE_SEPARATOR);
		Object[] path = new Object[names.length + 1];
		path[0] = root;
		for (int i = 0; i < names.length; i++) {
			if (!(path[i] instanceof ConstantsPackage))
				return null;
			path[i + 1] = ((ConstantsPackage) path[i]).getElement(names[i]);
			if (path[i + 1] == null)
				return null;
		}
		return path;
	}

	private static int indexIn(Object parent, Object child) {
		return ((ConstantsPackage) parent).indexOf(((ClickerObjectInterface) child).getShortName());
	}

	/**
	 * @return the variable or package of the given full name, null if there is none
	 */
	public synchronized ClickerObjectInterface getByFullName(String fullName) {
		Object[] path = pathTo(fullName);
		return path == null ? null : (ClickerObjectInterface) path[path.length - 1];
	}

	/**
	 * Adds the variable under its full name (creating missing packages), replacing a variable of the same name.
	 */
	public void addConstant(ClickerObjectInterface constant) {
		Object[] parent;
		int kind, index;
		Object child;
		synchronized (this) {
			String name = constant.getFullName();
			ClickerObjectInterface old = getByFullName(name);
			String[] names = name.split(ClickerObjectInterface.PACKAGE_SEPARATOR);
			int existing = 0;
			while (existing < names.length - 1 && pathTo(String.join(":", Arrays.copyOf(names, existing + 1))) != null)
				existing++;
			root.addConstant(name, constant);
			Object[] path = pathTo(name);
			if (path == null || path[path.length - 1] != constant)
				return;
			if (old == null) {
				kind = INSERTED;
				parent = Arrays.copyOf(path, existing + 1);
				child = path[existing + 1];
			} else {
				kind = old.isPackage() || constant.isPackage() ? STRUCTURE : CHANGED;
				parent = Arrays.copyOf(path, path.length - 1);
				child = constant;
			}
			index = kind == STRUCTURE ? -1 : indexIn(parent[parent.length - 1], child);
		}
		fire(kind, parent, index, child);
	}

	/**
	 * Removes the variable or package of the given full name; packages left empty are removed too.
	 */
	public void removeConstant(String fullName) {
		Object[] path;
		int[] indexes;
		int top;
		synchronized (this) {
			path = pathTo(fullName);
			if (path == null)
				return;
			indexes = new int[path.length];
			for (int i = 1; i < path.length; i++)
				indexes[i] = indexIn(path[i - 1], path[i]);
			root.removeConstant(fullName);
			top = 1;
			while (top < path.length - 1
					&& ((ConstantsPackage) path[top - 1]).getElement(((ClickerObjectInterface) path[top]).getShortName()) == path[top])
				top++;
		}
		fire(REMOVED, Arrays.copyOf(path, top), indexes[top], path[top]);
	}

	public void clear() {
		synchronized (this) {
			root.clear();
		}
		fire(STRUCTURE, new Object[] { root }, -1, null);
	}

	/**
	 * @return base name if no variable has it, otherwise the base name followed by the lowest free number
	 */
	public synchronized String getFreeVariableName(String baseName) {
		String name = baseName;
		for (int i = 1; getByFullName(name) != null; i++)
			name = baseName + i;
		return name;
	}

	public String getDefaultNameForImageToFind() {
		return getFreeVariableName("imageToFind");
	}

	/**
	 * Asks the user for a name (repeating while the name is used) and stores the value as a new global variable.
	 * @return the stored variable, null if the user cancelled
	 */
	public ClickerObject storeObject(Component owner, ObjectType type, ImageElement value, String message) {
		String name = JOptionPane.showInputDialog(owner, message, getDefaultNameForImageToFind());
		while (name != null && !name.trim().isEmpty() && getByFullName(name.trim().replace('.', ':')) != null)
			name = JOptionPane.showInputDialog(owner, LangSupportEditor.globalVariableExists(name), name);
		if (name == null || name.trim().isEmpty())
			return null;
		ClickerObject co = new ClickerObject(type, value, name.trim().replace('.', ':'));
		addConstant(co);
		return co;
	}

	/**
	 * Stores the value as a new global variable named by the path (with a number added if the name is used).
	 */
	public ClickerObject storeObject(Object value, ObjectType type, String[] namePath) {
		ClickerObject co = new ClickerObject(type, value,
				getFreeVariableName(String.join(ClickerObjectInterface.PACKAGE_SEPARATOR, namePath)));
		addConstant(co);
		return co;
	}

	/**
	 * Reads an object header (its type) and creates an empty object to be filled by its load method.
	 */
	public static ClickerObjectInterface createConstant(OpenByteBuffer obb) throws IOException {
		ObjectType type = ObjectType.load(obb);
		if (type == ObjectType.Collection)
			return new ConstantsPackage("");
		return new ClickerObject(type, null, "");
	}

	public void save(SaveByteBufferLordui sbb) throws IOException {
		synchronized (this) {
			root.save(sbb);
		}
	}

	/**
	 * Reads the global variables of a project file and merges them with the current ones; on a name collision the
	 * choice stored in the buffer applies, otherwise the user is asked.
	 */
	public void open(OpenByteBufferLordui obb, Component messageOwner) throws IOException {
		ObjectType.load(obb);
		ConstantsPackage loaded = new ConstantsPackage(ROOT_NAME_IN_FILE);
		loaded.load(obb);
		merge(loaded, obb, messageOwner);
		fire(STRUCTURE, new Object[] { root }, -1, null);
	}

	private void merge(ConstantsPackage from, OpenByteBufferLordui obb, Component messageOwner) {
		for (int i = 0; i < from.getSize(); i++) {
			ClickerObjectInterface co = from.getElement(i);
			ClickerObjectInterface existing = getByFullName(co.getFullName());
			if (existing != null && existing.isPackage() && co.isPackage()) {
				merge((ConstantsPackage) co, obb, messageOwner);
			} else if (existing == null || overwrite(obb, messageOwner, co.getFullName())) {
				synchronized (this) {
					if (existing != null)
						root.removeConstant(co.getFullName());
					root.addConstant(co.getFullName(), co);
				}
			}
		}
	}

	private static boolean overwrite(OpenByteBufferLordui obb, Component messageOwner, String name) {
		if (obb.overwriteAllConstants())
			return true;
		if (obb.skipReduntantConstants())
			return false;
		Object[] answers = { LangSupportEngine.overwriteOnce(), LangSupportEngine.dontOverwrite(),
				LangSupportEngine.overwriteAll(), LangSupportEngine.dontOverwriteAny() };
		int res = JOptionPane.showOptionDialog(messageOwner, LangSupportEngine.doYouWantOverwriteConst() + ": " + name,
				LangSupportEngine.overwrite() + "?", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
				answers, null);
		// 0 - overwrite, 1 - keep, 2 - overwrite all, 3 - keep all
		if (res == 2)
			obb.setOverwriteAllConstants();
		else if (res == 3)
			obb.setSkipRedundantConstants();
		return res == 0 || res == 2;
	}

	/**
	 * Notifies the listeners on the event dispatch thread. Changes made by other threads are reported
	 * when the event thread gets to them, as a change of the parent package (or of the renamed-in-place value).
	 */
	private void fire(final int kind, final Object[] parent, final int index, final Object child) {
		if (listeners.isEmpty())
			return;
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					int i = -1;
					if (kind == CHANGED)
						synchronized (ConstantsTree.this) {
							i = indexIn(parent[parent.length - 1], child);
						}
					if (i >= 0)
						fire(CHANGED, parent, i, getChild(parent[parent.length - 1], i));
					else
						fire(STRUCTURE, parent, -1, null);
				}
			});
			return;
		}
		TreeModelEvent e = index < 0 ? new TreeModelEvent(this, parent)
				: new TreeModelEvent(this, parent, new int[] { index }, new Object[] { child });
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
