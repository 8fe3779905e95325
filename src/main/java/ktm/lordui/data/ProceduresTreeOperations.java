/*
 * Removes nodes from a procedure tree and from the project data behind it. The selection-based
 * method builds a summary of at most 15 selected names, asks for confirmation only when a package
 * or procedure is among them, and then removes every selected node. Packages and procedures are
 * removed by full name from the procedures store, and data elements are removed through their
 * owning container. For each removed object an open edit dialog is hidden. The single-path method
 * does the same for one path without asking.
 */
package ktm.lordui.data;

import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.popups.ProcedureContentPopup;
import ktm.lordui.gui.mainWindow.procedureTree.ProcedureTree;
import ktm.lordui.gui.mainWindow.propertiesPanel.EditDataElementDialogPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ProceduresTreeOperations {

	public static void removeObjects(MainPanel mainPanel, ProcedureTree tree) {
		TreePath[] treePath = tree.getSelectionPaths();
		if (treePath != null && treePath.length >= 1) {
			// Caps the confirmation text; a larger selection gets ",\n..." appended.
			int maxRows = 15;
			String objectsProcAndPackages = "";
			String objectsDataElements = "";
			boolean packageOrProcedureSelected = false;
			// Only the first 15 paths are examined here, so the confirmation flag reflects those
			// paths alone.
			for (int i = 0; i < Math.min(maxRows, treePath.length); ++i) {
				ProcedureTreeElement element = (ProcedureTreeElement) treePath[i]
						.getLastPathComponent();
				if (element.isPackage() || element.isProcedure()) {
					// Packages and procedures are both read as PackageElement to get their full
					// name.
					objectsProcAndPackages += ((objectsProcAndPackages.equals(""))?"":",\n")
							+ ((PackageElement) element).getFullName();
					packageOrProcedureSelected = true;
				} else {
					if (element instanceof DataElement) {
						objectsDataElements += ((objectsDataElements.equals(""))?"":",\n")
								+ ((DataElement) element).mapDataElementToText(true);
					}
				}
			}
			// Package and procedure names come first, then data-element texts, all joined by
			// ",\n"; selecting package "a.b" and one element gives "a.b,\n" followed by the
			// element's text.
			String objects = objectsProcAndPackages;
			if(!objectsDataElements.equals("")) {
				objects += ((objectsProcAndPackages.equals(""))?"":",\n")
							+ objectsDataElements;
			}
			if (treePath.length > maxRows) {
				objects += ",\n...";
			}
			
			// A selection holding only data elements is removed without asking; otherwise any
			// answer but Yes, including closing the dialog, returns before anything is removed.
			if (!packageOrProcedureSelected
					|| JOptionPane
							.showConfirmDialog(
									mainPanel.getMessageOwner(),
									LangSupportEditor.doYouWantToRemovePack(objects),
									LangSupportEditor.AreYouSure(),
									JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			} else {
				return;
			}

			Map<Object, EditDataElementDialogPanel> map = mainPanel
					.getEditedObjects();
			// Removal covers every selected path, not only the 15 shown.
			for (int i = 0; i < treePath.length; ++i) {
				ProcedureTreeElement element = (ProcedureTreeElement) treePath[i]
						.getLastPathComponent();
				if (element.isPackage() || element.isProcedure()) {
					mainPanel.getData().getProcedures()
							.removeElement(
									((PackageElement) element).getFullName());
				} else {
					if (element instanceof DataElement) {
						// Call-by-reference elements are left in place by this method, unlike the
						// single-path one.
						if(!(element instanceof ProcedureCallByReferenceElement)) {
							DataElementsOwner owner = (DataElementsOwner) element
									.getParent();
							// The index is looked up at the moment of removal, so earlier removals
							// from the same owner in this loop are already reflected.
							int index = owner.indexOf((DataElement) element);
							ProcedureContentPopup.remove(index, owner,
									mainPanel, treePath[i].getPath(), tree);
						}
					}
				}
				// The edited-objects map is keyed by the tree object itself, so a dialog still
				// editing a removed object is hidden.
				EditDataElementDialogPanel panel = map.get(element);
				if (panel != null) {
					if (panel.getDialog().isVisible()) {
						{
							panel.getDialog().hideDialog();
						}
					}
				}
			}
		}
	}

	/**
	 * Single-path variant: no confirmation, and call-by-reference elements are removed like any
	 * other data element.
	 */
	public static void removeObjects(MainPanel mainPanel, ProcedureTree tree,
			TreePath path) {
		Map<Object, EditDataElementDialogPanel> map = mainPanel
				.getEditedObjects();
			ProcedureTreeElement element = (ProcedureTreeElement) path
					.getLastPathComponent();
			if (element.isPackage() || element.isProcedure()) {
				mainPanel.getData().getProcedures()
						.removeElement(
								((PackageElement) element).getFullName());
			} else {
				if (element instanceof DataElement) {
					DataElementsOwner owner = (DataElementsOwner) element
							.getParent();
					int index = owner.indexOf((DataElement) element);
					ProcedureContentPopup.remove(index, owner,
							mainPanel, path.getPath(), tree);
				}
			}
			EditDataElementDialogPanel panel = map.get(element);
			if (panel != null) {
				if (panel.getDialog().isVisible()) {
					{
						panel.getDialog().hideDialog();
					}
				}
			}
	}
}
