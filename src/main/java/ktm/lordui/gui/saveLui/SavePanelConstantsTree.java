/*
 * Shows the project's global-variable tree as a checkbox tree built on SavePanelTree. The dialog
 * hands it to the binary writer as the global-variable filter, and saveGlobalVariable answers for
 * each variable by full name. Parents are found by cutting colon-separated full names, not through
 * stored links. Every node starts as INCLUDE, so a variable is saved unless the user unticks it or
 * it is locked as unsavable.
 */
package ktm.lordui.gui.saveLui;

import javax.swing.JCheckBox;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.io.SBBGlobalVariableFilter;

public class SavePanelConstantsTree extends SavePanelTree implements TreeModel,SBBGlobalVariableFilter {
	private static final long serialVersionUID = 1L;
	
	private ConstantsTree constants;
	
	public SavePanelConstantsTree(ConstantsTree constants,JCheckBox selectAll) {
		super(selectAll);
		this.constants = constants;
		// setModel must come before init, because init reads the root through getModel.
		setModel(this);
		init();
		
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(this);
		addMouseListener(this);
	}
	
	@Override
	protected void init() {
		super.init();
		// Marks every node below the root INCLUDE up front, so later UNSELECTABLE marks and clicks
		// start from a filled state map.
		propagateDown(getRoot(),INCLUDE);
	}
	
	@Override
	public boolean saveGlobalVariable(String objectName) {
		// Unlike the procedure filter, UNSELECTABLE also blocks saving here, while a half-included
		// package still saves.
		Integer val = getValue(constants.getByFullName(objectName));
		if(val == null) {
			return true;
		}else {
			if(val == EXNCLUDE || val == UNSELECTABLE)
				return false;
			else
				return true;
		}
	}

	@Override
	protected Object getParent(Object obj) {
		String name = ((ClickerObjectInterface)obj).getFullName();
		if(name == null)
			return null;
		// For 'a:b:c' the parent is looked up as 'a:b'. A name without a colon hangs directly
		// under the root, and the root itself has no parent.
		if(name.contains(":")) {
			return constants.getByFullName(name.substring(0, name.lastIndexOf(":")));
		}else{
			if(obj == constants.getRoot())
				return null;
			else
				return constants.getRoot();
		}
	}

	@Override
	protected String getText(Object value) {
		return ((ClickerObjectInterface) value).getShortName();
	}
	
	@Override
	public Object getRoot() {
		return constants.getRoot();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return constants.getChild(parent, index);
	}

	@Override
	public int getChildCount(Object parent) {
		if(parent instanceof ConstantsPackage) {
			ConstantsPackage pe = (ConstantsPackage) parent;
			return pe.getSize();
		}
		return 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		if(node instanceof ConstantsPackage) {
			if(((ConstantsPackage)node).getSize() == 0)
				return true;
			else
				return false;
		}else
			return true;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return constants.getIndexOfChild(parent, child);
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		
	}

}
