/*
 * Presents a read-only TreeModel whose root is a structure created from the program's constants
 * root, with every memory variable then added to it under its name. Only ConstantsPackage nodes
 * have children, and all other nodes are leaves. The content is fixed at construction, because
 * listener registration is ignored and path edits are discarded.
 */
package ktm.lordui.gui.constants.readonly;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;

public class MemoryVariablesTreeModel implements TreeModel
{
	private ConstantsPackage root;
	
	public MemoryVariablesTreeModel(Memory memory)
	{
		this.root = memory.getAutoclickerData().getConstants().getRoot().createRedundantStructure();
		
		for (String key : memory.getVariableNames())
		{
			this.root.addConstant(key, memory.getVariable(key));
		}
	}

	@Override
	public ConstantsPackage getRoot()
	{
		return root;
	}

	@Override
	public Object getChild(Object parent, int index)
	{
		if (parent instanceof ConstantsPackage)
		{
			Object val = ((ConstantsPackage) parent).getElement(index);
			return val;
		}
		return null;
	}

	@Override
	public int getChildCount(Object parent)
	{
		if (parent instanceof ConstantsPackage)
		{
			return ((ConstantsPackage) parent).getSize();
		}
		return 0;
	}

	@Override
	public boolean isLeaf(Object node)
	{
		return !(node instanceof ConstantsPackage);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	@Override
	public int getIndexOfChild(Object parent, Object child)
	{
		// Finds the child by its short name; both arguments must be of the cast types, or a
		// ClassCastException is thrown.
		return ((ConstantsPackage) parent).indexOf(((ClickerObjectInterface) child).getShortName());
	}

	@Override
	public void addTreeModelListener(TreeModelListener l)
	{
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l)
	{
	}
}
