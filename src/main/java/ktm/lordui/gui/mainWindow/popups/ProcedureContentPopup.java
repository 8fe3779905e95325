/*
 * Builds a right-click menu for one tree selection and then runs the chosen action. The
 * constructor decides which items appear from the selection count, the shape of the selected path,
 * and whether the owner of the selected step allows edits. Most items are handled in
 * actionPerformed by comparing the event source with the stored menu-item fields, while step
 * insert, cut, copy and duplicate items carry their own listeners. Steps are inserted and removed
 * through the static insertDE and remove, which change the data model and then fire tree-model
 * events so the views refresh. Cut, copy and paste use either XML text on the system clipboard or
 * the main panel's buffered object, depending on AutoclickerData.XML_ElementsCopyBuffer.
 */
package ktm.lordui.gui.mainWindow.popups;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.tree.TreePath;

import ktm.lordui.Logging;
import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementToHelpFileMap;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Package;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProceduresTreeOperations;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.gui.RenameProcedurePopup;
import ktm.lordui.gui.dataElementUsage.ProcedureCallsPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.procedureTree.ProcedureTree;
import ktm.lordui.gui.mainWindow.propertiesPanel.EditDataElementDialogPanel;
import ktm.lordui.gui.style.components.StyledMenu;
import ktm.lordui.gui.style.components.StyledMenuItem;
import ktm.lordui.gui.style.components.StyledPopupMenu;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.io.xml.XML_JDOM_Flag;
import ktm.lordui.iterators.VisibleObjectsTreeIterationResult;
import ktm.lordui.iterators.VisibleObjectsTreeIterator;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.xml.FlagaXML;

/**
 * Context menu used in MainPanel, after right clicking procedure contents or
 * content of any data element. 
 *
 */
public class ProcedureContentPopup extends StyledPopupMenu implements ActionListener, ClipboardOwner {

	private static final long serialVersionUID = 1L;

	private MainPanel mainPanel = null;

	private ProcedureTree procedureTree = null;

	private Procedure proc;

	/**
	 * Index of the selected step inside selectedObjectOwner. Cut and duplicate use it as the
	 * removal or reference index, and "before"/"after" insertion uses it and the index plus one.
	 */
	private int selectedDataElementNo;

	/**
	 * Selected tree path, whose last element is the clicked node. It may be null, and then the
	 * constructor can only offer adding a procedure and the remove item.
	 */
	private Object[] path;

	private Object selectedObject;

	private Object selectedObjectOwner;

	/**
	 * Each item field stays null when its item is not added. actionPerformed checks for null
	 * before comparing, so an absent item never matches an event source.
	 */
	private StyledMenuItem helpMenuItem;

	private StyledMenuItem addProcedure;

	private StyledMenuItem addProcedureToPackage;

	private StyledMenuItem addStep;

	private StyledMenuItem duplicateProcedure;

	private StyledMenuItem showCallList;

	private StyledMenuItem renameProcedure;

	private StyledMenuItem remove;

	/**
	 * Builds the menu for the selected tree path.
	 * 
	 * @param mainPanel
	 * @param path
	 *            path to the selected node
	 * @param selectedDataElementNo
	 *            index of the selected step within its owner
	 * @param proc
	 * @param procedureTree
	 */
	public ProcedureContentPopup(MainPanel mainPanel, Object[] path, int selectedDataElementNo, Procedure proc, ProcedureTree procedureTree) {
		this.path = path;
		this.mainPanel = mainPanel;
		this.procedureTree = procedureTree;
		this.selectedDataElementNo = selectedDataElementNo;
		this.proc = proc;
		selectedObject = ProcedureTree.selectedObject(path);
		selectedObjectOwner = ProcedureTree.selectedObjectOwner(path);

		// Adding a root-level procedure is offered when nothing is selected or the procedure is
		// the second path element. Otherwise it is offered for a selected package, or for a
		// procedure whose parent node is a package.
		if (procedureTree.getSelectionCount() == 1) {
			if ((path == null) || ((path.length == 2) && (path[1] == this.proc))) {
				addProcedure = StyledMenuItem.create(LangSupportEditor.addProcedure());
				addProcedure.setOpaque(false);
				addProcedure.addActionListener(this);
				add(addProcedure);
			} else if (path[path.length - 1] instanceof Package || path[path.length - 2] instanceof Package && path[path.length - 1] instanceof Procedure) {
				// The target package is the last node if that node is a package, else the node
				// before it.
				Package pack = (Package) (path[path.length - 1] instanceof Package ? path[path.length - 1]
						: path[path.length - 2]);
				addProcedureToPackage = StyledMenuItem.create(LangSupportEditor.addProcedureTo(pack.getFullName()));
				addProcedureToPackage.addActionListener(this);
				add(addProcedureToPackage);
			}
		}
		// Duplicate, rename and call list act on the single proc, so they are shown only when the
		// procedure node itself was clicked and enabled only when one node is selected.
		if (selectedObject != null && selectedObject == this.proc) {
			add(duplicateProcedure = StyledMenuItem.create(LangSupportEditor.duplicateProc(this.proc.getFullName())));
			duplicateProcedure.addActionListener(this);
			duplicateProcedure.setEnabled(procedureTree.getSelectionCount() == 1);
			add(renameProcedure = StyledMenuItem.create(LangSupportEditor.renameProcedure(this.proc.getFullName())));
			renameProcedure.addActionListener(this);
			renameProcedure.setEnabled(procedureTree.getSelectionCount() == 1);

			add(showCallList = StyledMenuItem.create(LangSupportEditor.showProcedureCallList()));
			showCallList.addActionListener(this);
			showCallList.setEnabled(procedureTree.getSelectionCount() == 1);
		}
		add(remove = StyledMenuItem.create(LangSupportEditor.REMOVE()));
		remove.addActionListener(this);
		// Remove is enabled for any non-empty selection, because
		// ProceduresTreeOperations.removeObjects works on the tree's whole selection rather than
		// on path.
		remove.setEnabled(this.procedureTree.getSelectionCount() > 0);

		// Step editing needs a procedure and exactly one selected node.
		if (proc != null && procedureTree.getSelectionCount() == 1) {

			// When the parent of the clicked step allows edits, a call-by-name step gets a "show
			// body" item stored in the addStep field, followed by the cut, copy and duplicate
			// items.
			if (selectedObjectOwner instanceof DataElementsOwner && ((DataElementsOwner) selectedObjectOwner).userMayEditElements()) {
				if (selectedObject instanceof ProcedureCallByNameElement) {
					addStep = StyledMenuItem.create(LangSupportEditor.showProcBody());
					addStep.addActionListener(this);
					add(addStep);
				}

				createCutCopyPasteRemoveItems();

			}
			// A node that owns steps itself gets an "insert into" menu at index 0, so the new step
			// becomes its first child.
			if (selectedObject instanceof DataElementsOwner && ((DataElementsOwner) selectedObject).userMayEditElements()) {
				JMenu menu = StyledMenu.create(LangSupportEditor.insertStepInto());
				menu = new AddElementMenu(LangSupportEditor.insertStepInto(), 0, (DataElementsOwner) path[path.length - 1]);
				add(menu);
			}
			// Before inserts at the step's own index and after at the next one. For a selected
			// step at index 2, "before" puts the new step at 2 and shifts the old one to 3, and
			// "after" puts it at 3.
			if (selectedObjectOwner instanceof DataElementsOwner && ((DataElementsOwner) selectedObjectOwner).userMayEditElements()) {
				if (!((DataElementsOwner) selectedObjectOwner).userMayEditElements()) {
					return;
				}

				JMenu menu = StyledMenu.create(LangSupportEditor.addStepBefore());
				AddElementMenu before = new AddElementMenu(LangSupportEditor.addStepBefore(), selectedDataElementNo,
						(DataElementsOwner) selectedObjectOwner);
				add(before);
				AddElementMenu after = new AddElementMenu(LangSupportEditor.addStepAfter(), selectedDataElementNo + 1,
						(DataElementsOwner) selectedObjectOwner);
				add(after);
			}
			// The help item appears only when a help HTML file is found for the element's type,
			// class name and loaded modules. actionPerformed repeats the same lookup when the item
			// is clicked.
			if (selectedObject instanceof DataElement) {
				DataElement de = (DataElement) path[path.length - 1];
				DataElementType type = de.getType();
				File f = DataElementToHelpFileMap.getHTMLFile(type, de.getClass().getName(), mainPanel.getData().getModules().getModules());
				if (f != null) {
					add(new JSeparator(JSeparator.HORIZONTAL));
					helpMenuItem = StyledMenuItem.create(LangSupportEditor.WhatIsThat());
					helpMenuItem.addActionListener(this);
					add(helpMenuItem);
				}
			}
		}
	}

	/**
	 * Contains sub-elements (sub-menus or menu items) with all data elements
	 * (steps) user can insert to procedure.
	 *
	 */
	private class AddElementMenu extends StyledMenu {

		private static final long serialVersionUID = 1L;

		/**
		 * Index inside deo where every element chosen from this menu is inserted.
		 */
		private int beforeElementNo;

		private DataElementsOwner deo;

		/**
		 * @param text
		 * @param beforeElementNoArg
		 *            index inside deoArg at which new steps are inserted
		 * @param deoArg
		 */
		public AddElementMenu(String text, int beforeElementNoArg, DataElementsOwner deoArg) {
			super(text);
			beforeElementNo = beforeElementNoArg;
			deo = deoArg;

			JMenu menu = this;
			// The paste item is shown whenever clipboard mode is on, even though the clipboard is
			// read only on click, or when the main panel holds a buffered element.
			if (AutoclickerData.XML_ElementsCopyBuffer || mainPanel.getBufferedObject() != null) {
				StyledMenuItem menuItem = StyledMenuItem.create(LangSupportEditor.insertFromBuffer());
				menuItem.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent arg0) {
						// In clipboard mode the clipboard text is parsed into a new element, and a
						// null result means nothing is inserted. In buffer mode the buffered
						// instance itself is inserted. The buffer is then cleared in both modes.
						if (AutoclickerData.XML_ElementsCopyBuffer) {
							DataElement de = loadDataElementFromClipboard();
							if (de != null) {
								insertDE(beforeElementNo, de, deo);
							}
						} else {
							insertDE(beforeElementNo, mainPanel.getBufferedObject(), deo);
						}
						mainPanel.setBufferedObject(null);
					}
				});
				menu.add(menuItem);
				menu.add(new JSeparator());
			}
			// Palette entries follow the paste item and its separator.
			addElements(new DataElementsTreeModel(mainPanel), menu, deo, beforeElementNo);
		}

	}

	/**
	 * Walks the palette model recursively: entries marked as menus become submenus, and leaves
	 * become items that create a fresh element on click. All items under one menu insert at the
	 * same beforeElementNo, and a null from createDataElement inserts nothing.
	 */
	private void addElements(AbstractDataElementPalletElement model, JMenu menu, DataElementsOwner deo, int beforeElementNo) {
		for (int i = 0; i < model.getSubElementsCount(); i++) {
			final AbstractDataElementPalletElement subElement = model.getSubElement(i);

			if (subElement.isMenu()) {
				JMenu submenu = StyledMenu.create(subElement.getName());
				menu.add(submenu);
				addElements(subElement, submenu, deo, beforeElementNo);
			} else {
				StyledMenuItem item = StyledMenuItem.create(subElement.getName());
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent arg0) {
						DataElement de = subElement.createDataElement(mainPanel.getData());
						if (de != null) {
							insertDE(beforeElementNo, de, deo);
						}
					}
				});
				menu.add(item);
			}
		}
	}

	private void createCutCopyPasteRemoveItems() {
		// This local variable shadows the addStep field, so the cut item is handled only by its
		// own listener and never reaches actionPerformed.
		StyledMenuItem addStep = StyledMenuItem.create(LangSupportEditor.cutStep());
		addStep.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (path != null) {
					DataElementsOwner deo = (DataElementsOwner) selectedObjectOwner;
					// Cut removes the step through the static remove and keeps it only if the
					// result is a DataElement, either as clipboard XML or as the buffered object.
					// The edit tree paths to the owner are refreshed afterwards.
					Object obj = ProcedureContentPopup.remove(selectedDataElementNo, deo, mainPanel, path, ProcedureContentPopup.this);
					if (obj instanceof DataElement) {
						if (AutoclickerData.XML_ElementsCopyBuffer) {
							saveToClipboard((DataElement) obj, mainPanel.getData());
						} else {
							mainPanel.setBufferedObject((DataElement) obj);
						}
					}
					mainPanel.getEditDataElementsMainPanel().refreshAllPathsTo(deo);
				}
			}
		});
		add(addStep);
		StyledMenuItem copy = StyledMenuItem.create(LangSupportEditor.copyStep());
		copy.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (path != null) {
					if (AutoclickerData.XML_ElementsCopyBuffer) {
						// Copy stores the result of DataElement.copy, so later edits to the
						// original step do not go through the stored object.
						saveToClipboard(((DataElement) selectedObject).copy(mainPanel.getData()), mainPanel.getData());
					} else {
						mainPanel.setBufferedObject(((DataElement) selectedObject).copy(mainPanel.getData()));
					}
				}
			}
		});
		add(copy);
		if (((DataElementsOwner) selectedObjectOwner).userMayEditElements()) {
			StyledMenuItem duplicate = StyledMenuItem.create(LangSupportEditor.duplicateStep());
			duplicate.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					if (path != null) {
						// Duplicate inserts a copy directly after the original, at index plus one.
						insertDE(selectedDataElementNo + 1, ((DataElement) selectedObject).copy(mainPanel.getData()),
								(DataElementsOwner) selectedObjectOwner);
					}
				}
			});
			add(duplicate);
		}
	}

	/**
	 * Instance shortcut that fills in this popup's panel, path and procedure, and uses the popup
	 * as the event source.
	 */
	private void insertDE(int index, DataElement de, DataElementsOwner deo) {
		insertDE(index, de, deo, mainPanel, path, proc, this);
	}

	/**
	 * User added DataElement.
	 * 
	 * @param index
	 *            inside DataElementsOwner
	 * @param de
	 * @param deo
	 * @param mainPanel
	 * @param path
	 * @param proc
	 *            selected procedure
	 * @param source
	 */
	public static void insertDE(int index, DataElement de, DataElementsOwner deo, MainPanel mainPanel, Object[] path,
			Procedure proc, Object source) {

		// The element is inserted into the model first. The tree path of its parent is then cut
		// from path up to the first occurrence of deo, so deo is expected to appear in path
		// whenever path is not null.
		deo.insertElement(index, de);
		Object[] tp = null;
		int[] indexes = { index };
		if (path != null) {
			// For path [root, proc, loop, step] and deo == loop, the match is at i = 2, so tp
			// becomes [root, proc, loop]. Setting i to path.length stops the search at that first
			// match.
			for (int i = 0; i < path.length; i++) {
				if (path[i] == deo) {
					tp = new Object[i + 1];
					i = path.length;
				}
			}
			for (int i = 0; i < tp.length; i++) {
				tp[i] = path[i];
			}

		} else {
			tp = new Object[1];
			tp[0] = proc;
		}
		// Fires an insert event with the parent path, the new child index and the new element. It
		// then refreshes and expands the owner, and selects fullPath, for example [root, proc,
		// loop, de].
		mainPanel.getData().getProcedures()
				.insertedTreeNode(source, new TreePath(tp), indexes, new Object[] { de });
		mainPanel.getEditDataElementsMainPanel().refreshAllPathsTo(deo);
		mainPanel.getEditDataElementsMainPanel().expandElement(deo);
		Object[] fullPath = new Object[tp.length + 1];
		for (int i = 0; i < tp.length; i++) {
			fullPath[i] = tp[i];
		}
		fullPath[fullPath.length - 1] = de;
		mainPanel.getEditDataElementsMainPanel().selectedPath(new TreePath(fullPath));

	}

	/**
	 * Removes data element from parent and edited objects.
	 * 
	 * @param index
	 * @param parent
	 * @param mainPanel
	 * @param path
	 * @param source
	 * @return removed data element or Procedure
	 */
	public static Object remove(int index, Object parent, MainPanel mainPanel, Object[] path, Object source) {

		// The visible occurrences of the selected node are collected before anything is removed,
		// while the node is still in the tree. Their paths and child indexes are used afterwards
		// for the removal events.
		VisibleObjectsTreeIterator paths = new VisibleObjectsTreeIterator(
				mainPanel.getEditDataElementsMainPanel().getTree(), path[path.length - 1]);

		Object removed = null;
		// Removal from LorduiProcedures works by name and returns at once, so it closes no edit
		// dialog and fires no removedTreeNode events here.
		if (parent instanceof LorduiProcedures) {
			String name = ((LorduiProcedures) parent).getElementAt(index);
			removed = ((LorduiProcedures) parent).getProcedure(name);
			((LorduiProcedures) parent).removeElement(name);
			return removed;
		} else if (parent instanceof DataElementsOwner) {
			removed = ((DataElementsOwner) parent).getElement(index);
			((DataElementsOwner) parent).removeElement(index);
		} else if (parent instanceof Package) {
			removed = ((Package) parent).removeElement(index);
		} else {
			// Any other parent type is unsupported and raises an exception.
			throw new RuntimeException();
		}
		// An open edit dialog for the removed object is hidden and dropped from the edited-objects
		// map. A map entry whose dialog is not visible is left in place.
		EditDataElementDialogPanel p = (EditDataElementDialogPanel) mainPanel.getEditedObjects().get(removed);
		if (p != null && p.getDialog().isVisible()) {
			p.getDialog().hideDialog();
			mainPanel.getEditedObjects().remove(removed);
		}
		Logging.info("Calling removedTreeNode: " + removed);
		// One removedTreeNode event is fired per visible occurrence, going from the last collected
		// result to the first.
		for (int i = paths.getSize() - 1; i >= 0; i--) {
			VisibleObjectsTreeIterationResult result = paths.getResult(i);
			mainPanel.getData()
					.getProcedures()
					.removedTreeNode(source, new TreePath(result.getPaths()),
							new int[] { result.getSearchedItemIndex() }, new Object[] { removed });

		}
		return removed;

	}

	/**
	 * Returns null for an empty clipboard, for content without string flavor, for text that does
	 * not parse as data-element XML, and for read errors. Otherwise it builds the element through
	 * ProjectXML_IO_Load against the current data.
	 */
	private DataElement loadDataElementFromClipboard() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(null);
		if (contents == null) {
			return null;
		}
		try {
			if (!contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				return null;
			}
			String procXML = (String) contents.getTransferData(DataFlavor.stringFlavor);
			FlagaXML xmlDE = XML_JDOM_Flag.loadDataElement(procXML);
			if (xmlDE == null) {
				return null;
			}

			return new ProjectXML_IO_Load(mainPanel.getData()).loadDataElement(xmlDE, mainPanel.getData());
		} catch (UnsupportedFlavorException ex) {
			System.out.println(ex);
			ex.printStackTrace();
			return null;
		} catch (IOException ex) {
			System.out.println(ex);
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Serializes the step to an XML string and puts it on the system clipboard with this popup as
	 * owner. If saving throws IOException, the error is printed and the clipboard is left
	 * unchanged.
	 */
	public void saveToClipboard(DataElement de, AutoclickerData data) {
		SaveXMLData xmlSaver = new SaveXMLData(null, false, null);
		ProjectXML_IO_Save io = new ProjectXML_IO_Save(data, "");
		try {
			de.saveAsXML(xmlSaver, io);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		String val = xmlSaver.getResultString();

		StringSelection stringSelection = new StringSelection(val);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(stringSelection, this);
	}

	@Override
	public void lostOwnership(Clipboard arg0, Transferable arg1) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == helpMenuItem) {
			// Opens the help HTML with the desktop's default handler. Failures print the file's
			// absolute path and the stack trace.
			DataElement de = (DataElement) path[path.length - 1];
			DataElementType type = de.getType();
			File f = DataElementToHelpFileMap.getHTMLFile(type, de.getClass().getName(), mainPanel.getData().getModules()
					.getModules());
			if (f != null) {
				try {
					Desktop.getDesktop().open(f);
				} catch (IllegalArgumentException ex) {
					System.out.println(f.getAbsolutePath());
					ex.printStackTrace();
				} catch (IOException ex) {
					System.out.println(f.getAbsolutePath());
					ex.printStackTrace();
				}
			}
		} else if (addProcedure != null && (e.getSource() == addProcedure)) {
			// Add new procedure
			String str = JOptionPane.showInputDialog(mainPanel, LangSupportEditor.enterNameForProcedure());
			if (str == null) {
				return;
			}
			// Prompts again until the name is unused or the user cancels. After adding, a
			// structure-changed event for the new procedure's path refreshes the tree before it is
			// selected.
			do {
				if ((mainPanel.getData().getProcedures().getProcedure(str) == null)) {
					Procedure newProc = new Procedure(str, mainPanel.getData());
					mainPanel.getData().getProcedures().addPackageElement(newProc);

					Object[] path = mainPanel.getData().getProcedures().getPathTo(newProc, false);
					mainPanel.getData().getProcedures().treeStructureChanged(path);
					mainPanel.getEditDataElementsMainPanel().selectProcedure(newProc);
					break;
				}
				str = JOptionPane.showInputDialog(mainPanel, LangSupportEditor.elementWithThisNameExistEnterNew());
				if (str == null) {
					return;
				}
			} while (true);
		} else if (addProcedureToPackage != null && (e.getSource() == addProcedureToPackage)) {
			// Add new procedure
			Package pack = (Package) (path[path.length - 1] instanceof Package ? path[path.length - 1]
					: path[path.length - 2]);
			String cmnd = LangSupportEditor.enterNewNameForProcedure();
			// The prefix notice is appended only when the package has a non-empty full name.
			if (pack.getFullName() != null && !pack.getFullName().equals("")) {
				cmnd += LangSupportEditor.prefixWillBeAdded(pack.getFullName());
			}
			String str = JOptionPane.showInputDialog(mainPanel, cmnd);
			if (str == null) {
				return;
			}
			do {
				// Uniqueness is checked against the short name inside the package, and the stored
				// name is prefixed. For example, package "a:b" with input "run" gives "a:b:run".
				if ((pack.getElement(str) == null)) {
					Procedure newProc = new Procedure(pack.getFullName() + ":" + str, mainPanel.getData());
					mainPanel.getData().getProcedures().addPackageElement(newProc);
					mainPanel.getEditDataElementsMainPanel().selectProcedure(newProc);
					break;
				}
				str = JOptionPane.showInputDialog(mainPanel, LangSupportEditor.packageHasElement(pack.getFullName(), str));
				if (str == null) {
					return;
				}
			} while (true);
		} else if (remove != null && (e.getSource() == remove)) {
			ProceduresTreeOperations.removeObjects(mainPanel, procedureTree);
		} else if (addStep != null && (e.getSource() == addStep)) {
			// Opens the procedure whose name is stored in the selected call-by-name step.
			mainPanel.getEditDataElementsMainPanel().selectProcedure(
					mainPanel.getData().getProcedures().getProcedure(((ProcedureCallByNameElement) selectedObject).getProcedureName()));

		} else if (duplicateProcedure != null && (e.getSource() == duplicateProcedure)) {
			String str = JOptionPane.showInputDialog(mainPanel, LangSupportEditor.enterNewNameForProcedure2(proc.getFullName()),
					proc.getFullName());
			if (str == null) {
				return;
			}
			// Names shorter than four characters, such as "abc", are rejected. Unlike adding a
			// procedure, a duplicate name ends the action instead of prompting again.
			if (str.length() < 4) {
				JOptionPane.showMessageDialog(this, LangSupportEditor.nameToShort());
				return;
			}
			if (mainPanel.getData().getProcedures().getProcedure(str) != null) {
				JOptionPane.showMessageDialog(this, LangSupportEditor.elementWithThisNameExistEnterNew());
				return;
			}
			Procedure p = new Procedure(str, mainPanel.getData());
			// The name and the default call's procedure name are set after copyTo, so both end up
			// as str whatever copyTo writes.
			proc.copyTo(p);
			p.setFullName(str);
			p.getDefaultCall().setProcedureName(str);
			mainPanel.getData().getProcedures().addPackageElement(p);

			Object[] path = mainPanel.getData().getProcedures().getPathTo(p, false);
			mainPanel.getData().getProcedures().treeStructureChanged(path);

			mainPanel.getEditDataElementsMainPanel().selectProcedure(p);
		} else if (showCallList != null && (e.getSource() == showCallList)) {
			new ProcedureCallsPanel(mainPanel.getFrame(), proc.getFullName(), mainPanel).doShow();
		} else if (renameProcedure != null && (e.getSource() == renameProcedure)) {
			RenameProcedurePopup.askUserRename(mainPanel, proc);
		} else {
			// Reached only for a source registered with this listener that matches none of the
			// items above.
			throw new RuntimeException(e.getSource().toString());
		}

	}
}
