/*
 * Builds an application-modal notice dialog with a large title label and two text lines stacked
 * vertically, plus an OK button at the bottom that hides and disposes the dialog. doShow calls
 * pauseAll on the player manager before showing it.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class DemoVersionPanel extends AutoclickerDialogPanel {

	private static final long serialVersionUID = 1L;

	public DemoVersionPanel(Window window) {
		super(window, LangSupportEditor.demoVersionNotification(), Dialog.ModalityType.APPLICATION_MODAL);
		TransparentPanel tp = new TransparentPanel();
		tp.setLayout(new BoxLayout(tp, BoxLayout.Y_AXIS));
		add(tp);
		
		JLabel label =new JLabel(LangSupportEditor.lorduiDemo());
		// deriveFont(20f) keeps the label's font face and style and changes only its size, to 20
		// points.
		label.setFont(label.getFont().deriveFont(20f));
		tp.add(label);
		
		label=new JLabel(LangSupportEditor.demoCaption1());
		tp.add(label);
		
		label=new JLabel(LangSupportEditor.playbackStopped());
		tp.add(label);
		
		
		add(createOKButton(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}, false), BorderLayout.SOUTH);
	}
	
	public void doShow(AutoclickerData data) {
		// Pausing comes before super.doShow, so playback is already halted while the modal dialog
		// is open.
		data.getPlayerManager().pauseAll();
		super.doShow();
	}
}
