/*
 * Shows the project's procedure tree in the save dialog as a tree of include/exclude checkboxes,
 * with the tick state kept in SavePanelTree's map. The dialog hands this object to the binary
 * writer as its project filter, and savePackageElement answers whether a package element is kept.
 * Only packages expose children, so procedures show as leaves. The listener methods do nothing, so
 * the model never tells the tree about changes.
 */
package ktm.lordui.gui.saveLui;

import javax.swing.JCheckBox;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.PackageElement;
import ktm.lordui.io.SBBProjectFilter;

public class ProcedureTreeModel_OnlyProcedures extends SavePanelTree implements TreeModel,SBBProjectFilter {
	private static final long serialVersionUID = 1L;
	
	private LorduiProcedures procedures;
	
	public ProcedureTreeModel_OnlyProcedures(LorduiProcedures procedures,JCheckBox selectAll) {
		super(selectAll);
		this.procedures = procedures;
		// The tree is its own model and renderer, so rendering and mouse releases both go back
		// into SavePanelTree's state map.
		setModel(this);
		
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(this);
		addMouseListener(this);
	}
	
	@Override
	public boolean savePackageElement(PackageElement packageElement) {
		// No entry means the node was never rendered or clicked, and that counts as included. Only
		// EXNCLUDE drops the element, so half-included packages and UNSELECTABLE items are still
		// saved.
		Integer val = getValue(packageElement);
		if(val == null) {
			return true;
		}else {
			if(val == EXNCLUDE)
				return false;
			else
				return true;
		}
	}

	@Override
	protected Object getParent(Object obj) {
		return ((PackageElement) obj).getParent();
	}

	@Override
	protected String getText(Object value) {
		return ((PackageElement) value).getShortName();
	}
	
	@Override
	public Object getRoot() {
		return procedures.getRoot();
	}

	@Override
	public PackageElement getChild(Object parent, int index) {
		return (PackageElement) procedures.getChild(parent, index);
	}

	@Override
	public int getChildCount(Object parent) {
		// Only packages report children; any other element shows as a leaf with zero children.
		if(parent instanceof PackageElement) {
			PackageElement pe = (PackageElement) parent;
			if(pe.isPackage()) {
				return procedures.getChildCount(parent);
			}
		}
		return 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		if(node instanceof ktm.lordui.data.Package) {
			return procedures.isLeaf(node);
		}else
			return true;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return procedures.getIndexOfChild(parent, child);
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		
	}

}
