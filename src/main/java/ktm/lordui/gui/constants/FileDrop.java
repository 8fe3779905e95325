package ktm.lordui.gui.constants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.border.Border;

/**
 * Makes a component a drop target for files (from the file manager) and, optionally, for text.
 * While files are dragged over a JComponent its border is replaced by the given drag border.
 * The drop target replaces the component's own one: text drops go to the StringListener, or without one
 * to the component's TransferHandler.
 */
public class FileDrop {

	/** Receives the dropped files. */
	public interface Listener {
		void filesDropped(File[] files);
	}

	/** Receives dropped text (and the drop point in the component); returns whether it was imported. */
	public interface StringListener {
		boolean stringDropped(String text, Point dropLocation);
	}

	private static DataFlavor uriListFlavor;

	private final PrintStream out;
	private final Border dragBorder;
	private final Listener listener;
	private final StringListener stringListener;

	public FileDrop(Component c, Border dragBorder, boolean recursive, Listener listener) {
		this(null, c, dragBorder, recursive, listener, null);
	}

	/**
	 * @param out where to log the drop events, or null
	 * @param c the drop target
	 * @param dragBorder border shown while files are dragged over c (if it is a JComponent), or null
	 * @param recursive also make the children of c (if it is a container) drop targets
	 * @param listener receives dropped files
	 * @param stringListener receives dropped text, or null
	 */
	public FileDrop(PrintStream out, Component c, Border dragBorder, boolean recursive, Listener listener,
			StringListener stringListener) {
		this.out = out;
		this.dragBorder = dragBorder;
		this.listener = listener;
		this.stringListener = stringListener;
		install(c, recursive);
	}

	private void install(final Component c, boolean recursive) {
		new DropTarget(c, new DropTargetListener() {
			@Override
			public void dragEnter(DropTargetDragEvent e) {
				if (isFileDrag(e.getCurrentDataFlavors())) {
					showDragBorder(c, true);
					e.acceptDrag(DnDConstants.ACTION_COPY);
				} else if (acceptsText(c) && e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					e.acceptDrag(e.getDropAction());
				} else {
					e.rejectDrag();
				}
			}

			@Override
			public void dragOver(DropTargetDragEvent e) {
				dragEnter(e);
			}

			@Override
			public void dropActionChanged(DropTargetDragEvent e) {
				dragEnter(e);
			}

			@Override
			public void dragExit(DropTargetEvent e) {
				showDragBorder(c, false);
			}

			@Override
			public void drop(DropTargetDropEvent e) {
				showDragBorder(c, false);
				handleDrop(c, e);
			}
		});
		if (recursive && c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) install(child, true);
		}
	}

	private boolean acceptsText(Component c) {
		return stringListener != null || (c instanceof JComponent && ((JComponent) c).getTransferHandler() != null);
	}

	private void handleDrop(Component c, DropTargetDropEvent e) {
		try {
			Transferable t = e.getTransferable();
			File[] files = null;
			if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.acceptDrop(DnDConstants.ACTION_COPY);
				List<?> list = (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
				files = list.toArray(new File[0]);
			} else if (t.isDataFlavorSupported(getUriListFlavor())) {
				e.acceptDrop(DnDConstants.ACTION_COPY);
				files = toFiles((String) t.getTransferData(getUriListFlavor()));
			}
			if (files != null) {
				log("FileDrop: " + files.length + " file(s) dropped");
				if (listener != null) listener.filesDropped(files);
				e.dropComplete(true);
				return;
			}
			if (t.isDataFlavorSupported(DataFlavor.stringFlavor) && acceptsText(c)) {
				e.acceptDrop(e.getDropAction());
				boolean done;
				if (stringListener != null) {
					done = stringListener.stringDropped((String) t.getTransferData(DataFlavor.stringFlavor), e.getLocation());
				} else {
					done = ((JComponent) c).getTransferHandler().importData(new TransferHandler.TransferSupport(c, t));
				}
				log("FileDrop: text dropped, imported: " + done);
				e.dropComplete(done);
				return;
			}
			log("FileDrop: unsupported drop");
			e.rejectDrop();
		} catch (Exception ex) {
			log("FileDrop: " + ex);
			e.dropComplete(false);
		}
	}

	private static DataFlavor getUriListFlavor() {
		if (uriListFlavor == null) {
			try {
				uriListFlavor = new DataFlavor("text/uri-list;class=java.lang.String");
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return uriListFlavor;
	}

	private static boolean isFileDrag(DataFlavor[] flavors) {
		for (DataFlavor f : flavors) {
			if (f.equals(DataFlavor.javaFileListFlavor) || f.equals(getUriListFlavor())) return true;
		}
		return false;
	}

	/** Files of a text/uri-list (one URI a line, '#' lines are comments). */
	private File[] toFiles(String uriList) {
		List<File> files = new ArrayList<File>();
		for (String line : uriList.split("\r?\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			try {
				files.add(new File(new URI(line)));
			} catch (Exception ex) {
				log("FileDrop: not a file URI: " + line);
			}
		}
		return files.toArray(new File[0]);
	}

	private void showDragBorder(Component c, boolean dragging) {
		if (dragBorder == null || !(c instanceof JComponent)) return;
		JComponent jc = (JComponent) c;
		if (dragging) {
			if (jc.getBorder() != dragBorder) {
				jc.putClientProperty(FileDrop.class, jc.getBorder()); // the normal border
				jc.setBorder(dragBorder);
			}
		} else if (jc.getBorder() == dragBorder) {
			jc.setBorder((Border) jc.getClientProperty(FileDrop.class));
		}
	}

	private void log(String message) {
		if (out != null) out.println(message);
	}
}
