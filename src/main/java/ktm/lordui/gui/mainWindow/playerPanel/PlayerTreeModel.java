package ktm.lordui.gui.mainWindow.playerPanel;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerManager;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;

/** Tree model with the PlayerManager as root, its players below it and their PlayerEvents as leaves */
public class PlayerTreeModel implements TreeModel, PlayerValueListener {

	/** A list of TreeModelListener */
	private List<TreeModelListener> treeModelListeners = new ArrayList<TreeModelListener>();
	/** The manager of the players, used as root */
	private PlayerManager manager;

	/** Map 'playerName' to its list of player events */
	private Map<String, List<PlayerEvent>> playerEvents = new HashMap<String, List<PlayerEvent>>();
	
	public PlayerTreeModel(PlayerManager manager) {
		this.manager = manager;
	}
	
	@Override
	public PlayerManager getRoot() {
		return manager;
	}

	/** 
	 * Whether the player level is shown
	 * (if not, the PlayerEvents are placed directly below the root)
	 */
	private boolean showPlayerLevel() {
		return true;
	}
	
	/**
	 * Return the 'TreePath' of this specific element (where element is the root, a Player or a PlayerEvent)
	 */
	public TreePath getPathToElement(Object element) {
		if (element == getRoot()) return new TreePath(element);
		
		if (element instanceof Player) {
			return new TreePath(new Object[] {getRoot(), element});
		}
		if (element instanceof PlayerEvent) {
			if (showPlayerLevel()) {
				return new TreePath(new Object[] {getRoot(), manager.getPlayer(((PlayerEvent) element).getPlayerName()), element});
			}
			else {
				return new TreePath(new Object[] {getRoot(), element});
			}
		}
		throw new RuntimeException(element.toString());
	}

	@Override
	public Object getChild(Object parent, int index) {
		if (showPlayerLevel()) {
			if (parent == getRoot()) {
				return manager.getPlayer(manager.getPlayerName(index));
			}
			if (parent instanceof Player) {
				return getList(((Player) parent).getPlayerName()).get(index);
			}
			return null;
		}
		if (parent == getRoot()) getList(((Player) parent).getPlayerName()).get(index);
		return null;
	}

	@Override
	public int getChildCount(Object parent) {
		if (showPlayerLevel()) {
			if (parent == getRoot()) return manager.getPlayersCount();
			if (parent instanceof Player) {
				return getList(((Player) parent).getPlayerName()).size();
			}
			return 0;
		}
		if (parent == getRoot()) return getList(((Player) parent).getPlayerName()).size();
		return 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		if (node == getRoot()) {
			if (getChildCount(node) == 0) return true;
			return false;
		}
		if (node instanceof Player) {
			if (getChildCount(node) == 0) return true;
			return false;
		}
		if (node instanceof PlayerEvent) {
			return true;
		}
		return false;
	}

	/** Required by the interface, the values are not editable */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {}

	/**
	 * @param playerName the name of the player who owns this list
	 * @return Returns (creates if it does not exist) the 'PlayerEvent' list of this player.
	 */
	private List<PlayerEvent> getList(String playerName) {
		List<PlayerEvent> list = playerEvents.get(playerName);
		if (list == null) {
			list = new ArrayList<PlayerEvent>();
			playerEvents.put(playerName, list);
		}
		return list;
	}

	/** this is the index of the (Object) child inside the parent */
	@Override
	public int getIndexOfChild(Object parent, Object child) {
		if (showPlayerLevel()) {
			if (parent instanceof Player) {
				return getList(((Player) parent).getPlayerName()).indexOf(child);
			}
			return 0;
		}
		if (parent == getRoot()) {
			return getList(getRoot().getPlayerName(0)).indexOf(child);
		}
		return 0;
	}

	@Override
	public void addTreeModelListener(TreeModelListener listener) {
		treeModelListeners.add(listener);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {
		treeModelListeners.remove(listener);
	}

	/** Runs the change immediately on the event dispatch thread, otherwise queues it there */
	private void runTreeChange(Runnable r) {
		if (EventQueue.isDispatchThread()) {
			r.run();
			return;
		}
		SwingUtilities.invokeLater(r);
	}
	
	@Override
	public void addedPlayer(final Player player) {
		runTreeChange(new Runnable() {
			@Override
			public void run() {
				getList(player.getPlayerName()); // creates the event list of this player
				if (!showPlayerLevel()) return; // do nothing
				int index = manager.getPlayerIndex(player.getPlayerName());
				TreeModelEvent tme = new TreeModelEvent(player, new TreePath(new Object[] {getRoot()}), new int[] {index}, new Object[] {player});
				for (TreeModelListener tml : treeModelListeners) {
					tml.treeNodesInserted(tme);
				}
			}
		});
	}

	@Override
	public void addedPlayerEvent(final Player player, final PlayerEvent playerEvent, final int index) {
		runTreeChange(new Runnable() {
			@Override
			public void run() {
				getList(player.getPlayerName()).add(index, playerEvent);
				TreeModelEvent tme;
				if (showPlayerLevel()) {
					tme = new TreeModelEvent(player, new TreePath(new Object[] {getRoot(), player}), new int[] {index}, new Object[] {playerEvent});
				}
				else {
					tme = new TreeModelEvent(player, new TreePath(new Object[] {getRoot()}), new int[] {index}, new Object[] {playerEvent});
				}
				for (TreeModelListener tml : treeModelListeners) {
					tml.treeNodesInserted(tme);
				}
			}
		});
	}

	@Override
	public void removedPlayerEvent(final Player player, final PlayerEvent playerEvent, final int index) {
		runTreeChange(new Runnable() {
			@Override
			public void run() {
				List<PlayerEvent> events = getList(player.getPlayerName());
				events.remove(index);
				TreeModelEvent tme;
				if (showPlayerLevel()) {
					tme = new TreeModelEvent(player, new TreePath(new Object[] {getRoot(), player}), new int[] {index}, new Object[] {playerEvent});
				}
				else {
					tme = new TreeModelEvent(player, new TreePath(new Object[] {getRoot()}), new int[] {index}, new Object[] {playerEvent});
				}
				for (TreeModelListener tml : treeModelListeners) {
					tml.treeNodesRemoved(tme);
				}
			}
		});
	}

	@Override
	public boolean removedPlayer(final Player player, final int index) {
		runTreeChange(new Runnable() {
			@Override
			public void run() {
				playerEvents.remove(player.getPlayerName());
				if (showPlayerLevel()) {
					TreeModelEvent tme = new TreeModelEvent(player, new TreePath(new Object[] {getRoot()}), new int[] {index}, new Object[] {player});
					for (TreeModelListener tml : treeModelListeners) {
						tml.treeNodesRemoved(tme);
					}
				}
			}
		});
		return false;
	}

}
