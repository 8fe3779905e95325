/*
 * Base for modeless dialogs that list tree paths into the procedures tree. The subclass supplies
 * the paths through calculatePaths and chooses how they are displayed through showPathsOnly. fill
 * clears and refills the list when the window opens and whenever the procedures tree reports a
 * structure change. Selecting an entry asks the main editing panel to select that path. The dialog
 * listens to the procedures tree from construction until OK is pressed, which removes the listener
 * and disposes the dialog.
 */
package ktm.lordui.gui.dataElementUsage;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import ktm.lordui.TreePathLordui;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public abstract class DataElementUsageAbstractPanel extends AutoclickerDialogPanel implements TreeModelListener
{
	private static final long serialVersionUID = 1L;
	
	private JList list;
	private JScrollPane scroll;
	private MainPanel mainPanel;
	/**
	 * Kept false while fill rebuilds the list, so that selection events fired by clearing and
	 * adding entries do not move the editor; it starts false until the first fill finishes.
	 */
	private boolean listenersOn;
	private String title;

	public DataElementUsageAbstractPanel(Window window, String title, MainPanel mainPanel)
	{
		super(window, title, Dialog.ModalityType.MODELESS);
		this.title = title;
		
		this.listenersOn = false;
		
		this.mainPanel = mainPanel;
		this.mainPanel.getData().getProcedures().addTreeModelListener(this);
		
		this.list = new JList(new DefaultListModel());
		this.scroll = new JScrollPane(this.list);
		this.add(this.scroll);
		
		this.list.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if (!listenersOn) return;
				
				Object obj = list.getSelectedValue();
				
				// Only TreePathLordui entries carry a path, so any other selected value is
				// ignored.
				if (obj != null && obj instanceof TreePathLordui)
				{
					TreePath tp = ((TreePathLordui) obj).getPath();
					DataElementUsageAbstractPanel.this.mainPanel.getEditDataElementsMainPanel().selectedPath(tp);
				}
				else return;
			}
		});

		JPanel southPanel = this.createOKButton(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				DataElementUsageAbstractPanel.this.mainPanel.getData().getProcedures().removeTreeModelListener(DataElementUsageAbstractPanel.this);
				
				dialog.setVisible(false);
				dialog.dispose();
			}
		}, true);
		
		this.add(southPanel, BorderLayout.SOUTH);
		
		this.dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				// Filling waits for the window to open; while this constructor runs, subclass
				// fields such as the name being searched for are still unset.
				fill();
			}
		});
	}
	
	public MainPanel getMainPanel()
	{
		return this.mainPanel;
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e)
	{
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e)
	{
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e)
	{
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e)
	{
		// Only structure changes trigger a refill; node changes, insertions and removals are
		// ignored.
		this.fill();
	}

	protected boolean showPathsOnly()
	{
		return true;
	}

	protected abstract List<TreePath> calculatePaths();
	
	private void fill()
	{
		this.listenersOn = false;
		// While paths are computed on the current thread, the title shows the "calculating" text
		// and the list is disabled; the real title is restored afterwards.
		this.dialog.setTitle(LangSupportEditor.calculatingValues() + "...");
		this.list.setEnabled(false);
		
		((DefaultListModel) this.list.getModel()).removeAllElements();
		this.dialog.repaint();
		
		List<TreePath> paths = this.calculatePaths();
		for (int i = 0; i < paths.size(); i++)
		{
			((DefaultListModel) list.getModel()).addElement(new TreePathLordui(paths.get(i), this.showPathsOnly()));
		}
		
		this.dialog.setTitle(this.title);
		this.list.setEnabled(true);
		
		this.dialog.repaint();
		this.listenersOn = true;
	}
	
	@Override
	public void doShow()
	{
		super.doShow();
	}
}
