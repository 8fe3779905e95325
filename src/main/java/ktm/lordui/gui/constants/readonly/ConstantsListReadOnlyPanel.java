/*
 * Shows a modal dialog with a tree of constants and current memory variables on the left, and on
 * the right a properties panel for the selected node, opened read-only through the true flag
 * passed to each panel factory. The tree and its model are built once in the constructor. init
 * lays out the components and can run again, while valueChanged and switchVariableDisplay swap the
 * right-hand content. The panel registers with the player manager so that a pause of the player
 * owning this memory rebuilds the layout and restores the selection. The OK button unregisters it
 * before hiding the dialog.
 */
package ktm.lordui.gui.constants.readonly;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.constants.ConstantsTreeRenderer;
import ktm.lordui.gui.constants.SwitchExpressionDisplay;
import ktm.lordui.gui.constants.propertiesPanels.ConstantsPanelsManager;
import ktm.lordui.gui.constants.propertiesPanels.MultitypedPropertiesPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;

public class ConstantsListReadOnlyPanel extends AutoclickerDialogPanel implements PlayerPlayingStateListener, SwitchExpressionDisplay, TreeSelectionListener
{
	private static final long serialVersionUID = 1L;
	
	private Memory memory;
	private JPanel propertiesPanel;
	private MainPanel mainPanel;
	private JTree tree;

	public ConstantsListReadOnlyPanel(MainPanel mainPanel, Memory memory, ConstantsTree constants)
	{
		super(mainPanel.getFrame(), "", Dialog.ModalityType.APPLICATION_MODAL);
		
		this.memory = memory;
		this.mainPanel = mainPanel;
		
		// The model is built from the memory only here; init and paused reuse this same tree and
		// model rather than creating new ones.
		tree = new JTree(new MemoryVariablesTreeModel(memory));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new ConstantsTreeRenderer());
		
		init();
		
		// Paired with the remove in the OK handler, which ends the pause notifications for this
		// panel.
		mainPanel.getData().getPlayerManager().add(this);
	}
	
	private void init()
	{
		// Clearing first lets paused call init again without stacking a second split pane and
		// button row.
		this.removeAll();
		
		this.propertiesPanel = new JPanel();
		this.propertiesPanel.setLayout(new BorderLayout());
		
		JScrollPane listScroll = new JScrollPane(this.tree);
		JPanel leftSplitPanel = new JPanel(new BorderLayout());
		leftSplitPanel.add(listScroll);
		listScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		JScrollPane propertiesScroll = new JScrollPane(propertiesPanel);
		propertiesScroll.setOpaque(false);
		propertiesScroll.getViewport().setOpaque(false);
		
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplitPanel, propertiesScroll);
		split.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Any split-pane property change, such as a divider move, repaints the whole
				// dialog, because the split pane and the properties scroll are non-opaque and show
				// what is painted behind them.
				dialog.repaint();
			}
		});		
		split.setOpaque(false);
		
		listScroll.setMinimumSize(new Dimension(200, 20));
		// The preferred width of 200 sets the starting divider position, and the minimum keeps the
		// list at least 200 wide when the divider is dragged.
		listScroll.setPreferredSize(new Dimension(200, Integer.MAX_VALUE));
		
		this.add(split);
		
		this.tree.addTreeSelectionListener(this);
		
		this.add(createOKButton(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// Unregistering before hiding keeps later pauses from rebuilding a dialog that is
				// no longer shown.
				mainPanel.getData().getPlayerManager().remove(ConstantsListReadOnlyPanel.this);
				
				getDialog().setVisible(false);
			}
		}, true), BorderLayout.SOUTH);
		addEscapeExit();
		
		this.setPreferredSize(new Dimension(800, 600));
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		// Reads the tree's current selection instead of the event, and does nothing when the
		// selection was cleared.
		TreePath tp = this.tree.getSelectionPath();
		if (tp == null) return;
		// The cast assumes every selectable node in the tree implements ClickerObjectInterface.
		ClickerObjectInterface obj = (ClickerObjectInterface) tp.getLastPathComponent();
		JPanel p = ConstantsPanelsManager.getPanel(obj, this.getDialog(), true, this.mainPanel, this);
		
		propertiesPanel.removeAll();
		propertiesPanel.add(p);
		
		// validate lays out the newly added child before the repaint, so the replaced panel does
		// not keep the old layout.
		this.getDialog().validate();
		this.getDialog().repaint();
	}
	
	@Override
	public void switchVariableDisplay(boolean toExpression)
	{
		TreePath tp = this.tree.getSelectionPath();
		if (tp == null) return;
		ClickerObjectInterface obj = (ClickerObjectInterface) tp.getLastPathComponent();
		// true shows the object in the expression-style MultitypedPropertiesPanel; false returns
		// to the per-type panel from ConstantsPanelsManager, the same one a selection change
		// shows.
		JPanel p = toExpression
				? new MultitypedPropertiesPanel(this.getDialog(), obj, true, this)
				: ConstantsPanelsManager.getPanel(obj, this.getDialog(), true, mainPanel, this);
		
		propertiesPanel.removeAll();
		propertiesPanel.add(p);
		// Escape handling is attached to the new panel because it replaces the previous content.
		this.addEscapeExit(p);
		
		this.getDialog().validate();
		this.getDialog().repaint();
	}

	@Override
	public void continued(Player player)
	{
	}

	@Override
	public void paused(Player player)
	{
		// Events from other players are ignored; only the player of this panel's memory triggers a
		// refresh.
		if (this.memory.getPlayer() != player) return;
		
		// init creates a new, empty propertiesPanel, so the path is saved first and set on the
		// tree again afterwards.
		TreePath tp = this.tree.getSelectionPath();
		
		this.init();
		
		if (tp != null)
		{
			this.tree.setSelectionPath(tp);
		}
		
		this.validate();
		this.repaint();
	}

	@Override
	public void enteredDataElement(Player player)
	{
	}
	
	@Override
	public void doShow()
	{
		super.doShow();
	}
}
