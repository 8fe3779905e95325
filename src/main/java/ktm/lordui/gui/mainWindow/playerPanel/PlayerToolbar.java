package ktm.lordui.gui.mainWindow.playerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;

public class PlayerToolbar extends JPanel implements ActionListener, TreeSelectionListener, PlayerPlayingStateListener {

	private static final long serialVersionUID = 1L;
	
	private ToolbarButton pause;
	private ToolbarButton stop;
	private ToolbarButton stopAll;
	private ToolbarButton resumAll;
	private ToolbarButton pauseAll;
	private ToolbarButton step;
	
	private MainPanel mainPanel;
	
	public PlayerToolbar(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
		mainPanel.getData().getPlayerManager().add(this);
		
		add(stop = new ToolbarButton(StyleManagerLordUIGreen.getSmallStop()));
		stop.setToolTipText(LangSupportEditor.stopSelectedPlayer());
		stop.addActionListener(this);
		
		add(pause = new ToolbarButton(StyleManagerLordUIGreen.getSmallPause()));
		pause.setToolTipText(LangSupportEditor.pauseResumePlayer());
		pause.addActionListener(this);
		
		add(new JSeparator(JSeparator.VERTICAL));
		
		add(stopAll = new ToolbarButton(StyleManagerLordUIGreen.getSmallStopAll()));
		stopAll.setToolTipText(LangSupportEditor.stopAllPlayers());
		stopAll.addActionListener(this);
		
		add(pauseAll = new ToolbarButton(StyleManagerLordUIGreen.getSmallPauseAll()));
		pauseAll.setToolTipText(LangSupportEditor.pauseAllPlayers());
		pauseAll.addActionListener(this);
		
		add(resumAll = new ToolbarButton(StyleManagerLordUIGreen.getSmallPlayAll()));
		resumAll.setToolTipText(LangSupportEditor.resumeAllPlayers());
		resumAll.addActionListener(this);
		
		add(new JSeparator(JSeparator.VERTICAL));

		add(step = new ToolbarButton(StyleManagerLordUIGreen.getStep().getIcon()));
		step.setToolTipText("<HTML>" + LangSupportEditor.PERFORM_SINGLE_STEP() + " <B>F7</B></HTML>");
		step.addActionListener(this);

		setEnables();
	}

	
	/** @return the player selected in the player tree, or null. */
	private Player getSelectedPlayer() {
		if (mainPanel.getEditDataElementsMainPanel() == null) return null;
		return mainPanel.getEditDataElementsMainPanel().getPlayerTree().getSelectedPlayer();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == pause) {
			Player player = getSelectedPlayer();
			if (player != null) {
				if (player.isPaused()) player.continueRunning();
				else player.pause();
			}
		}
		else if (e.getSource() == stop) {
			Player player = getSelectedPlayer();
			if (player != null) player.stopPlayer(false, true);
		}
		else if (e.getSource() == stopAll) {
			mainPanel.getData().getPlayerManager().stopRunning(false);
		}
		else if (e.getSource() == pauseAll) {
			mainPanel.getData().getPlayerManager().pauseAll();
		}
		else if (e.getSource() == resumAll) {
			mainPanel.getData().getPlayerManager().resumeAll();
		}
		else if (e.getSource() == step) {
			performSingleStep();
		}
		else {
			throw new RuntimeException(e.getSource().toString());
		}
	}
	
	/** This procedure does nothing if the selected player is not paused */
	public void performSingleStep() {
		Player p = getSelectedPlayer();
		if (p == null) return;
		if (!p.isPaused()) return;
		p.performSingleStep();
	}
	
	private void setEnables() {
		Player p = getSelectedPlayer();
		stop.setEnabled((p != null));
		pause.setEnabled((p != null));
		step.setEnabled((p != null && p.isPaused()));
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		setEnables();
	}
	
	@Override
	public void continued(Player player) {
		setEnables();
	}

	@Override
	public void enteredDataElement(Player player) {
		setEnables();
	}

	@Override
	public void paused(Player player) {
		setEnables();
	}

	/** This doesn't disconnect everything ,only the listeners */
	public void disconnectFromLordui() {
		mainPanel.getData().getPlayerManager().remove(this);
	}
}
