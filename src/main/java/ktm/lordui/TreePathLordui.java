/*
 * Wraps a tree path with a display string built once, in the constructor. The string joins the
 * nodes after the root with colons, showing data elements through their text mapping; the long
 * form appends the path's own string.
 */
package ktm.lordui;

import javax.swing.tree.TreePath;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.debug.DebugMessage;

/**
 * TreePath wrapper that allows for custom showing. 
 */
public class TreePathLordui {
	private TreePath path;
	private String s;

	public TreePathLordui(TreePath path) {
		this.path = path;
		// Computed once; later changes to the nodes are not reflected in toString.
		this.s = getStringPath();
	}

	public TreePathLordui(TreePath path, boolean short_) {
		this.path = path;
		if (short_) {
			this.s = getStringPath();
		} else {
			this.s = getStringPath() + " -- " + path.toString(); 
		}
	}

	private String getStringPath() {
		String s = "";
		Object[] arr = path.getPath();
		if (arr != null && arr.length > 1) {
			// For a path root, A, B the result is "A:B".
			for (int i = 1; i < arr.length; i++) { // 1 to skip root
				if (!s.equals("")) {
					s = s + ":";
				}
	
				if (arr[i] instanceof DataElement) {
					s = s + ((DataElement) arr[i]).mapDataElementToText(true);
				} else {
					s = s + arr[i];
				}
			}
		} else {
			// A path with only the root gives the debug message when the path is one, otherwise an
			// empty string.
			if (path instanceof DebugMessage) {
				s = ((DebugMessage)path).getMsg(); 
			} else {
				s = "";
			}
		}
		return s;
	}

	public TreePath getPath() {
		return path;
	}

	@Override
	public String toString() {
		return s;
	}
}
