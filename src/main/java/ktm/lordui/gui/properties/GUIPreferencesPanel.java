/*
 * Builds the UI tab: a combo box of the look-and-feels offered by the UI settings, preselected to
 * the one currently installed, and a preview button. Preview restyles only this dialog.
 * applySettings stores the chosen look-and-feel in the UI settings when its class differs from the
 * installed one.
 */
package ktm.lordui.gui.properties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.mainWindow.MainPanel;

public class GUIPreferencesPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JComboBox<LookAndFeel> lookAndFeelCombo;
	private JButton preview;
	private MainPanel mainPanel;
	private AutoclickerDialog dialog;
	
	public GUIPreferencesPanel(MainPanel mainPanel, AutoclickerDialog dialog) {
		this.mainPanel=mainPanel;
		this.dialog=dialog;
		setLayout(new BorderLayout());
		JPanel p=new JPanel();
		add(p);
		LookAndFeel[] lookAndFeels = mainPanel.getUISettings().getAvailableLookAndFeels();
		lookAndFeelCombo = new JComboBox<>(lookAndFeels);
		// Shows each entry by its look-and-feel description instead of the default toString text.
		lookAndFeelCombo.setRenderer(new ListCellRenderer<LookAndFeel>() {
			@Override
			public Component getListCellRendererComponent(JList<? extends LookAndFeel> list, LookAndFeel value, int index, boolean isSelected, boolean cellHasFocus) {
				return new JLabel(value.getDescription());
			}
		});
		LookAndFeel curLAF=UIManager.getLookAndFeel();
		// Matches by class, not by identity. The loop does not stop early, so the last matching
		// entry wins. With no match, the combo keeps its initial first item.
		for(int i=0;i<lookAndFeels.length;i++) {
			if(lookAndFeels[i].getClass()==curLAF.getClass()) {
				lookAndFeelCombo.setSelectedIndex(i);
			}
		}
		p.add(lookAndFeelCombo);
		p.add(preview = new JButton("Preview style"));
		preview.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == preview) {
			LookAndFeel laf = (LookAndFeel) lookAndFeelCombo.getSelectedItem();
			try {
				// Installs the chosen look-and-feel just long enough to restyle the dialog's
				// component tree, then restores the previous one, so components created afterwards
				// keep the current style.
				LookAndFeel prev = UIManager.getLookAndFeel();
				UIManager.setLookAndFeel(laf);
				SwingUtilities.updateComponentTreeUI(dialog);
				UIManager.setLookAndFeel(prev);
			} catch (UnsupportedLookAndFeelException e1) {
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * @return changeDone
	 */
	public boolean applySettings() {
		boolean changeDone = false;
		if (lookAndFeelCombo.getSelectedItem().getClass() != UIManager.getLookAndFeel().getClass()) {
			mainPanel.getUISettings().setLookAndFeel((LookAndFeel) lookAndFeelCombo.getSelectedItem());
			changeDone = true;
		}
		return changeDone;
	}

	public void reset() {
		lookAndFeelCombo.setSelectedIndex(0);
	}

}
