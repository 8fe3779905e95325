/*
 * An application-modal dialog panel that lists the stack trace of one memory in a StackTraceJList.
 * It registers with the player manager as a playing-state listener. It rebuilds the list whenever
 * that memory's player pauses or enters a data element, so the list shows the current stack. The
 * OK button unregisters the panel and disposes the dialog.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

import ktm.lordui.data.Memory;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;

public class StackTracePanel extends AutoclickerDialogPanel implements PlayerPlayingStateListener
{

	private static final long serialVersionUID = 1L;
	private StackTraceJList list;
	private MainPanel mainPanel;
	private Memory memory;

	public StackTracePanel(MainPanel mainPanel, final Memory memory)
	{
		super(mainPanel.getFrame(), LangSupportEditor.stackTrace(), Dialog.ModalityType.APPLICATION_MODAL);
		this.mainPanel = mainPanel;
		this.memory = memory;
		init(memory);
		// Stays registered until the OK handler removes it.
		mainPanel.getData().getPlayerManager().add(this);
	}

	private void init(Memory memory)
	{
		// init runs on every refresh; removeAll drops the old scroll pane and button first,
		// otherwise each rebuild would add another set.
		removeAll();
		list = new StackTraceJList(memory, mainPanel);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		add(scroll);
		add(createOKButton(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Unregisters before disposing, so later player events no longer rebuild a closed
				// dialog.
				mainPanel.getData().getPlayerManager().remove(StackTracePanel.this);
				getDialog().setVisible(false);
				getDialog().dispose();
			}
		}, true), BorderLayout.SOUTH);
	}

	/**
	 * Resuming play does not change the stack, so there is nothing to refresh.
	 */
	public void continued(Player player)
	{
	}

	public void paused(Player player)
	{
		// Events from other players are ignored; only this memory's player drives refreshes.
		if(player != memory.getPlayer())
			return;
		init(memory);
		// validate lays out the newly added children before the repaint.
		validate();
		repaint();
	}

	public void enteredDataElement(Player player)
	{
		if(player != memory.getPlayer())
			return;
		init(memory);
		validate();
		repaint();
	}

	public void doShow()
	{
		super.doShow();
	}
}
