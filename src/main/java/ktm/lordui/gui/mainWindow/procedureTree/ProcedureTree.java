/*
 * Shows the procedure data as a Swing tree and provides static helpers that read an Object[] path
 * running from the root to the selected node. The helpers find the selected node, its owner, the
 * enclosing procedure or package, and the node's index within its parent. insertElement uses these
 * to place a new data element next to the selection or inside a selected owner. objectExists
 * checks a path against the live parent links.
 */
package ktm.lordui.gui.mainWindow.procedureTree;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProcedureTreeElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.popups.ProcedureContentPopup;

public class ProcedureTree extends JTree {

    private static final long serialVersionUID = 1L;
    private MainPanel panel;

    /**
     * The root is hidden and its children get expand handles, so packages appear as the first
     * visible rows. Several separate nodes may be selected at once, and drops may land on a node
     * or between nodes.
     */
    public ProcedureTree(LorduiProcedures procedures, MainPanel mainPanel) {
        super(procedures);
        this.panel = mainPanel;
        setShowsRootHandles(true);
        setRootVisible(false);
        setCellRenderer(new ProcedureTreeRenderer(panel));
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        setDragEnabled(true);
        setDropMode(DropMode.ON_OR_INSERT);
    }

    /**
     * Returns 0 when the path is null or holds only the root. A two-entry path is looked up by
     * short name in the root, which is either the procedures root or a package. Deeper paths are
     * looked up by object in a parent package, in the enclosing procedure, or in a data element
     * owner, checked in that order.
     */
    public static int getSelectedChildNo(Object[] selectedPath) {
        int index = 0;
        if (selectedPath == null || selectedPath.length <= 1) {
            return index;
        }
        if (selectedPath.length == 2) { //Parent is root
            if (selectedPath[0] instanceof LorduiProcedures) {
                LorduiProcedures procedures = (LorduiProcedures) selectedPath[0];
                PackageElement selectedPackage = (PackageElement) selectedPath[1];
                index = procedures.indexOf(selectedPackage.getShortName());
            } else {
                ktm.lordui.data.Package parent = (ktm.lordui.data.Package) selectedPath[0];
                PackageElement selectedPackage = (PackageElement) selectedPath[1];
                index = parent.indexOf(selectedPackage.getShortName());
            }
        } else {
            if (selectedObject(selectedPath) instanceof PackageElement) { //Parent is Package
                ktm.lordui.data.Package parentPackage = (ktm.lordui.data.Package) selectedObjectOwner(selectedPath);
                PackageElement selectedPackage = (PackageElement) selectedObject(selectedPath);
                index = parentPackage.indexOf(selectedPackage);
            } else if (selectedObjectOwner(selectedPath) == procedure(selectedPath)) {
                //Parent is Procedure
                Procedure p = procedure(selectedPath);
                DataElement selected = (DataElement) selectedObject(selectedPath);
                index = p.indexOf(selected);

            } else { //Parent is DataElement
                // Reached when the owner is neither a package nor the enclosing procedure.
                DataElementsOwner parent = (DataElementsOwner) selectedPath[selectedPath.length - 2];
                DataElement selected = (DataElement) selectedPath[selectedPath.length - 1];
                index = parent.indexOf(selected);
            }
        }

        return index;
    }


    /**
     * Skips the root at index 0 and returns the first entry marked as a procedure. A non-package
     * entry met first ends the search with null. For [root, package, procedure, element] it
     * returns the procedure at index 2.
     */
    public static Procedure procedure(Object[] treePath) {
        if (treePath == null) {
            return null;
        }
        for (int i = 1; i < treePath.length; i++) {
            if (!(treePath[i] instanceof PackageElement)) {
                return null;
            } else if (((PackageElement) treePath[i]).isProcedure()) {
                return (Procedure) treePath[i];
            }
        }
        return null;
    }

    /**
     * If no procedure is found, returns the last package element before the first entry that is
     * not one, or the last entry when all entries are package elements.
     */
    public static PackageElement procedureOrPackage(Object[] path) {
        if (path == null) {
            return null;
        }

        for (int i = 0; i < path.length; i++) {
            if (!(path[i] instanceof PackageElement)) {
                return (PackageElement) path[i - 1];
            } else if (((PackageElement) path[i]).isProcedure()) {
                return (Procedure) path[i];
            }
        }
        return (PackageElement) path[path.length - 1];
    }

    public static Object selectedObject(Object[] treePath) {
        if (treePath == null || treePath.length == 0) {
            return null;
        }
        return treePath[treePath.length - 1];
    }

    public static Object selectedObjectOwner(Object[] treePath) {
        if (treePath == null || treePath.length < 2) {
            return null;
        }
        return treePath[treePath.length - 2];
    }

    /**
     * When the selection is a data element whose owner allows editing, the new element becomes its
     * sibling, placed at the selected index or one after it. A selection at index 2 gives 2, or 3
     * when moveCursorDown is set. Otherwise a selected owner that allows editing receives it as
     * its first child.
     */
    public boolean insertElement(Object[] path, DataElement selection, Procedure proc, boolean moveCursorDown) {
        if (selection == null) {
            return false;
        }
        Object owner = ProcedureTree.selectedObjectOwner(path);
        //insert into the owner one level above the selected element
        if (owner != null && owner instanceof DataElementsOwner && ((DataElementsOwner) owner).userMayEditElements()
                && path[path.length - 1] instanceof DataElement) {
            int selObjIndex = ProcedureTree.getSelectedChildNo(path);
            ProcedureContentPopup.insertDE((selObjIndex + (moveCursorDown ? 1 : 0)), selection, (DataElementsOwner) owner, this.panel, path, proc, this);
            return true;
        }
        Object selectedObject = ProcedureTree.selectedObject(path);
        if (selectedObject instanceof DataElementsOwner
                && ((DataElementsOwner) selectedObject).userMayEditElements()) {
            DataElementsOwner de = (DataElementsOwner) path[path.length - 1];
            ProcedureContentPopup.insertDE(0, selection, de, this.panel, path, proc, this);
            return true;
        }
        return false;
    }

    /**
     * Each parent reached through getParent must be the very object one step nearer the root in
     * the path, and the root entry must have no parent. For [root, package, procedure], the
     * procedure's parent must be that package and the package's parent that root.
     */
    public boolean objectExists(Object[] treePath) {
        int i = treePath.length - 1;
        if (!(treePath[i] instanceof ProcedureTreeElement)) {
            return false;
        }
        ProcedureTreeElement obj = (ProcedureTreeElement) treePath[i];
        for (; i >= 0; i--) {
            if (obj == null) {
                return false;
            }
            if (obj != treePath[i]) {
                return false;
            }
            obj = obj.getParent();
        }
        if (obj != null) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the element reports no path.
     */
    public TreePath getPathToObject(DataElementGeneric dataElement){
        Object[] path = dataElement.getPath();
        if(path == null){
            return null;
        }
        return new TreePath(path);
    }
}
