package ktm.lordui.gui.mainWindow.playerPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerManager;
import ktm.lordui.player.event.PlayerEvent;

/**
 * Renders the cells of the players tree: the player manager as root,
 * the players and their events with the time left until they run.
 */
public class PlaytimeTreeCellRenderer extends TransparentPanel implements TreeCellRenderer {

	private static final long serialVersionUID = 1L;

	/** If this is the root then this is not null */
	private PlayerManager manager;
	
	/** If this is an player then this is not null */
	private Player player;
	
	/** If this is an event then this is not null */
	private PlayerEvent event;

	/** Is this cell selected? */
	private boolean selected;
	
	/** The JTree from which paint is required */
	private JTree tree;
	
	/** The path of the element this cell is rendering */
	private TreePath path;
	
	public PlaytimeTreeCellRenderer() {
		setLayout(null);
	}

	/** @return a string showing how much time left for this event */
	private String getTimeLeftString(long miliseconds) {
		long seconds = miliseconds / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		seconds -= minutes * 60;
		minutes -= hours * 60;
		return hours + ":" + minutes + ":" + seconds;
	}
	
	/** paints the player name, preceded by a red pause sign if paused */
	private void paintPlayer(Graphics g) {
		if (player == null) return;
		
		int x = 0;
		
		if (player.isPaused()) {
			g.setColor(Color.red);
			int marginTop = 1;
			int rectWidth = 4;
			int marginWidth = 5;
			g.fillRect(x + marginWidth, marginTop, rectWidth, g.getFont().getSize() - marginTop*2);
			g.fillRect(x + marginWidth + rectWidth*3/2, marginTop, rectWidth, g.getFont().getSize() - marginTop*2);
			x += rectWidth*5/2 + marginWidth*2;
		}
		
		g.drawString(player.getName(), x, g.getFont().getSize());
	}
	
	/** paints the event name with its executions left and a line with the time left */
	private void paintPlayerEvent(Graphics g) {
		if (event == null) return;

		int lineHeight = g.getFont().getSize();
		
		if (selected) {
			Color highlightColor = UIManager.getColor("Tree.selectionBackground");
			g.setColor(highlightColor);
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		g.setColor(Color.black);
		String text = event.getProcedureCallName() + " (" + event.getExecutionsLeft() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		g.drawString(text, 0, lineHeight);
		
		// while sleeping, paint a line whose cyan filling shows the progress of the waiting time
		long timeleft = event.getTimeStamp() - System.currentTimeMillis();
		String strTimeleft;
		if (timeleft <= 0) strTimeleft = LangSupportEditor.running(); 
		else {
			int totalWidth = getWidth() - 10;
			// the line itself
			g.drawRect(5, lineHeight, totalWidth, lineHeight);
			// the filling content
			g.setColor(Color.CYAN);
			int width = (int) (((totalWidth - 2) )
									* timeleft / Math.max(1, event.getThisSleepingTotalLength()));
			// between 0 and this width
			g.fillRect(6, lineHeight + 1, totalWidth - width, lineHeight - 1);
			g.setColor(Color.BLACK);
			strTimeleft = getTimeLeftString(timeleft);
		}
		int strWidth = g.getFontMetrics(g.getFont()).stringWidth(strTimeleft);
		g.drawString(strTimeleft, getWidth()/2 - strWidth/2, lineHeight*2);
	}
	
	/** the shown text is: lordui players and listeners */
	private void paintRoot(Graphics g) {
		if (manager == null) return;
		g.drawString(LangSupportEditor.lorduiPlayersAndListeners() + ":", 0, g.getFont().getSize());
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Rectangle bounds = tree.getUI().getPathBounds(tree, path);
		if (bounds == null) return;
		int width = tree.getMinimumSize().width - bounds.x;
		Dimension size = new Dimension(width, getHeight());
		setPreferredSize(size);
		setSize(size);

		super.paintComponent(g);
		paintPlayer(g);
		paintPlayerEvent(g);
		paintRoot(g);
	}

	/**
	 * Configures the renderer for the given value, which is the PlayerManager, a Player or a PlayerEvent.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		this.tree = tree;
		path = ((PlayerTreeModel) tree.getModel()).getPathToElement(value);
		selected = isSelected;
		
		event = null;
		player = null;
		manager = null;
		
		int height = getFont().getSize() + 2;
		if (value instanceof PlayerEvent) {
			event = ((PlayerEvent) value);
			height = getFont().getSize() * 2 + 2; // because it has a seconds field
		}
		else if (value instanceof Player) player = (Player) value;
		else if (value instanceof PlayerManager) manager = (PlayerManager) value;
		else throw new RuntimeException(value.toString());

		setPreferredSize(new Dimension(tree.getMinimumSize().width, height));
		setSize(getPreferredSize());
		
		return this;
	}

}
