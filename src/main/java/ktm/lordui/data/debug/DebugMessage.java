package ktm.lordui.data.debug;

import javax.swing.tree.TreePath;

/**
 * Message found while debugging, pointing to the element of the procedure tree
 * it concerns
 * 
 */
public class DebugMessage extends TreePath {
	private static final long serialVersionUID = 1L;
	private final String msg;

	/**
	 * @param path path in the procedure tree; null if unknown
	 * @param msg the message
	 */
	public DebugMessage(Object[] path, String msg) {
		super(path == null || path.length == 0 ? new Object[] { String.valueOf(msg) } : path);
		this.msg = msg;
	}

	/**
	 * @param element single object the message concerns
	 * @param msg the message
	 */
	public DebugMessage(Object element, String msg) {
		this(element == null ? null : new Object[] { element }, msg);
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return msg;
	}
}
