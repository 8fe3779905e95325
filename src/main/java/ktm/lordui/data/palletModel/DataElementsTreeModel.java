/*
 * Holds a palette tree of data elements and serves it to Swing as a TreeModel whose root is the
 * model object itself. Menus are inner nodes and every other element is a leaf. The TreeModel
 * methods cast each node to AbstractDataElementPalletElement and delegate to its child accessors.
 * The model is stored in a file or a byte array as a version header followed by the tree's own
 * data. Loading reads them back in the same order and refuses data written by a newer format
 * version. Removals done through removeNodeFromParent notify the registered listeners.
 */
package ktm.lordui.data.palletModel;

import io.OpenByteBufferFile;
import io.OpenByteBufferFromByteArray;
import io.SaveByteBufferFile;
import io.SaveByteBufferToByteArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.Version;

public class DataElementsTreeModel extends DataElementPalletMenu implements TreeModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Written ahead of every save; on load, data stamped with a newer version than this is
	 * rejected.
	 */
	private static final Version fileVersion = new Version(1, 2);

	private List<TreeModelListener> treeModelListeners = new ArrayList<TreeModelListener>();

	/**
	 * Fills in the default palette for the given panel and then sorts it; the no-argument
	 * constructor leaves the tree empty so that open() can fill it.
	 */
	public DataElementsTreeModel(MainPanel mainPanel) {
		super("");
		new DefaultDataElementsTreeModelCreator(this).createModel(mainPanel);
		sort();
	}

	public DataElementsTreeModel() {
		super("");
	}

	public DataElementsTreeModel(DataElementsTreeModel oryginal) {
		super(oryginal);
	}

	public static DataElementsTreeModel loadModel(File f, MainPanel mainPanel) throws IOException {
		OpenByteBufferFile obbf = new OpenByteBufferFile();
		obbf.init(f);
		obbf.readKontrola("wersja");
		obbf.readVersion(obbf, 2);
		// olderThan returning true means the stored version is newer than this code can read.
		if (fileVersion.olderThan(obbf.fileVersion()))
			throw new IOException(LangSupportEditor.cantReadPalletDownloadNewerVersion());
		// The header has already been read at this point, so open() reads only the tree body, in
		// the order save() wrote it.
		DataElementsTreeModel dem = new DataElementsTreeModel();
		dem.open(obbf);
		obbf.close();
		return dem;
	}

	public void save(File f) throws IOException {
		SaveByteBufferFile sbbf = new SaveByteBufferFile();
		sbbf.init(f);
		fileVersion.saveByteBuffer(sbbf);
		save(sbbf);
		sbbf.close();
	}

	public AbstractDataElementPalletElement[] getLeafElements() {
		// The array is sized by the leaf count, so addLeafsToArray must fill exactly that many
		// slots, starting at index 0.
		AbstractDataElementPalletElement[] elements = new AbstractDataElementPalletElement[getLeafCount()];
		addLeafsToArray(elements, 0);
		return elements;
	}

	/**
	 * Flattens the tree depth-first, adding each menu before its contents; the root itself is
	 * never added. For example, a root holding menu M (with leaves a and b) and then leaf c gives
	 * M, a, b, c.
	 */
	public void getElements(List<AbstractDataElementPalletElement> list) {
		for (int i = 0; i < getSubElementsCount(); i++) {
			if (getSubElement(i).isMenu())
				addElementsToListPallet((DataElementPalletMenu) getSubElement(i), list);
			else
				list.add(getSubElement(i));
		}
	}

	private void addElementsToListPallet(DataElementPalletMenu menu, List<AbstractDataElementPalletElement> list) {
		list.add(menu);
		for (int i = 0; i < menu.getSubElementsCount(); i++) {
			if (menu.getSubElement(i).isMenu())
				addElementsToListPallet((DataElementPalletMenu) menu.getSubElement(i), list);
			else
				list.add(menu.getSubElement(i));
		}
	}

	@Override
	public Object getRoot() {
		return this;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((AbstractDataElementPalletElement) parent).getSubElement(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((AbstractDataElementPalletElement) parent).getSubElementsCount();
	}

	@Override
	public boolean isLeaf(Object node) {
		return !((AbstractDataElementPalletElement) node).isMenu();
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((AbstractDataElementPalletElement) parent).getIndex(child);
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		treeModelListeners.add(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		treeModelListeners.remove(l);
	}

	public void treeStructureChanged() {
		if (treeModelListeners == null)
			return;
		// An event whose path is only the root tells listeners that the whole tree may have
		// changed.
		TreeModelEvent tme = new TreeModelEvent(this, new TreePath(getRoot()));
		for (TreeModelListener tml : treeModelListeners) {
			tml.treeStructureChanged(tme);
		}
	}

	public void treeStructureChanged(TreePath dest, int indexes[], Object childs[]) {
		if (treeModelListeners == null)
			return;
		TreeModelEvent tme = new TreeModelEvent(this, dest, indexes, childs);
		for (TreeModelListener tml : treeModelListeners) {
			tml.treeStructureChanged(tme);
		}
	}

	public void removeNodeFromParent(AbstractDataElementPalletElement childToRemove) {
		// The path and the index are taken before remove(), because once removed the child no
		// longer has an index in its parent.
		Object[] path = childToRemove.getPath(true);
		int[] indexes = { childToRemove.getParent().getIndex(childToRemove) };
		childToRemove.getParent().remove(childToRemove);
		// Sends a structure-changed event for that path rather than a nodes-removed event, so
		// listeners rebuild the affected part.
		treeStructureChanged(new TreePath(path), indexes, new Object[] { childToRemove });
	}

	/**
	 * @return model converted to bytes
	 */
	public byte[] toBytes() throws IOException {
		// Same layout as save(File), version first and tree data after it, which is the order
		// loadFromBytes reads back.
		SaveByteBufferToByteArray sbb = new SaveByteBufferToByteArray();
		fileVersion.saveByteBuffer(sbb);
		save(sbb);
		return sbb.toBytes();
	}

	public static DataElementsTreeModel loadFromBytes(byte[] data) throws IOException {
		OpenByteBufferFromByteArray obb = new OpenByteBufferFromByteArray(data, 1);
		obb.readKontrola("wersja");
		obb.readVersion(obb, 2);
		if (fileVersion.olderThan(obb.fileVersion())) {
			throw new IOException(LangSupportEditor.cantReadPalletDownloadNewerVersion());
		}
		DataElementsTreeModel dem = new DataElementsTreeModel();
		dem.open(obb);
		obb.close();
		return dem;
	}
}
