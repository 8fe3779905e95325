/*
 * Modal dialog for editing the address of the modules server in the UI settings. OK checks that
 * the text parses as a URL and, if it does not, asks whether to keep it anyway; answering no
 * leaves the dialog open. Cancel closes the dialog without saving, and the Default button puts the
 * fixed default address back into the field.
 */
package ktm.lordui.gui.module;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ModuleServerURL extends AutoclickerDialogPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JTextField urlField;
	
	private MainPanel mainPanel;
	
	private JButton setDefault;
	
	public ModuleServerURL(Window window, MainPanel mainPanel) {
		super(window,LangSupportEditor.ModulesServer(),Dialog.ModalityType.APPLICATION_MODAL);
		this.mainPanel=mainPanel;
		add(urlField=new JTextField(mainPanel.getUISettings().getModulesServerURL(),40));
		JPanel southPanel = createOKCancelButtons(this, this,true);
		add(southPanel,BorderLayout.SOUTH);

		setDefault=new JButton(LangSupportEditor.DEFAULT());
		// Inserted at index 0 before the separator, so the separator ends up first and the Default
		// button follows it, both ahead of the OK and Cancel buttons.
		southPanel.add(setDefault, 0);
		southPanel.add(new JSeparator(), 0);
		setDefault.addActionListener(this);
		
		doShow();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==okButton) {
			try {
				// Built only to test the syntax; the value saved is the raw field text.
				new URL(urlField.getText());
			} catch (MalformedURLException e1) {
				if (JOptionPane.showConfirmDialog(dialog,
					LangSupportEditor.NoServerMsg(),
					LangSupportEditor.NoServerTitle(),
					JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
					return;
			}
			mainPanel.getUISettings().setModulesServerURL(urlField.getText());
			dialog.setVisible(false);
		} else if (e.getSource()==CancelButton) {
			dialog.setVisible(false);
		} else if (e.getSource()==setDefault) {
			urlField.setText("http://updates.example/build/modules/modules.xml");
			dialog.repaint();
		}
	}

}
