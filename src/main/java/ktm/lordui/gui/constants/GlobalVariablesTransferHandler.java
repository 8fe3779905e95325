/*
 * Copies, cuts, drags and pastes entries of the constants tree by writing the selected nodes as
 * XML text inside a LorduiExportVariables element, then on import loading that text back into
 * objects and merging them into the tree model. Each successful export records the selected paths
 * in lastCopiedObjects. Import reads that list to refuse pasting a package into itself and to
 * ignore a move onto the same parent, and it drops entries as matching names are integrated. After
 * a move, exportDone deletes whatever is still recorded, so the list links the two halves of a cut
 * or drag.
 */
package ktm.lordui.gui.constants;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import ktm.lordui.Logging;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.LorduiStringTransfarable;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.io.xml.LoadXMLObject;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.io.xml.XML_JDOM_Flag;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.xml.FlagaXML;

public class GlobalVariablesTransferHandler extends TransferHandler implements ClipboardOwner, FileDrop.StringListener{

	private static final long serialVersionUID = 1L;
	private JTree tree;
	private MainPanel mainPanel;
	/**
	 * Paths from the latest copy or drag export. importConstants reads them for its checks,
	 * removeFromCopiedObjects trims them during integration, and exportDone drains them to delete
	 * moved nodes.
	 */
	private List<TreePath> lastCopiedObjects;
	
	public GlobalVariablesTransferHandler(JTree tree, MainPanel mainPanel) {
		super();
		this.mainPanel=mainPanel;
		this.tree=tree;
		lastCopiedObjects=new LinkedList<TreePath>();
	}

	@Override
	public void exportToClipboard(JComponent comp, Clipboard clipboard,
			int action) throws IllegalStateException {
		Logging.info("GlobalVariablesTransferHandler:exportToClipboard");
		this.mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			// Clearing first means that if serialisation fails and the list is not refilled, the
			// following exportDone deletes nothing.
			if (action==TransferHandler.MOVE) this.lastCopiedObjects.clear();
			copyToClipboard(mainPanel, action==TransferHandler.MOVE, clipboard, this.tree, this);
			// A cut removes the recorded nodes right after the clipboard is set; a plain copy
			// leaves the list for a later paste to check against.
			if (action==TransferHandler.MOVE) exportDone(comp, null, action);
		}finally{
			this.mainPanel.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	@Override
	public void lostOwnership(Clipboard arg0, Transferable arg1) {
		
	}

	/**
	 * Accepts the selection when every selected node has the same parent as the first, or when the
	 * parents differ but both are packages. Example: constants under packages A and B pass, while
	 * a constant under A and one under a non-package parent fail unless that parent is A itself.
	 */
	public boolean mayExportSelection(JTree tree){
		TreePath[] selections = tree.getSelectionPaths();
		if (selections==null || selections.length==0) return false;
		ClickerObjectInterface owner=null;
		for (int i = 0; i < selections.length; i++) {
			ClickerObjectInterface selOwner = (ClickerObjectInterface)selections[i].getPathComponent(selections[i].getPathCount()-2);
			if (i==0){
				owner=selOwner;
			}else{
				if (!selOwner.isPackage() || !owner.isPackage()){
					if (owner!=selOwner) return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Puts the serialised selection on the given clipboard as plain text; on success the selection
	 * replaces lastCopiedObjects.
	 */
	public void copyToClipboard(MainPanel mainPanel, boolean removeSelected, Clipboard clipboard, JTree tree, ClipboardOwner clipboardOwner){
		TreePath[] selections = tree.getSelectionPaths();
		if (selections==null || selections.length==0) return;
        
        // Shows a message dialog when the selection mixes parents that are not all packages.
        Object owner = getHighestCommonOwner(mainPanel, selections);

		String val = getSelectionString(selections, removeSelected, owner, mainPanel, tree);
		if (val != null) {
			this.lastCopiedObjects.clear();
			for (int i = 0; i < selections.length; i++) {
				this.lastCopiedObjects.add(selections[i]);
			}
		}
        
        StringSelection stringSelection = new StringSelection(val);
        clipboard.setContents(stringSelection, clipboardOwner);
	}

	@Override
	public boolean stringDropped(String textDropped, Point dropLocation) {
		TreePath[] selections = tree.getSelectionPaths();
		if (selections!=null && selections.length>1 ){
			JOptionPane.showMessageDialog(mainPanel, LangSupportEditor.selectSinglePlaceToInsertElements());
			return false;
		}
		
		TreePath targetPath;		
		if (dropLocation!=null){
			targetPath = tree.getPathForLocation(dropLocation.x, dropLocation.y);
			if (targetPath==null) targetPath = new TreePath(tree.getModel().getRoot());
		}else{
			targetPath = (selections==null || selections.length==0)?new TreePath(tree.getModel().getRoot()):selections[0];
		}
		
		this.mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			Object[] path = targetPath.getPath();
			
			// Only an export string parses to an Object[] of constants or packages; null or any
			// other result ends the drop with false.
			Object obj=getXMLObjectFromBuffer(textDropped);
			if (!(obj instanceof Object[])){
				return false;
			}
			Object[] instObjects = (Object[])obj;
			
			return importConstants(instObjects, path);
		} catch (IOException e) {
			return false;
		}finally{
			this.mainPanel.setCursor(Cursor.getDefaultCursor());
			this.mainPanel.repaint();
		}
	}
	
	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		Logging.info("GlobalVariablesTransferHandler:importData");

		TreePath targetPath;		
		if (support.isDrop()){
			if(!canImport(support)) {
				return false;
			}
			targetPath = ((JTree.DropLocation) support.getDropLocation()).getPath();
			if (targetPath==null) targetPath = new TreePath(tree.getModel().getRoot());
		}else{
			TreePath[] selections = tree.getSelectionPaths();
			if (selections==null || selections.length==0){
				targetPath = new TreePath(tree.getModel().getRoot());
			}else if(selections.length==1){
				targetPath = selections[0];
			}else{
				JOptionPane.showMessageDialog(mainPanel, LangSupportEditor.selectSinglePlaceToInsertElements());
				return false;
			}
		}
		
		this.mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			Object[] path = targetPath.getPath();
			
			// Yields null when the transfer has no string flavour or can't be read, which then
			// fails the instanceof test.
			Object obj=getXMLObjectFromBuffer(support.getTransferable());
			if (!(obj instanceof Object[])){
				return false;
			}
			Object[] instObjects = (Object[])obj;
			
			return importConstants(instObjects, path);
		} finally {
			this.mainPanel.setCursor(Cursor.getDefaultCursor());
			this.mainPanel.repaint();
		}
	}
	
	
	/**
	 * Merges the loaded objects into the deepest package on path. Returns false when the target
	 * lies inside a copied node, when the objects would land back in their own parent, or when the
	 * user cancels the collision dialog.
	 */
	private boolean importConstants(Object[] instObjects, Object[] path) {
		int pkgIndex=0;
		// Advances while the next node is a package, so dropping on a constant inserts into its
		// parent. Example: path [root, A, B, c] with packages A and B and a constant c stops at
		// pkgIndex 2, choosing B.
		while (pkgIndex<(path.length-1) && ((ClickerObjectInterface)path[pkgIndex+1]).isPackage()){
			pkgIndex++;
		}
		
		ConstantsPackage rootInsertPackage = (ConstantsPackage)path[pkgIndex];
		
		// Walks the target's colon-separated full name from the root one segment at a time. If any
		// segment resolves to a copied node, the target is that node or inside it. Example: target
		// A:B with A copied matches at segment A.
		for (int i = 0; i < lastCopiedObjects.size(); i++) {
			Object curObj = lastCopiedObjects.get(i).getLastPathComponent();
			ConstantsPackage p = (ConstantsPackage)tree.getModel().getRoot();
			String[] insertPackagePath = rootInsertPackage.getFullName().split(":");
			for (int j = 0; p!=null && j < insertPackagePath.length; j++) {
				ClickerObjectInterface obj = p.getElement(insertPackagePath[j]);
				if (obj == curObj){
					JOptionPane.showMessageDialog(mainPanel, LangSupportEditor.CantInsertComponentAsSubcomponent());
					return false;
				}
				// A missing or non-package segment ends the walk, since no deeper node can exist.
				if (obj==null || !obj.isPackage()){
					p=null;
				}else{
					p=(ConstantsPackage)obj;
				}
			}
		}
		
		// The size check keeps get(i) in range. The import counts as in place when each of the
		// first instObjects.length recorded paths has rootInsertPackage as its direct parent, and
		// such a move is refused as a no-op.
		boolean movedInPlace=lastCopiedObjects.size()>=instObjects.length;
		for (int i = 0; movedInPlace && i < instObjects.length; i++) {
			TreePath tp = lastCopiedObjects.get(i);
			if (!(tp.getPathCount()>1 && tp.getPathComponent(tp.getPathCount()-2)==rootInsertPackage)){
				movedInPlace = false;
			}
		}
		if (movedInPlace) return false;
		
		
		boolean collisionsFound=false;
		// Names get the target prefix before the conflict check, so lookups compare against where
		// the objects will land.
		for (int i = 0; i < instObjects.length; i++) {
			moveToPackage((ClickerObjectInterface)instObjects[i], rootInsertPackage.getFullName());
		}
		
		for (int i = 0; !collisionsFound && i < instObjects.length; i++) {
			if (isObjectInConflict((ClickerObjectInterface)instObjects[i])) {
				collisionsFound=true;
			};
		}
		
		boolean overwriteCollisions=false;
		if (collisionsFound){
			// Yes replaces conflicting entries, No keeps the existing ones and skips the incoming
			// ones, and Cancel or closing the dialog aborts the whole import before anything
			// changes.
			int answ = JOptionPane.showConfirmDialog(mainPanel, LangSupportEditor.CollisionFoundOverwrite(), LangSupportEditor.OVERWRITE_COLISIONS_(), JOptionPane.YES_NO_CANCEL_OPTION);
			if (answ!=JOptionPane.YES_OPTION && answ!=JOptionPane.NO_OPTION) return false;
			overwriteCollisions=answ==JOptionPane.YES_OPTION;
		}
		
		for (int i = 0; i < instObjects.length; i++) {
			integrateProcedure(rootInsertPackage, (ClickerObjectInterface)instObjects[i], overwriteCollisions);
		}
		
		return true;
	}

	/**
	 * Prepends prefix and a colon to obj's full name and, for a package, recurses into each child
	 * with the same prefix. An empty prefix leaves names unchanged. Example: prefix A:B turns x
	 * into A:B:x.
	 */
	private void moveToPackage(ClickerObjectInterface obj, String prefix){
		if (prefix.equals("")) return;
		obj.setFullName(prefix+":"+obj.getFullName());
		if (obj.isPackage()){
			for (int i = 0; i < ((ConstantsPackage)obj).getSize(); i++) {
				moveToPackage(((ConstantsPackage)obj).getElement(i), prefix);
			}
		}else{
			return;
		}
	}
	
	
	/**
	 * Adds insertObject under rootData. When a same-named node exists and both are packages, the
	 * children merge recursively; any other clash is skipped unless overwriting, which first
	 * removes the existing entry.
	 */
	private void integrateProcedure(ConstantsPackage rootData, ClickerObjectInterface insertObject, boolean overwriteCollisions){
		// exportDone deletes by full name, so a recorded node sharing this name would otherwise
		// take the freshly inserted node with it after a move.
		removeFromCopiedObjects(insertObject.getFullName());
		ClickerObjectInterface existingObj=rootData.getElement(insertObject.getShortName());
		if (existingObj!=null){
			if (existingObj.isPackage() && insertObject.isPackage()){
				for (int i = 0; i < ((ConstantsPackage)insertObject).getSize(); i++) {
					integrateProcedure((ConstantsPackage)existingObj, ((ConstantsPackage)insertObject).getElement(i), overwriteCollisions);
				}
				return;
			}
			if (!overwriteCollisions) return;
			((ConstantsTree)tree.getModel()).removeConstant(existingObj.getFullName());
			existingObj = null;
		}
		
		String name = insertObject.getShortName();
		// Children of the root carry no prefix. Example: x into package A:B becomes A:B:x, while x
		// into the root stays x.
		if (rootData!=tree.getModel().getRoot()) name=rootData.getFullName()+":"+name;
		insertObject.setFullName(name);
		
		((ConstantsTree)tree.getModel()).addConstant(insertObject);
	}
	
	private void removeFromCopiedObjects(String fullName) {
		// Iterating backwards keeps indices valid while entries are removed.
		for (int i = this.lastCopiedObjects.size()-1; i >= 0; i--) {
			if (((ClickerObjectInterface)this.lastCopiedObjects.get(i).getLastPathComponent()).getFullName().equals(fullName)){
				this.lastCopiedObjects.remove(i);
			}
		}
	}

	/**
	 * Reports a conflict when obj or any of its descendants would clash with an existing node.
	 */
	private boolean isObjectInConflict(ClickerObjectInterface obj) {
		if (getObjectInConflictWhileInserting(obj)!=null) return true;
		if (obj.isPackage()){
			ConstantsPackage p = (ConstantsPackage)obj;
			for (int i = 0; i < p.getSize(); i++) {
				if (isObjectInConflict(p.getElement(i))) return true;
			}
		}else{
			return false;
		}
		return false;
	}

	/**
	 * Resolves pe's full name against the current tree. Returns null when a package on the way is
	 * missing, when the final name is free, or when both nodes are packages that can merge.
	 * Otherwise it returns the blocking node. Example: for A:x where A is a constant, A is
	 * returned.
	 */
	public ClickerObjectInterface getObjectInConflictWhileInserting(ClickerObjectInterface pe){
		String[] namePath = pe.getFullName().split(":");
		ConstantsPackage p=(ConstantsPackage)tree.getModel().getRoot();
		for (int i = 0; i < namePath.length-1; i++) {
			ClickerObjectInterface subP = p.getElement(namePath[i]);
			if (subP==null) return null;
			if (!subP.isPackage()) return subP;
			p = (ConstantsPackage)subP;
		}
		ClickerObjectInterface targetObj = p.getElement(namePath[namePath.length-1]);
		if (targetObj==null) return null;
		if (targetObj.isPackage() && pe.isPackage()) return null;
		return targetObj;
	}
	
	private Object getXMLObjectFromBuffer(Transferable contents)  {
		try {
			if (!contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				return null;
			}
			
			String procXML=(String)(contents.getTransferData(DataFlavor.stringFlavor));
			return getXMLObjectFromBuffer(procXML);
		} catch (UnsupportedFlavorException e) {
			System.out.println(e);
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			return null;
		}
	}
	
	private Object getXMLObjectFromBuffer(String procXML) throws IOException  {
			FlagaXML xmlDE = XML_JDOM_Flag.loadDataElement(procXML);
			// Null means the text is not an export, and the callers reject it.
			if (xmlDE==null){
				return null;
			}
			
			LoadXMLObject loadObject = new LoadXMLObject(null, 2);
			
			return new ProjectXML_IO_Load(this.mainPanel.getData()).loadElement(xmlDE, this.mainPanel.getData(), "", loadObject);
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		this.mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try{
		
	        JTree tree = (JTree)c;
	        TreePath[] paths = tree.getSelectionPaths();
	        if (!mayExportSelection(tree)) return null;
	        
	        Object owner = getHighestCommonOwner(this.mainPanel, paths);

			String val = getSelectionString(paths, false, owner, this.mainPanel, tree);
			if (val != null) {
				this.lastCopiedObjects.clear();
				for (int i = 0; i < paths.length; i++) {
					this.lastCopiedObjects.add(paths[i]);
				}
			}
	        
	        return new LorduiStringTransfarable(val);
		}finally{
			this.mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	
    /**
     * After a move, deletes from the model each node that is still recorded, by full name. Entries
     * dropped during integration survive. The list is emptied whatever the action.
     */
    protected void exportDone(JComponent source, Transferable data, int action) {
    	if ( (action & TransferHandler.MOVE)==TransferHandler.MOVE) {
            ConstantsTree model = (ConstantsTree)tree.getModel();
            while (!this.lastCopiedObjects.isEmpty()){
            	TreePath tp = this.lastCopiedObjects.remove(0);
            	ClickerObjectInterface element = (ClickerObjectInterface)tp.getLastPathComponent();
	            model.removeConstant(element.getFullName());
            }
    	}
    	this.lastCopiedObjects.clear();
    }

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		// Plain text is all import needs, because it parses the XML string.
		if (!support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return false;
		}
		return true;
	}
	
	public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

	public String toString() {
		return getClass().getName();
	}
	
	/**
	 * Writes each selected node as XML inside a LorduiExportVariables element and returns the
	 * text. It returns null if writing a node or the closing tag fails.
	 */
	private static String getSelectionString(TreePath[] selections, boolean removeSelected, Object owner, MainPanel mainPanel, JTree tree){
        
		SaveXMLData xmlSaver = new SaveXMLData(null, false, null);
		try {
			xmlSaver.openFlag("LorduiExportVariables");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		for (int i = 0; i < selections.length; i++) {
			
			ClickerObjectInterface var = (ClickerObjectInterface)selections[i].getLastPathComponent();
			try {
				new ProjectXML_IO_Save(mainPanel.getData(), "").saveGlobalVariables(xmlSaver, var);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		try {
			xmlSaver.closeFlag("LorduiExportVariables");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return xmlSaver.getResultString();
	}

	/**
	 * Returns the first selection's parent when the selection passes the same parent rule as
	 * mayExportSelection; otherwise it shows a message and returns null.
	 */
	private static Object getHighestCommonOwner(Component msgOwner, TreePath[] selections) {
		ClickerObjectInterface owner=null;
		for (int i = 0; i < selections.length; i++) {
			ClickerObjectInterface selOwner = (ClickerObjectInterface)selections[i].getPathComponent(selections[i].getPathCount()-2);
			if (i==0){
				owner=selOwner;
			}else{
				if (!selOwner.isPackage() || !owner.isPackage()){
					if (owner!=selOwner) {
						JOptionPane.showMessageDialog(msgOwner, LangSupportEditor.SelectDataElementsOrPackageElements());
						return null;
					}
				}
			}
		}
        return owner;
	}

}
