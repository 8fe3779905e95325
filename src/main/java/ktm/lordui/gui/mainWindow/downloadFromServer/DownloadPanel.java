/*
 * Modal dialog that lists example files published by an examples server and opens the chosen one.
 * The constructor builds the list, an HTML description pane and Cancel/Open buttons, then starts a
 * background thread running run. That thread reads the server's XML index and, on the Swing event
 * thread, fills the list with entries whose versionFrom/versionTo range admits the running
 * version. Selecting an entry shows its "desc" text, and Open hands its "link" and optional "md5"
 * to DownloadLogic.getStream. The resulting stream is then loaded through
 * MainMenuBar.openLuiFromStreamAction.
 */
package ktm.lordui.gui.mainWindow.downloadFromServer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainMenuBar;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;

import elteMex.Version;
import elteMex.xml.Flaga;
import elteMex.xml.FlagaXML;
import elteMex.xml.XMLParser;

public class DownloadPanel extends AutoclickerDialogPanel implements Runnable, ActionListener, ListSelectionListener {
	private static final long serialVersionUID = 1L;
	private JEditorPane desc;
	private JList list;
	private DefaultListModel model;
	private JButton open;
	private MainPanel mainPanel;
	private DownloadLogic logic;
	
	public DownloadPanel(MainPanel mainPanel) {
		super(mainPanel.getFrame(), LangSupportEngine.DOWNLOAD_FROM_SERVER(), Dialog.ModalityType.APPLICATION_MODAL);
		this.mainPanel = mainPanel;
		this.logic = new DownloadLogic();
		
		add(list = new JList(model = new DefaultListModel()), BorderLayout.WEST);
		list.setCellRenderer(new ItemRenderer());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		// A 5-pixel matte border on the right edge only separates the list from the description.
		list.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 5, StyleManagerLordUIGreen.createLightGreen()));
		
		add(new JScrollPane(desc = new JEditorPane()), BorderLayout.CENTER);
		desc.setContentType("text/html");
		Font font = StyleManagerLordUIGreen.createMenusFont();
		// An HTML JEditorPane styles text from its stylesheet rather than the component font, so
		// this body rule gives descriptions the menu font family and size.
		String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                "font-size: " + font.getSize() + "pt; }";
		((HTMLDocument)desc.getDocument()).getStyleSheet().addRule(bodyRule);
		desc.setPreferredSize(new Dimension(400, 250));
		
		JPanel southPanel = createOKButton(this, true);
		// The OK button only hides the dialog (see actionPerformed), so it is relabeled Cancel.
		okButton.setText(LangSupportEngine.Cancel());
		add(southPanel, BorderLayout.SOUTH);
		southPanel.add(open = new JButton(LangSupportEditor.open()));
		open.addActionListener(this);
		
		// The server is read off the constructing thread, so building the dialog does not wait on
		// the network.
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		try {
			Flaga mainFlag = new XMLParser().czytaj(new URL(mainPanel.getUISettings().getExamplesServerURL()));
	        // Each list item is one "entry" child of the "luis" element; its fields and subflags
	        // are read later by the renderer and handlers.
	        final List<FlagaXML> subflg = mainFlag.getSubflag("luis", true).getSubFlags("entry");
	        // Model and dialog changes are posted to the event thread, since the fetch runs on a
	        // background thread.
	        SwingUtilities.invokeLater((new Runnable() {
	        	@Override
	        	public void run() {
	                model.removeAllElements();
	                // keep only entries whose version range covers the running version
	        		for (int i = 0; i < subflg.size(); ++i) {
		                FlagaXML f = subflg.get(i);
		                String versionTo = f.field("versionTo");
		                String versionFrom = f.field("versionFrom");
		                Version vTo = versionTo == null ? null : Version.parse(versionTo);
		                Version vFrom = versionFrom == null ? null : Version.parse(versionFrom);
		                // A missing bound leaves that side open; with vTo present the entry is
		                // kept unless vTo is older than ClickerVersion, and with vFrom present it
		                // is kept unless vFrom is newer.
		                if (((vTo == null || !vTo.olderThan(AutoclickerData.ClickerVersion)) && (vFrom == null || !vFrom.newerThan(AutoclickerData.ClickerVersion))))
		                	model.addElement(f);
		            }
	        		
	        		// Selecting the first row fires valueChanged and fills the description; JList
	        		// ignores the call when the model is empty.
	        		list.setSelectedIndex(0);
	        		dialog.pack();
	        	}
	        }));
		} catch (IOException e) {
			// On a read failure the trace is printed and the list stays empty.
			e.printStackTrace();
		}
	}
	
	class ItemRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value != null) {
				FlagaXML f = (FlagaXML)value;
				// Shows the entry's "name" caption instead of the FlagaXML object's string form.
				setText(f.getSubflag("name", true).caption());
			}
			return this;
		}
	}

	@Override
	public void doShow() {
		super.doShow();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			dialog.setVisible(false);
		} else if (e.getSource() == open) {
			InputStream is = null;
			try {
				// With nothing selected the cast value is null, the call throws, and the catch
				// below shows the connection error.
				String sUrl = ((FlagaXML)list.getSelectedValue()).getSubflag("link", true).caption();
				FlagaXML md5Flag = ((FlagaXML)list.getSelectedValue()).getSubflag("md5", false);
				// A missing md5 subflag passes null, which makes getStream skip reuse of the
				// cached copy.
				String md5 = md5Flag != null ? md5Flag.caption() : null;
				if (sUrl != null) {
					is = logic.getStream(mainPanel.getData().getEngineSettings(), sUrl, md5);
					if (is == null) {
						JOptionPane.showMessageDialog(DownloadPanel.this, LangSupportEditor.cantDownloadDataFromServer(), LangSupportEditor.CONNECTION_ERROR(), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					MainMenuBar.openLuiFromStreamAction(mainPanel, is);
					is.close();
				}
				// Called after a successful load, and also when the link caption is null and
				// nothing was loaded.
				mainPanel.dataChanged();
				dialog.setVisible(false);
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(DownloadPanel.this, LangSupportEditor.cantDownloadDataFromServer(), LangSupportEditor.CONNECTION_ERROR(), JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		// Braces stand in for angle brackets in the index, so "{b}x{/b}" is shown as bold HTML.
		desc.setText(((FlagaXML)list.getSelectedValue()).getSubflag("desc", true).caption().replace("{", "<").replace("}", ">"));
	}
}
