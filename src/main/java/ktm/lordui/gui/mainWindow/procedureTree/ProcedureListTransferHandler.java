package ktm.lordui.gui.mainWindow.procedureTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiStringTransfarable;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProceduresTreeOperations;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.popups.ProcedureContentPopup;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.io.xml.LoadXMLObject;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.io.xml.XML_JDOM_Flag;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.xml.FlagaXML;

/**
 * Transference handler of procedure list with support for copy/past and drag&drop operations
 */
public class ProcedureListTransferHandler extends TransferHandler implements ClipboardOwner, DropTargetListener {
	
	private static final long serialVersionUID = 1L;

	/** No objects are dragged */
	private static final int DRAGGED_OBJECTS_UNKNOWN = 0;
	/** Package elements are dragged */
	private static final int DRAGGED_OBJECTS_PACKAGE_ELEMENTS = 1;
	/** Data elements are dragged */
	private static final int DRAGGED_OBJECTS_DATA_ELEMENTS = 2;
	
	/** Tree which is transferred */
	private ProcedureTree tree;
	/** Instance of main panel */
	private MainPanel mainPanel;
	/** List of objects which were copied. The list is used to remove objects if exchange is of the type move */
	private List<TreePath> lastCopiedObjects;
	/** Type of dragged objects (unknown, data elements or package elements) */
	private int draggedObjectsType = DRAGGED_OBJECTS_UNKNOWN;

	//drawing the border around the area where copied element will be inserted
	/** Number of row which is highlighted by insertion mark. After the row was highlighted, mark was erased from the screen */
	private int highlightedRow;
	/** Inside or outside of the row where will the element be inserted (from the mark highlighted row) */
	private boolean highlightedRowInto;
	/** Area which needs to be cleared after adding element */
	private Rectangle dirtyRegion;
	/** Color of the mark with location where element will be added */
	private Color highlightColor;
	
	/**
	 * Constructor
	 * @param tree Tree which is transferred
	 * @param mainPanel Instance of main panel
	 */
	public ProcedureListTransferHandler(ProcedureTree tree, MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
		this.tree = tree;
		lastCopiedObjects = new LinkedList<>();
		
		dirtyRegion = null;
		highlightedRow = -1;
		
		highlightColor = StyleManagerLordUIGreen.createBrownColor();
		// Alpha is 100 of 255, so the mark is translucent and the row text stays readable.
		highlightColor = new Color(highlightColor.getRed(),highlightColor.getGreen(),highlightColor.getBlue(),100);
		//enable receiving DnD
		new DropTarget(tree, this);
	}

	@Override
	public void exportToClipboard(JComponent comp, Clipboard clipboard, int action) throws IllegalStateException {
		Logging.info("ProcedureListTransferHandler:exportToClipboard");
		
		mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// A MOVE action means cut, so the selection is removed after it is serialized.
			copyToClipboard(
					mainPanel,
					action == TransferHandler.MOVE,
					clipboard,
					tree,
					this,
					false);
		} finally {
			// Restored in finally so that an exception still resets the wait cursor.
			mainPanel.setCursor(Cursor.getDefaultCursor());
		}
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		// Clears the list so that later pastes are not checked against selections from contents
		// this handler no longer owns.
		lastCopiedObjects.clear();
	}
	
	/**
	 * Tests if selection may be exported (copied)
	 * @param tree Tree with selected elements
	 * @return <code>true</code> if selection may be exported
	 */
	public boolean mayExportSelection(ProcedureTree tree) {
		TreePath selections[] = tree.getSelectionPaths();
		if ((selections == null) || (selections.length == 0)) {
			return false;
		}
		Object owner = null;
		for (int i = 0; i < selections.length; i++) {
			// The owner is the parent component of each path. This assumes every selected path has
			// at least two components.
			Object selOwner = selections[i].getPathComponent(selections[i].getPathCount() - 2);
			if (i == 0) {
				owner = selOwner;
			} else {
				// Owners that are packages may differ, so a selection can span packages. Any other
				// owner must be the same object for every selection.
				if (
						((selOwner instanceof ktm.lordui.data.Package) && 
								(owner instanceof ktm.lordui.data.Package))
						==
						false
					) {
					if (owner != selOwner) 
					return false;
				}
			}
			// A selection is not exportable if any of its owners does not allow the user to edit
			// elements.
			if (
					selOwner instanceof DataElementsOwner && 
					(
							((DataElementsOwner)selOwner).userMayEditElements()
							==
							false
					)
				) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Copies objects to clipboard
	 * @param mainPanel Instance of main panel
	 * @param removeSelected If <code>true</code> then selected objects
	 *   will be removed after copying
	 * @param clipboard Clipboard to which objects will be copied
	 * @param tree Tree with selection to be copied
	 * @param clipboardOwner Owner of the clipboard contents
	 * @param byDragging Copying is organized by drag and drop operation
	 */
	public void copyToClipboard(
			MainPanel mainPanel,
			boolean removeSelected, 
			Clipboard clipboard, 
			ProcedureTree tree,
			ClipboardOwner clipboardOwner,
			boolean byDragging) {
		
		TreePath selections[] = tree.getSelectionPaths();
		
		if ((selections == null) || (selections.length == 0)) {
			return;
		}

		Object owner = getHighestCommonOwner(mainPanel, selections);
		if (owner == null) {
			return;
		}
		
		String val = getSelectionString(selections, removeSelected, owner, mainPanel, tree);

		// The list is refilled only for drag copies. After a clipboard copy it stays empty, so a
		// paste skips the self-insertion and same-place checks.
		lastCopiedObjects.clear();
		if (val != null && byDragging) {
			for (int i = 0; i < selections.length; i++) {
				lastCopiedObjects.add(selections[i]);
			}
		}
		
		StringSelection stringSelection = new StringSelection(val);
		clipboard.setContents(stringSelection, clipboardOwner);
	}

	
	

	@Override
	public boolean importData(TransferSupport support) {
		Logging.info("ProcedureListTransferHandler:importData");
		
		TreePath targetPath;
		if (support.isDrop()) {
			if (canImport(support) == false) {
				return false;
			}
			
			// The cast holds because drops arrive on a JTree.
			targetPath = ((JTree.DropLocation)(support.getDropLocation())).getPath();
			
			if (targetPath == null) {
				// A drop with no path goes to the root.
				targetPath = new TreePath(
						new Object[] {
								tree.getModel().getRoot()
						});
			}
		} else {
			TreePath selections[] = tree.getSelectionPaths();
			if ((selections != null) && (selections.length != 0)) {
				// Pasting needs exactly one target row. With no selection, the paste goes to the
				// root.
				if (selections.length != 1) {
					JOptionPane.showMessageDialog(mainPanel, 
							LangSupportEditor.selectSinglePlaceToInsertElements());
					return false;
				}
				targetPath = selections[0];
			} else {
				targetPath = new TreePath(tree.getModel().getRoot());
			}
		}
		
		return importData(support.getTransferable(), targetPath, true);
	}


	
	/**
	 * Imports (inserts) data to tree in place indicated by the parameters
	 * @param transfarable Data to be inserted (imported)
	 * @param targetPath Path where it shall be inserted (must be correct for data type to import)
	 * @param importAfter Import data after selected components/element (or inside package)
	 * @return <code>true</code> if importing was successful
	 */
	public boolean importData(Transferable transfarable, TreePath targetPath, boolean importAfter) {
		
		mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Object path[] = targetPath.getPath();
			Object obj = getXMLObjectFromBuffer(transfarable);
			
			if (obj instanceof DataElement) {
				Procedure proc = ProcedureTree.procedure(path);
				if (proc == null) {
					return false;
				}
				return mainPanel.getEditDataElementsMainPanel().getTree().insertElement(
						path, (DataElement) obj, proc, importAfter);
			} else
				if (obj instanceof Procedure) {
					PackageElement pe = ProcedureTree.procedureOrPackage(path);
					// The new full name is the owner path plus ":" plus the short name. For
					// example, owner "a:b" and short name "p" give "a:b:p". An empty owner path
					// gives just "p".
					String pathToOwner = "";
					if (pe.isProcedure()) {
						pathToOwner = ((PackageElement) pe).getPathToOwner();
					} else 
					if (pe.isPackage()) {
						pathToOwner = ((ktm.lordui.data.Package) pe).getFullName();
					} else {
						throw new RuntimeException(LangSupportEditor.UnknownParrentElement());
					}
					((Procedure) obj).setFullName(
							pathToOwner.equals("") ?
									((Procedure) obj).getShortName()
									:
										(pathToOwner + ":" + ((Procedure) (obj)).getShortName()));
					mainPanel.getData().getProcedures().addPackageElement((Procedure) obj);
					return true;
				} else
					if (obj instanceof Object[]) {
						boolean dataElements = false;//there exist inserted data elements
						boolean procedures = false;//there exist inserted procedures (package elements)
						Object array[] = (Object[])obj;
						for (int i = 0; i < array.length; i++) {
							if (array[i] instanceof PackageElement) {
								procedures = true;
							}
							if (array[i] instanceof DataElement) {
								dataElements = true;
							}
						}
						// Procedures and data elements cannot be inserted together.
						if (procedures && dataElements) {
							JOptionPane.showMessageDialog(
									mainPanel, LangSupportEditor.CantLoadProcAndElements());
							return false;
						}
						if ((procedures == false) && (dataElements == false)) {
							return false;
						}
						
						if (procedures == true) {
							return importPackageElements(array, path);
						}
						if (dataElements == true) {
							Procedure proc = ProcedureTree.procedure(path);
							if (proc == null) {
								return false;
							}
							
							// Elements are inserted from last to first, each at the same target.
							// When each goes directly after the target, A,B,C inserted after X
							// ends as X,A,B,C.
							for (int i = array.length - 1; i >= 0; i--) {
								mainPanel.getEditDataElementsMainPanel().getTree().insertElement(
									path, (DataElement) array[i], proc, importAfter);
							}
							return true;
						}
						//should never occur
						throw new RuntimeException("???");
					}
			
			//nothing else could be inserted
			return false;
		} finally {
			// Runs even on an early return or an exception, so the cursor is always restored.
			mainPanel.setCursor(Cursor.getDefaultCursor());
			mainPanel.repaint();
		}
	}
	
	
	
	/**
	 * Imports package element to desired package
	 * @param instObjects Package elements to be inserted
	 * @param path Path to root package (where they will be inserted)
	 * @return <code>true</code> if insertion was successful
	 */
	private boolean importPackageElements(Object instObjects[], Object path[]) {
		int i;
		
		//locate the root package (where procedures are inserted compared to root package
		for (i = 0; i < path.length - 1; i++) {
			if (path[i+1] instanceof ktm.lordui.data.Package) {
				continue;
			}
			break;
		}
		ktm.lordui.data.Package rootInsertPackage = (ktm.lordui.data.Package) path[i];
		//would be copied object inserted inside of itself?
		for (i = 0; i < lastCopiedObjects.size(); i++) {
			Object curObj = lastCopiedObjects.get(i).getLastPathComponent();
			ktm.lordui.data.Package p = rootInsertPackage;
			while (p != null) {
				if (p == curObj) {
					JOptionPane.showMessageDialog(mainPanel,
							LangSupportEditor.CantInsertComponentAsSubcomponent());
					return false;
				}
				p = (ktm.lordui.data.Package) p.getParent();
			}
		}
		//skip inserting elements to the same packages
		boolean movedInPlace = true;
		// If every dragged path's parent is already the target package, nothing is inserted and
		// false is returned.
		if (lastCopiedObjects.size() == instObjects.length) {
			for (i = 0; i < instObjects.length; i++) {
				TreePath tp = lastCopiedObjects.get(i);
				if (
						(tp.getPathCount() > 1) && 
						(tp.getPathComponent(tp.getPathCount() - 2) == rootInsertPackage)) {
					continue;
				} else {
					movedInPlace = false;
					break;
				}
			}
			if (movedInPlace) {
				return false;
			}
		}
		//insert copied procedures
		for (i = 0; i < instObjects.length; i++) {
			// Prefixes are applied before the conflict check, so collisions are tested against the
			// final names.
			moveToPackage((PackageElement) instObjects[i], rootInsertPackage.getFullName());
		}
		//detect collisions
		boolean collisionsFound = false;
		for (i = 0; (collisionsFound == false) && (i < instObjects.length); i++) {
			if (isObjectInConflict((PackageElement) instObjects[i])) {
				collisionsFound = true;
				break;
			}
		}
		boolean overwriteCollisions = false;
		//collisions found - ask what to do with them
		if (collisionsFound == true) {
			int answ = JOptionPane.showConfirmDialog(
					mainPanel, 
					LangSupportEditor.CollisionFoundOverwrite(), 
					LangSupportEditor.OVERWRITE_COLISIONS_(), JOptionPane.YES_NO_CANCEL_OPTION);
			// showConfirmDialog returns 0 for yes and 1 for no. Cancel or closing the dialog
			// aborts the insert.
			if ((answ != 0) && (answ != 1)) {
				return false;
			}
			overwriteCollisions = (answ == 0);
		}
		//insert procedures
		for (i = 0; i < instObjects.length; i++) {
			integrateProcedure(
				rootInsertPackage,
				(PackageElement) instObjects[i],
				overwriteCollisions);
		}
		return true;
	}
	
	
	
	/**
	 * Moves package element to package with prefix
	 * @param obj Package element to be moved
	 * @param prefix New full name of object (its prefix)
	 */
	private void moveToPackage (PackageElement obj, String prefix) {
		// An empty prefix means the root, so names stay as they are. Prefix "a" turns "p" into
		// "a:p". Package children get the same prefix recursively, so "x:c" becomes "a:x:c".
		if (prefix.equals("")) {
			return;
		}
		obj.setFullName(prefix + ":" + obj.getFullName());
		
		if (obj.isPackage()) {
			for (int i = 0; i < ((ktm.lordui.data.Package) obj).elementsCount(); i++) {
				moveToPackage (((ktm.lordui.data.Package) obj).getElement(i), prefix);
			}
			return;
		}
	}
	
	/**
	 * Inserts procedure to package
	 * @param rootData Parent package, where it exists in compare from package rootObj, 
	 *   where it will be inserted
	 * @param insertObject Instance of last created package element, which should be 
	 *   copy inserted to package.
	 * @param overwriteCollisions Do we need overwriting when collision is found
	 */
	private void integrateProcedure(
			ktm.lordui.data.Package rootData, 
			PackageElement insertObject,
			boolean overwriteCollisions) {
		
		//taboo for further copy
		removeFromCopiedObjects(insertObject.getFullName());
		//find data element with same short name in package
		PackageElement existingObj = rootData.getElement(insertObject.getShortName());
		
		// When either side of a collision is a procedure, it is overwritten or skipped. When both
		// are packages, they are merged by integrating the children into the existing package.
		if (existingObj != null) {
			//disable any inserting of procedures to procedures
			if ((existingObj.isProcedure() || insertObject.isProcedure()) == true) {
				//handling collisions
				if (overwriteCollisions == true) {
					//remove procedure
					mainPanel.getData().getProcedures().removeElement(existingObj.getFullName());
					//is to be overwriten
					existingObj = null;
				} else {
					//prevent procedure from overwriting!
					return;
				}
			} else {
				//obj is package -> expand children right here
				for (int i = 0; i < ((ktm.lordui.data.Package) insertObject).elementsCount(); i++) {
					integrateProcedure(
							(ktm.lordui.data.Package) existingObj, 
							((ktm.lordui.data.Package) insertObject).getElement(i),
							overwriteCollisions);
				}
				return;
			}
		}
		
		//update object full name;
		String name = insertObject.getShortName();
		// Direct children of the root keep only their short name.
		if (rootData != tree.getModel().getRoot()) {
			name = rootData.getFullName() + ":" + name;
		}
		insertObject.setFullName(name);
		//insert objest do root package
		mainPanel.getData().getProcedures().addPackageElement(insertObject);
	}

		
	/**
	 * Removes all taboo entries from clipboard-copy list regarding desired object
	 * @param fullName Full name of the object, which being pasted and shall be removed
	 * from list of object for future copying
	 */
	private void removeFromCopiedObjects(String fullName) {
		// Iterates backwards so that removing an entry does not shift indexes that have not been
		// visited yet.
		for (int i = lastCopiedObjects.size() - 1; i >= 0; i--) {
			if (((PackageElement) lastCopiedObjects.get(i).getLastPathComponent()).
					getFullName().
					equals(fullName)) {
				lastCopiedObjects.remove(i);
			}
		}
	}
	
	/**
	 * Tests if object has name conflict with objects already existing in project
	 * @param obj Object to be tested
	 * @return <code>true</code> if object has conflict with already existing procedures
	 *   or packages
	 */
	private boolean isObjectInConflict(PackageElement obj) {
		// Packages are also checked recursively through all nested elements.
		if (mainPanel.getData().getProcedures().getObjectInConflictWhileInserting(obj) != null) {
			return true;
		}
		
		if (obj.isPackage()) {
			ktm.lordui.data.Package p = (ktm.lordui.data.Package) obj;
			//test inner package elements
			for (int i = 0; i < p.elementsCount(); i++) {
				if (isObjectInConflict(p.getElement(i))) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	

	/**
	 * Returns XML object saved in clipboard buffer
	 * @param contents Content to be loaded as XML object
	 * @return Object found in clipboard buffer as xml representation
	 */
	private Object getXMLObjectFromBuffer(Transferable contents) {
		try {
			if (contents.isDataFlavorSupported(DataFlavor.stringFlavor) == false) {
				return null;
			}
			String procXML = (String) contents.getTransferData(DataFlavor.stringFlavor);
			
			// null means the string is not loadable XML, so nothing is imported.
			FlagaXML xmlDE = XML_JDOM_Flag.loadDataElement(procXML);
			if (xmlDE == null) {
				return null;
			}
			
			LoadXMLObject loadObject = new LoadXMLObject(null, 2);
			return new ProjectXML_IO_Load(mainPanel.getData()).loadElement(
					xmlDE, 
					mainPanel.getData(), 
					"", 
					loadObject);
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
	 * Intentionally empty.
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void drop(DropTargetDropEvent e) {
		if (e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			//check if inside or outside of row
			int closestRowMult2 = insertBeforeRowNoMult2(e.getLocation());
			// Decodes the value from insertBeforeRowNoMult2. 7 gives inside row 3. -1 also comes
			// out as "inside" with row 0, so the >= 0 test below is what rejects it.
			boolean insertInto = ((closestRowMult2 % 2) != 0);
			int rowNo = closestRowMult2 / 2;
			
			if (closestRowMult2 >= 0) {
				boolean insertBefore = true;
				//insert to closest row (error only on last row)
				TreePath tp;
				if (draggedObjectsType == DRAGGED_OBJECTS_PACKAGE_ELEMENTS) {
					if (insertInto) {
						tp = tree.getPathForRow(rowNo);
					} else 
					if ((rowNo == 0) && (insertBefore == true)) {
						tp = new TreePath(tree.getModel().getRoot());
					} else
					if (rowNo >= tree.getRowCount()) {
						tp = new TreePath(tree.getModel().getRoot());				
					} else {
						// The drop target is the deepest package shared by this row and the row
						// above. Row 0 is handled earlier, so rowNo - 1 is always a valid row
						// here.
						TreePath tp1 = tree.getPathForRow(rowNo);
						TreePath tp2 = tree.getPathForRow(rowNo + (insertBefore ? -1 : 1));
						Object []p1 = tp1.getPath();
						Object []p2 = tp2.getPath();
						List<Object> common = new LinkedList<Object>();
						for (int i = 0; i < Math.min(p1.length, p2.length); i++) {
							if (p1[i] == p2[i]) {
								common.add(p1[i]);
							}
						}
						tp = new TreePath(common.toArray(new Object[common.size()]));
					}
				} else {
					//DRAGGED_OBJECTS_DATA_ELEMENTS / DRAGGED_OBJECTS_UNKNOWN
					if ((insertInto == false) && (rowNo > 0)) {
						// For data elements, "before row n" becomes "after row n-1", so
						// importAfter is true. Row 0 keeps the before insertion.
						insertBefore = false;rowNo--;
					}
					tp = tree.getPathForRow(rowNo);
				}
				
				if (tp != null) {
					// The drop is a copy if the copy bit is set. Any other action is treated as a
					// move.
					if ((e.getDropAction() & DnDConstants.ACTION_COPY) != 0) {
						e.acceptDrop(DnDConstants.ACTION_COPY);
					} else {
						e.acceptDrop(DnDConstants.ACTION_MOVE);
					}
					// insertBefore is inverted because importData expects an "after" flag.
					boolean result = importData(e.getTransferable(), tp, !insertBefore);
					e.dropComplete(result);
				} else {
					e.rejectDrop();
				}
			} else {
				e.rejectDrop();
			}
		} else {
			e.rejectDrop();
		}
		// Resetting this forces the next dragOver to redraw the mark.
		highlightedRow = -1;
	}
	
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		int closestRowMult2 = insertBeforeRowNoMult2(dtde.getLocation());
		boolean insertInto = ((closestRowMult2 % 2) != 0);
		int rowNo = closestRowMult2 / 2;
		
		Graphics g = tree.getGraphics();
		//if color was changed compared to previous position then update screen
		if ((highlightedRow != rowNo) || (highlightedRowInto != insertInto)) {
			//remove old marks from screen
			if (dirtyRegion != null) {
				tree.paintImmediately(dirtyRegion);
			}
			//highlight a new row with new color
			highlightedRow = rowNo;
			highlightedRowInto = insertInto;
			
			if (closestRowMult2 >= 0) {
				boolean insertBefore = true;
				// A value of 2 * rowCount means below the last row. The mark is then drawn under
				// the last row instead of above a row that doesn't exist.
				if (rowNo == tree.getRowCount()) {
					insertBefore = false;
					rowNo--;
				}
				
				Rectangle firstRowRect = tree.getRowBounds(rowNo);
				if (firstRowRect != null) {
					//draw the border around the area to highlight
					if (insertInto) {
						dirtyRegion = firstRowRect;
					} else
					if (insertBefore) {
						// A 3-pixel strip centred on the top edge of the row.
						dirtyRegion = new Rectangle(firstRowRect.x, firstRowRect.y - 1, firstRowRect.width, 3);
					} else {
						dirtyRegion = new Rectangle(firstRowRect.x, 
								firstRowRect.y + firstRowRect.height - 1, firstRowRect.width, 3);
					}
					g.setColor(highlightColor);
					g.fillRect(
							(int)dirtyRegion.getX(),
							(int)dirtyRegion.getY(),
							(int)dirtyRegion.getWidth(),
							(int)dirtyRegion.getHeight());
				}
			}
		}
	}
	
	@Override
	public void dragExit(DropTargetEvent dte) {
		if (dirtyRegion != null) {
			tree.paintImmediately(dirtyRegion);
		}
		highlightedRow = -1;
		draggedObjectsType = DRAGGED_OBJECTS_UNKNOWN;
	}

	@Override
	public void dragEnter(DropTargetDragEvent e) {
		if (e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			checkDragType(e.getTransferable());
			
			// Both move and copy are accepted. The actual choice is made in drop.
			e.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
		} else {
			e.rejectDrag();
		}
	}
	
	
	/**
	 * Returns row to insert to
	 * @param location Location, for which it is detected, closest row number
	 * @return Row number multiplied by two ad added +1 when location belongs inside
	 *   of row. (Row is only above row if returned number is even)
	 */
	private int insertBeforeRowNoMult2(Point location) {
		// Encodes a drop position as one int: twice the row number, plus 1 when the drop goes
		// inside that row. For example, 6 means before row 3, 7 means inside row 3, and 8 means
		// before row 4, which is below row 3. -1 means no drop is possible here.
		int closestRow = tree.getClosestRowForLocation((int)location.getX(), (int)location.getY());
		if (closestRow == -1) {
			return -1;
		}
		Rectangle rowArea = tree.getRowBounds(closestRow);
		TreePath tp = tree.getPathForRow(closestRow);
		// The root row (path length 1) always maps to 0, which means before row 0.
		if (tp.getPathCount() <= 1) {
			return 0;
		}
		// Both checks depend on draggedObjectsType, so the same location can map differently for
		// data elements and package elements.
		boolean mayAddToLast = canImport(tp.getLastPathComponent());
		boolean mayAddToPreLast = canImport(tp.getPathComponent(tp.getPathCount() - 2));
		
		if (mayAddToLast == true) {
			//package
			if (mayAddToPreLast == true) {
				// A row that can take children and whose parent can also take them is split into
				// quarters. With y=32 and height=16, y<36 means before the row, y<=44 means inside
				// it, and anything lower means after it.
				if (rowArea.y + rowArea.height / 4 > location.getY()) {
					return 2 * closestRow;
				}
				if (rowArea.y + rowArea.height * 3 / 4 >= location.getY()) {
					return 2 * closestRow + 1;
				}
				return 2 * (closestRow + 1);
			} else {
				return 2 * closestRow + 1;
			}
		} else {
			//data element
			if (mayAddToPreLast == true) {
				// A row that cannot take children but whose parent can is split in half. The upper
				// half means before the row and the lower half means after it.
				if (rowArea.y + rowArea.height / 2 > location.getY()) {
					return 2 * closestRow;
				}
				return 2 * (closestRow + 1);
			} else {
				return -1;
			}
		}
	}
		
	@Override
	protected Transferable createTransferable(JComponent c) {
		// This message stays visible until exportDone hides it.
		mainPanel.getSouthBar().showMessage(LangSupportEditor.ReferenceWonUpdateUseRename(), -1);
		
		ProcedureTree tree = (ProcedureTree) c;
		TreePath paths[] = tree.getSelectionPaths();
		
		// Returns null for an empty or unexportable selection, so paths is non-null past this
		// point.
		if (mayExportSelection(tree) == false) {
			return null;
		}

		// The drag type comes from the first selection only. Mixed owners are already rejected by
		// mayExportSelection.
		if (paths.length > 0) {
			if (paths[0].getLastPathComponent() instanceof DataElement) {
				draggedObjectsType = DRAGGED_OBJECTS_DATA_ELEMENTS;
			} else {
				draggedObjectsType = DRAGGED_OBJECTS_PACKAGE_ELEMENTS;
			}
		}
		
		Object owner = getHighestCommonOwner(mainPanel, paths);
		
		String val = getSelectionString(paths, false, owner, mainPanel, tree);

		if (val != null) {
			lastCopiedObjects.clear();
			for (int i = 0; i < paths.length; i++) {
				lastCopiedObjects.add(paths[i]);
			}
		} 
		return new LorduiStringTransfarable(val);
	}
	
	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// For a move, the originals are removed once the drop has been handled. Entries removed
		// from the list by integrateProcedure are kept.
		if ((action & TransferHandler.MOVE) == TransferHandler.MOVE) {
			while (lastCopiedObjects.isEmpty() == false) {
				ProceduresTreeOperations.removeObjects(mainPanel, tree, lastCopiedObjects.remove(0));
			}
		}				
		lastCopiedObjects.clear();
		mainPanel.getSouthBar().hideMessage();
		draggedObjectsType = DRAGGED_OBJECTS_UNKNOWN;
	}
	
	@Override
	public boolean canImport(TransferSupport support) {
		if (support.isDataFlavorSupported(DataFlavor.stringFlavor) == false) {
			return false;
		}
		
		JTree.DropLocation dl = (JTree.DropLocation)support.getDropLocation();
		TreePath tp =  dl.getPath();
		Object owner = (tp == null) ? null : tp.getLastPathComponent();

		return canImport(owner);
	}
		
	/**
	 * @param targetObject Object to which we wish to import package element or data element
	 * @return <code>true</code> if data element/package element can be inserted to the
	 *   specified object.
	 */
	private boolean canImport(Object targetObject) {
		// Data elements and the unknown type need a non-null, editable target. A data element
		// target is accepted only if it also owns data elements. Known data elements additionally
		// need a Procedure or an owner as target.
		if ((targetObject != null) && 
				((draggedObjectsType == DRAGGED_OBJECTS_DATA_ELEMENTS) ||
						(draggedObjectsType == DRAGGED_OBJECTS_UNKNOWN))) {
			if (targetObject instanceof DataElementsOwner) {
				if (((DataElementsOwner) targetObject).userMayEditElements() == false) {
					return false;
				}
			}
			if ((targetObject instanceof DataElement) && 
					(targetObject instanceof DataElementsOwner == false)) {
				return false;
			}
			if (draggedObjectsType == DRAGGED_OBJECTS_DATA_ELEMENTS) {
				if (	
						(
								(targetObject instanceof Procedure) 
								||
								(targetObject instanceof DataElementsOwner)
						)
						== 
						false) 
				{
					return false;
				} else {						
					return true;
				}
			} else {
				return true;
			}
		} else 
		if (draggedObjectsType == DRAGGED_OBJECTS_PACKAGE_ELEMENTS) {
			//is drop on root as only one of it's components?
			if (targetObject == null) {
				return true;
			}
			return targetObject instanceof ktm.lordui.data.Package;
		} else
		if ((draggedObjectsType == DRAGGED_OBJECTS_PACKAGE_ELEMENTS) ||
				(draggedObjectsType == DRAGGED_OBJECTS_UNKNOWN)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY_OR_MOVE;
	}

	
	@Override
	public String toString() {
		return getClass().getName();
	}
	
	/**
	 * Returns string representation of data element or selected package elements
	 * @param selections Selected tree objects
	 * @param removeSelected Should we remove selected data elements or package elements
	 * @param owner Are we selecting data elements or package elements (they can't be mixed).
	 *   This parameters is one of owners elements.
	 * @param mainPanel Instance of main panel
	 * @param tree Procedures tree where elements were selected
	 * @return String representation of selected elements. Null is returned when conversion
	 *   failed for some reason.
	 */
	private static String getSelectionString(
			TreePath[] selections,
			boolean removeSelected,
			Object owner,
			MainPanel mainPanel,
			ProcedureTree tree) {
		// All selected items are serialized inside one LorduiExportData flag.
		SaveXMLData xmlSaver =
				new SaveXMLData(null, false, null);
		try {
			xmlSaver.openFlag("LorduiExportData");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if (owner instanceof DataElementsOwner) {
			for (int i = 0; i < selections.length; i++) {
				Object path[] = selections[i].getPath();
				
				// Only selections whose parent owns data elements are saved. Other selections are
				// skipped.
				if (path[path.length - 2] instanceof DataElementsOwner) {
					DataElement element = 
							(DataElement) ProcedureTree.selectedObject(path);
					DataElementsOwner elementOwner = 
							(DataElementsOwner) path[path.length - 2];
					
					ProjectXML_IO_Save io = new ProjectXML_IO_Save(mainPanel.getData(), "");
					try {
						element.saveAsXML(xmlSaver, io);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
					// Each data element is removed right after it is saved, by its current index
					// in its owner.
					if (removeSelected == true) {
						ProcedureContentPopup.remove(
								elementOwner.indexOf(element),
								elementOwner,
								mainPanel,
								path,
								tree);
					}
				}
			}
		} else {
			for (int i = 0; i < selections.length; i++) {
				PackageElement pe = 
						(PackageElement) selections[i].getLastPathComponent();
				try {
					new ProjectXML_IO_Save(mainPanel.getData(), "").saveAsXML(xmlSaver, pe);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			// Package elements are removed only after all of them are saved. Paths that no longer
			// exist are skipped, because removing an earlier selected package already took its
			// selected descendants with it.
			if (removeSelected) {
				for (int i = 0; i < selections.length; i++) {
					Object path[] = selections[i].getPath();						
					if (tree.objectExists(path) == false) {
						continue;
					}
					PackageElement elementToRemove = 
							(PackageElement) path[path.length - 1];
					ktm.lordui.data.Package objOwner = 
							(ktm.lordui.data.Package) path[path.length - 2];
					ProcedureContentPopup.remove(
							objOwner.indexOf(elementToRemove),
							objOwner,
							mainPanel,
							path,
							tree);
				}
			}
		}
		try {
			xmlSaver.closeFlag("LorduiExportData");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return xmlSaver.getResultString();
	}

	
	/**
	 * Returns owner of package/data element which is lowers compared to tree structure
	 * of only package elements or objects to which they belong.
	 * @param msgOwner Component used for message rendering
	 * @param selections Package elements or data elements which are selected (not both at same
	 *   foldering in tree
	 * @return Owner object or null (when there does not exist one owner of package elements
	 *   or owner of data elements can't be edited (then message is showed) or when selected
	 *   package elements or data elements aren't oldered in one folder).
	 */
	private static Object getHighestCommonOwner(Component msgOwner, TreePath[] selections) {
		Object owner = null;
		for (int i = 0; i < selections.length; i++) {
			// Uses the same owner rules as mayExportSelection, but shows a message before
			// returning null.
			Object selOwner = selections[i].getPathComponent(selections[i].getPathCount() - 2);
			if (i == 0) {
				owner = selOwner;
			} else {
				if (
						((selOwner instanceof ktm.lordui.data.Package) && 
								(owner instanceof ktm.lordui.data.Package))
						==
						false
					) {
					if (owner != selOwner) {
						JOptionPane.showMessageDialog(
								msgOwner,
								LangSupportEditor.SelectDataElementsOrPackageElements());
						return null;
					}
				}
			}
			if (
					(selOwner instanceof DataElementsOwner) && 
					(
							((DataElementsOwner)selOwner).userMayEditElements()
							==
							false
					)
				) {
					JOptionPane.showMessageDialog(
						msgOwner,
						LangSupportEditor.CantExportThatObject());
					return null;
			}
		}
		return owner;
	}

	/**
	 * Checks drag type for current transfarable. Check is made only if dragged type yet
	 * wasn't detected.
	 * @param transferable Transferable object caught from drag and drop operation
	 */
	private void checkDragType(Transferable transferable) {
		// The type is detected once per drag and reset in dragExit and exportDone.
		if (draggedObjectsType != DRAGGED_OBJECTS_UNKNOWN) {
			return;
		}
		String flagName;
		String procXML;
		try {
			if ((transferable != null) && 
					transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				procXML = (String) transferable.getTransferData(DataFlavor.stringFlavor);
				flagName = XML_JDOM_Flag.getFirstSubflagName(procXML);
				// A first subflag of "ProcedureElement" marks data elements. Any other flag is
				// treated as package elements.
				if (flagName.equals("ProcedureElement")) {
					draggedObjectsType = DRAGGED_OBJECTS_DATA_ELEMENTS;
				} else {
					draggedObjectsType = DRAGGED_OBJECTS_PACKAGE_ELEMENTS;
				}
			} 									
		} catch (UnsupportedFlavorException e) {
			//ignore - no info
		} catch (IOException e) {
			//ignore - no info
		}
	}
}
