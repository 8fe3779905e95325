package ktm.lordui.gui.mainWindow.playerPanel;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.UISettings;
import ktm.lordui.gui.StackTraceJList;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.popups.PlaylistPopup;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.PlayerEvent;

public class PlayersTree extends JTree implements TreeModelListener, TreeSelectionListener {
	
	private static final long serialVersionUID = 1L;

	/** The data to show (also contains informations about all the opened lordui documents) */
	private AutoclickerData data;

	/** The user interface settings ... globals in the application level */
	private UISettings uiSettings;

	public PlayersTree(AutoclickerData data, UISettings uiSettings) {
		this.data = data;
		this.uiSettings = uiSettings;
		init();
	}

	private void init() {
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(false);
		setShowsRootHandles(true);
		
		setModel(new PlayerTreeModel(data.getPlayerManager()));
		setMinimumSize(new Dimension(200, 10));
		setCellRenderer(new PlaytimeTreeCellRenderer());
		getModel().addTreeModelListener(this);
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				
				if (e.getButton() == MouseEvent.BUTTON3) {
					TreePath selPath = getPathForLocation(e.getX(), e.getY());
					if (selPath == null) return;
					
					// a right click
					Object lastObj = selPath.getLastPathComponent();
					if (lastObj instanceof PlayerEvent) {
						PlayerEvent pe = (PlayerEvent) selPath.getLastPathComponent();
						Player player = data.getPlayerManager().getPlayer(pe.getPlayerName());
						new PlaylistPopup((MainPanel) data.getMainPanel(), player, pe).show(PlayersTree.this, e.getX(), e.getY());
					}
					else if (lastObj instanceof Player) {
						Player player = (Player) selPath.getLastPathComponent();
						new PlaylistPopup((MainPanel) data.getMainPanel(), player, null).show(PlayersTree.this, e.getX(), e.getY());
					}
				}
			}
		});
		
		// the model follows the players and their events
		data.getPlayerManager().addPlayerValueListener((PlayerTreeModel) getModel());
		
		// whenever an event is selected, highlight its stack trace on the procedure tree
		addTreeSelectionListener(this);
		
	}

	/** this call is only required when removing the componentTree from the layout */
	public void disconnectFromLordui() {
		data.getPlayerManager().removePlayerValueListener((PlayerTreeModel) getModel());
	}


	/** 
	 * When a PlayerEvent is selected, highlight the last element of its
	 * stack trace on the procedure tree.
	 */
	public void showStackTraceOnProcedureTree() {
		Object selected = getLastSelectedPathComponent();
		
		// only works when a PlayerEvent is selected
		if (!(selected instanceof PlayerEvent)) return;
		PlayerEvent playerEvent = (PlayerEvent) selected;
		Memory memory =  playerEvent.getMemory();
		if (memory == null) return;
		StackTraceLorduiElement[] stackTrace = memory.getStackTrace();
		if (stackTrace.length <= 1) return;
		StackTraceJList.highlightCurrentElement((MainPanel) data.getMainPanel(), stackTrace, stackTrace.length - 1);
	}
	

	@Override
	public void treeNodesChanged(TreeModelEvent e) {}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		Object[] children = e.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof PlayerEvent) {
				// select the newly inserted event
				Object[] newPath = new Object[e.getPath().length + 1];
				for (int j = 0; j < e.getPath().length; j++) {
					newPath[j] = e.getPath()[j];
				}
				newPath[newPath.length - 1] = children[i];
				setSelectionPath(new TreePath(newPath));
			}
		}
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {}

	/** @return the selected player, or null. */
	public Player getSelectedPlayer() {
		TreePath tp = getSelectionPath();
		if (tp == null) return null;
		
		Object[] path = tp.getPath();
		for (int i = path.length - 1; i >= 0; i--) {
			if (path[i] instanceof Player) return (Player) path[i];
		}

		return null;
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		if (uiSettings.getHighlightCurrentElement() == 10) {
			showStackTraceOnProcedureTree();
		}
	}
}
