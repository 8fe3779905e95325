/*
 * Provides the toolbar above the procedure tree, with buttons to delete the selected nodes, open
 * the selected node in its own edit dialog, create a procedure and run the selected procedure,
 * plus a tree-check button in debug mode. All buttons share the single listener actionPerformed,
 * which dispatches on the event source. treeSelectionChanged enables each button from the current
 * selection count; the constructor calls it once and the owner must call it again whenever the
 * selection changes. Node dialogs are tracked in the MainPanel's edited-objects map, which
 * EditDataElementPanel.create also reads.
 */
package ktm.lordui.gui.mainWindow.procedureTree;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProceduresTreeOperations;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.gui.ProcedureCallParametersPanel;
import ktm.lordui.gui.mainWindow.EditDataElementsMainPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.EditDataElementDialogPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.ProcedureRuntimeCall;

/**
 * Panel which contains buttons for actions on selected elements.
 */
public class ProcedureTreeToolbar extends JPanel implements ActionListener
{

	private static final long serialVersionUID= 1L;




	/**
	 * Main panel of application.
	 */
	private MainPanel mainPanel;

	/**
	 * Button to delete elements.
	 */
	private ToolbarButton deleteElement;

	/**
	 * Button to show element in new window.
	 */
	private ToolbarButton loupe;

	/**
	 * Button to create new procedure.
	 */
	private ToolbarButton newProcButton;

	/**
	 * Button to play procedure.
	 */
	private ToolbarButton playButton;

	/**
	 * Button to check tree consistency- for DEBUG only.
	 */
	private JButton checkTree;

	/**
	 * Panel to edit data elements.
	 */
	private EditDataElementsMainPanel editDataElementsMainPanel;

	/**
	 * Procedures tree.
	 */
	private ProcedureTree tree;

	/**
	 * Constructor.
	 * @param mainPanel Main panel.
	 * @param editDataElementsMainPanel Panel to edit data elements.
	 * @param tree Procedures tree.
	 */
	public ProcedureTreeToolbar(MainPanel mainPanel, EditDataElementsMainPanel editDataElementsMainPanel,ProcedureTree tree)
	{
		// The fields must be set before treeSelectionChanged runs at the end of the constructor,
		// because it reads tree.
		this.mainPanel= mainPanel;
		this.editDataElementsMainPanel= editDataElementsMainPanel;
		this.tree= tree;
		// to delete selected object.
		BufferedImage img= StyleManagerLordUIGreen.getDelete().getImage();
		deleteElement= new ToolbarButton(img,true);
		deleteElement.setToolTipText(LangSupportEditor.deleteElementTooltip());
		add(deleteElement);
		deleteElement.addActionListener(this);
		// to show details for selected object in new window.
		loupe= new ToolbarButton(StyleManagerLordUIGreen.getLoupe().getImage(),true);
		loupe.setToolTipText(LangSupportEditor.show());
		add(loupe);
		loupe.addActionListener(this);
		// to create a new procedure.
		newProcButton= new ToolbarButton(StyleManagerLordUIGreen.getSmallNewProcedure().getImage(),true);
		newProcButton.setToolTipText(LangSupportEditor.addProcedure());
		add(newProcButton);
		newProcButton.addActionListener(this);
		// to play selected procedure
		playButton= new ToolbarButton(StyleManagerLordUIGreen.getPlay().getImage(),true);
		playButton.setToolTipText(LangSupportEditor.play());
		add(playButton);
		playButton.addActionListener(this);
		// Outside debug mode checkTree stays null, so actionPerformed null-checks it before
		// comparing sources.
		if (AutoclickerData.isDebugMode())
		{
			checkTree= new JButton("D");
			checkTree.setToolTipText("Check tree construction");
			add(checkTree);
			checkTree.addActionListener(this);
		}
		// Sets the initial enabled states, so it must run after all four buttons exist.
		treeSelectionChanged();
	}

	/**
	 * Listener.
	 * @param e Event
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==loupe)
		{
			showSelectedElementInNewWindow();
			return;
		}
		if (e.getSource()==newProcButton)
		{
			createNewProcedure();
			return;
		}
		if (e.getSource()==playButton)
		{
			// The guards repeat the enablement rules and return silently when no procedure is
			// selected.
			if (tree.getSelectionCount()!=1) return;
			Procedure proc= mainPanel.getEditDataElementsMainPanel().getSelectedProcedure();
			if (proc==null) return;
			ProcedureCallByNameElement call= proc.getDefaultCall();
			// The user edits the procedure's default call first; cancelling the dialog runs
			// nothing. A copy is queued rather than the default call object itself.
			if (!ProcedureCallParametersPanel.showMe(mainPanel.getFrame(),call,mainPanel.getData())) return;
			call= call.copy();
			// Start time is now plus the call's sleep before start, e.g. now 10000 ms with sleep
			// 500 schedules the event at 10500 ms.
			ProcedureRuntimeCall prc= new ProcedureRuntimeCall(System.currentTimeMillis()+call.params().getSleepBeforeStart(),call);
			// The player is picked by the name stored in the call.
			Player player= mainPanel.getData().getPlayerManager().getPlayer(call.getPlayerName());
			player.addPlayerEvent(prc);
			return;
		}
		if (e.getSource()==deleteElement)
		{
			if (tree.getSelectionCount()<=0) return;
			// Removal can take a while, so a wait cursor is shown. The finally block restores the
			// default cursor even when removeObjects throws, and it also runs after the return.
			mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				ProceduresTreeOperations.removeObjects(mainPanel,tree);
				return;
			}
			finally
			{
				mainPanel.setCursor(Cursor.getDefaultCursor());
			}
		}
		if ((checkTree!=null) && (e.getSource()==checkTree))
		{
			mainPanel.getData().getProcedures().debug();
			return;
		}
		// Any other source is unexpected and is reported by an exception rather than ignored.
		throw new RuntimeException(e.getSource().toString());
	}

	/**
	 * Creates a new procedure.
	 */
	private void createNewProcedure()
	{
		// Zero or one selected node is allowed; with none selected the procedure goes to the top
		// level with no prefix.
		if (tree.getSelectionCount()>1) return;
		TreePath tpObject= editDataElementsMainPanel.getTree().getSelectionPath();
		Object[] tp= (tpObject==null) ? null : tpObject.getPath();
		String packageName= "";
		// Index 0, the root, is skipped, and each Package on the path adds its short name and a
		// colon, e.g. root, A, B gives "A:B:".
		if (tp!=null)
			for (int i=1; i<tp.length; i++)
				if (tp[i] instanceof ktm.lordui.data.Package)
					packageName+= ((ktm.lordui.data.Package)tp[i]).getShortName()+":";
		// Proposes the first free default name, e.g. with A:B:Proc1 and A:B:Proc2 taken it
		// proposes A:B:Proc3.
		int i= 1;
		while (mainPanel.getData().getProcedures().getProcedure(packageName+"Proc"+i)!=null) i++;
		String str= JOptionPane.showInputDialog(mainPanel.getFrame(),LangSupportEditor.enterNameForProcedure(),packageName+"Proc"+i);
		// Cancel or an empty name aborts.
		if ((str==null) || (str.isEmpty())) return;
		// Dots are turned into colons, the separator used in package prefixes.
		str= str.replace('.',':');
		// Asks again while any package element already has the name; cancel aborts.
		while (mainPanel.getData().getProcedures().getPackageElement(str)!=null)
		{
			str= JOptionPane.showInputDialog(mainPanel.getFrame(),LangSupportEditor.elementWithThisNameExistEnterNew(),str);
			if (str==null) return;
			str= str.replace('.',':');
		}
		// The new procedure is added to the procedures and then selected in the tree.
		Procedure newProc= new Procedure(str,mainPanel.getData());
		mainPanel.getData().getProcedures().addPackageElement(newProc);
		mainPanel.getEditDataElementsMainPanel().selectProcedure(newProc);
	}

	/**
	 * Create a new window where selected element is edited.
	 */
	private void showSelectedElementInNewWindow()
	{
		// Works only for exactly one selected node.
		if (tree.getSelectionCount()!=1) return;
		TreePath tp= editDataElementsMainPanel.getTree().getSelectionPath();
		if (tp==null) return;
		Object[] el= tp.getPath();
		if ((el==null) || (el.length==0)) return;
		Map<Object,EditDataElementDialogPanel> map= mainPanel.getEditedObjects();
		// The last path element is the node itself and is the map key.
		EditDataElementDialogPanel panel= map.get(el[el.length-1]);
		// A dialog already visible for this node gets focus instead of opening a second one.
		if ((panel!=null) && (panel.getDialog().isVisible()))
			panel.getDialog().requestFocus();
		else
		{
			// A hidden leftover dialog is disposed before its replacement is stored under the same
			// key.
			if ((panel!=null) && (panel.getDialog()!=null))
			{
				panel.getDialog().setVisible(false);
				panel.getDialog().dispose();
			}
			// The owner is the parent path element, or null when the node is the root.
			panel= new EditDataElementDialogPanel(mainPanel.getFrame(),el[el.length-1],(el.length>1)?el[el.length-2]:null,mainPanel.getData(),mainPanel);
			map.put(el[el.length-1],panel);
			panel.doShow();
		}
		// The inline properties panel is cleared, since EditDataElementPanel.create returns null
		// for an element edited in a visible dialog.
		editDataElementsMainPanel.getDataElementPropertiesPanel().removeAll();
		editDataElementsMainPanel.setPropertiesPanel(null);
	}

	/**
	 * @return the newProcButton
	 */
	public JButton getNewProcButton()
	{return newProcButton;}

	/**
	 * Selection in tree was changed.
	 */
	public void treeSelectionChanged()
	{
		// Show and play need exactly one node, new procedure needs at most one, delete needs at
		// least one.
		loupe.setEnabled(tree.getSelectionCount()==1);
		newProcButton.setEnabled(tree.getSelectionCount()<=1);
		playButton.setEnabled(tree.getSelectionCount()==1);
		deleteElement.setEnabled(tree.getSelectionCount()>0);
	}

}
