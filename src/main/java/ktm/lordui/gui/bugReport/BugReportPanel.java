/*
 * Modal dialog that assembles a bug report from an error message, the user's email and comments,
 * version and licence details, and optionally Java system properties, then shows it read-only
 * before sending. The static report methods build the panel, set errMsg, render the preview and
 * show it. Each caret move in the email or comment field, and each toggle of the system-info
 * checkbox, rebuilds the whole preview text. The OK button sends the text through ReportBug and
 * closes the dialog on success; otherwise it keeps the dialog open with a retry caption.
 */
package ktm.lordui.gui.bugReport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.license.LicenseCode;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

public class BugReportPanel extends AutoclickerDialogPanel implements ActionListener, CaretListener {

	private static final long serialVersionUID = 1L;
	
	private JTextArea preview;
	private String errMsg;
	private JTextField email;
	private JTextArea usrMessage;
	private JCheckBox systemInfo;
	private AutoclickerData data;
	
	/**
	 * Private, so callers go through report, which must set errMsg before the first refreshWindow;
	 * otherwise the preview shows null in its place.
	 */
	private BugReportPanel(Window window, AutoclickerData data) {
		super(window, LangSupportEditor.BUG_REPORT(), Dialog.ModalityType.APPLICATION_MODAL);
		
		this.data = data;
		
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		this.add(p);
		JPanel pItem ;

		p.add(pItem = new JPanel());
		pItem.add(new JLabel(LangSupportEditor.EnterEmailAddr()));
		pItem.add(email = new JTextField(50));
		email.addCaretListener(this);
		
		p.add(pItem = new JPanel());
		pItem.setLayout(new BorderLayout());
		pItem.add(new JScrollPane(usrMessage = new JTextArea(LangSupportEditor.enterOtherComments())));
		pItem.setPreferredSize(new Dimension(600, 200));
		usrMessage.addCaretListener(this);

		p.add(pItem = new JPanel());
		// Starts checked, so system properties are included unless the user unticks it.
		pItem.add(systemInfo = new JCheckBox(LangSupportEditor.sendOtherInfo(), true));
		systemInfo.addActionListener(this);
		
		p.add(pItem = new JPanel());
		pItem.setLayout(new BorderLayout());
		pItem.add(new JScrollPane(preview = new JTextArea()));
		preview.setFont(preview.getFont().deriveFont(14.f));
		pItem.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.theMessageAuthorWillGet()));
		preview.setEditable(false);
		pItem.setPreferredSize(new Dimension(600, 200));
		
		
		// This panel handles both buttons and, through the true flag, the close box, which arrives
		// as a Cancel event.
		this.add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
		// okButton only exists after createOKCancelButtons, so its caption is replaced afterwards.
		okButton.setText(LangSupportEditor.I_ACCEPT_SEND_IT());
		
		// Called last so the Escape handler reaches every component added above.
		addEscapeExit();
		
	}

	public static void report(Window window, AutoclickerData data, String errMsg) {
		BugReportPanel bugReportPanel = new BugReportPanel(window, data);
		bugReportPanel.errMsg = errMsg;
		bugReportPanel.refreshWindow();
		bugReportPanel.doShow();
	}
	
	public static void report(Window window, AutoclickerData data, Exception ex) {
		BugReportPanel bugReportPanel = new BugReportPanel(window, data);
		bugReportPanel.errMsg  = bugReportPanel.getExceptionString(ex);
		bugReportPanel.refreshWindow();
		bugReportPanel.doShow();
	}

	private void refreshWindow() {
		preview.setText(createReportText());
		preview.setCaretPosition(0);
	}

	/**
	 * Joins the message, the localized message in parentheses and the printed stack trace, which
	 * is captured through a PrintStream over a byte buffer. A RuntimeException with no message
	 * therefore starts with null and (null).
	 */
	private String getExceptionString(Exception e) {
		ByteArrayOutputStream output = null;
		PrintStream ps = null;
		try {
			String ret = e.getMessage() + "\n";
			ret += "("+e.getLocalizedMessage() +")\n";
			output = new ByteArrayOutputStream();
			ps = new PrintStream(output);
			
			e.printStackTrace(ps);
			ret += output.toString();

			return ret;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e1) {
				}
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Recomputes the whole text on each call, including a fresh timestamp, so the text that is
	 * sent can carry a later time than the preview. The licence line holds the user code when
	 * data's main panel is a MainPanel with a licence code, and a no-code note when that panel has
	 * none. When data is null or the main panel is of another type, it holds an unavailable note.
	 */
	private String createReportText() {
		String separator = "\n-----------------------\n";
		String text = "";
		
		text = "Lordui Error created " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n";
		text += errMsg + separator;
		text += "Lordui version: " + AutoclickerData.ClickerVersion.toString() + "\n";
		text += "File version: " + AutoclickerData.fileVersion.toString()+ "\n";
		
		if (data != null) {
			if (data.getMainPanel() instanceof MainPanel) {
				MainPanel mainPanel = (MainPanel) data.getMainPanel();
				LicenseCode lc = mainPanel.getCode();
				if (lc != null) {
					text += "User code: " + lc.getLicense();
				} else {
					text += "No license code";
				}
			} else {
				text += "License code information unavailable in error context";
			}
		} else {
				text += "License code information unavailable in error context";
		}
		text += "\n";
		text += "User mail: " + email.getText()  +"\n";
		text += "User additional information:\n" + usrMessage.getText() +separator; 
		
		// When unticked, a single-line note is added with no trailing separator.
		if (systemInfo.isSelected()) {
			text += "System information:\n" +SystemData() + separator; 
		} else {
			text += "User didn't accept to send system information.";
		}
 
		return text;
	}
	/**
	 * Reads a fixed list of Java system properties, one name and value per line; an unset property
	 * prints as null.
	 */
	private static String SystemData() {
	  String ret = "";
	  ret += "user.dir: "+System.getProperty("user.dir") + '\n';
	  ret += "os.name: "+System.getProperty("os.name") + '\n';
	  ret += "os.version: "+System.getProperty("os.version") + '\n';
	  ret += "os.arch: "+System.getProperty("os.arch") + '\n';
	  ret += "user.name: "+System.getProperty("user.name") + '\n';
	  ret += "java.version: "+System.getProperty("java.version") + '\n';
	  ret += "java.vendor: "+System.getProperty("java.vendor") + '\n';
	  ret += "java.vendor.url: "+System.getProperty("java.vendor.url") + '\n';
	  ret += "java.vm.specification.version: "+System.getProperty("java.vm.specification.version") + '\n';
	  ret += "java.vm.specification.vendor: "+System.getProperty("java.vm.specification.vendor") + '\n';
	  ret += "java.vm.specification.name: "+System.getProperty("java.vm.specification.name") + '\n';
	  ret += "java.vm.version: "+System.getProperty("java.vm.version") + '\n';
	  ret += "java.vm.vendor: "+System.getProperty("java.vm.vendor") + '\n';
	  ret += "java.vm.name: "+System.getProperty("java.vm.name") + '\n';
	  ret += "java.specification.version: "+System.getProperty("java.specification.version") + '\n';
	  ret += "java.specification.vendor: "+System.getProperty("java.specification.vendor") + '\n';
	  ret += "java.specification.name: "+System.getProperty("java.specification.name") + '\n';
	  ret += "java.class.version: "+System.getProperty("java.class.version") + '\n';
	  ret += "java.compiler: "+System.getProperty("java.compiler") + '\n';
	  ret += "java.home: "+System.getProperty("java.home") + '\n';
	  return ret;
	}

	/**
	 * Builds the text afresh, so it includes the latest edits.
	 */
	private boolean sendReport() {
		return ReportBug.httpSendBugByMail(createReportText());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A failed send leaves the dialog open and relabels OK so the user can retry.
		if (e.getSource() == okButton) {
			if (sendReport()) {
				JOptionPane.showMessageDialog(dialog, LangSupportEditor.bugSentThanks());
				dialog.setVisible(false);
				dialog.dispose();
			} else {
				JOptionPane.showMessageDialog(dialog, LangSupportEditor.bugNotSentErr());
				okButton.setText(LangSupportEditor.TRY_AGAIN());
			}
		} else if (e.getSource() == CancelButton) {
			dialog.setVisible(false);
			dialog.dispose();
		} else if (e.getSource() == systemInfo) {
			refreshWindow();
		} else {
			// Only the two buttons and the checkbox use this listener, so any other source is
			// unexpected.
			throw new RuntimeException(e.getSource().toString());
		}
	}

	@Override
	public void caretUpdate(CaretEvent arg0) {
			refreshWindow();
	}

	/**
	 * Opens the dialog on the event thread with no owner, no data and an empty RuntimeException,
	 * so the licence line reads as unavailable.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				Exception e = new RuntimeException();
				BugReportPanel.report(null, null, e);
			}
		})	;
	  
	}
}
