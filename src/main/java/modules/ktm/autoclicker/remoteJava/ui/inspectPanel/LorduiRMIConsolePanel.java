/*
 * Runs a modeless dialog with an object-inspection tab and a clients tab listing the clients
 * connected to the module's server. Listing the clients snapshots their IDs into clientIDs, whose
 * order matches the list model and clientData. It also starts one thread per client to fetch its
 * inspection data, which is shown when that client is selected. Refresh, tab switching and
 * disconnecting all rebuild the list through fillClientIDList. A check box starts or stops a local
 * client.
 */
package modules.ktm.autoclicker.remoteJava.ui.inspectPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ktm.lordui.DataRunnable;
import ktm.lordui.Logging;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

import modules.ktm.autoclicker.remoteJava.RemoteJavaModule;
import modules.ktm.autoclicker.remoteJava.client.LorduiRMIClient;
import modules.ktm.autoclicker.remoteJava.communication.RemoteJavaClientError;

public class LorduiRMIConsolePanel extends AutoclickerDialogPanel
		implements ActionListener, ChangeListener, ListSelectionListener {
	private static final long serialVersionUID = 1L;
	private RemoteJavaModule module;
	private MainPanel mainPanel;
	private InspectPanel inspectPanel;
	private JTabbedPane tabs;
	private JButton refresh;
	private JCheckBox runLocalClient;
	private JPanel clientInformation;
	private JPanel clientPanel;
	/**
	 * Holds one reply per client, in the same order as clientIDs and the list; an entry stays null
	 * until that client's reply arrives.
	 */
	private Object[][] clientData;
	private Integer[] clientIDs;
	private JList<String> clientList;
	private DefaultListModel<String> listModel;
	private JButton disconnectClient;

	public LorduiRMIConsolePanel(Window window, RemoteJavaModule module, MainPanel mainPanel) {
		super(window, LangSupportEditor.InspectGUIObjects(), Dialog.ModalityType.MODELESS);

		this.module = module;
		this.mainPanel = mainPanel;
		tabs = new JTabbedPane();
		add(tabs, BorderLayout.CENTER);
		tabs.addChangeListener(this);
		inspectPanel = new InspectPanel(this.mainPanel, module, null, null);
		tabs.addTab(LangSupportEditor.INSPECT(), inspectPanel);
		JPanel clientCommandsPanel = new JPanel();
		clientCommandsPanel.add(disconnectClient = new JButton(LangSupportEditor.DISCONNECT_CLIENT()));
		disconnectClient.setToolTipText(LangSupportEditor.disconnectClient_tooltip());
		disconnectClient.addActionListener(this);
		JPanel clientInformationOwner = new JPanel(new BorderLayout());
		clientInformationOwner.add(new JScrollPane(clientInformation = new JPanel()), BorderLayout.CENTER);
		clientInformationOwner.add(clientCommandsPanel, BorderLayout.SOUTH);
		clientInformation.setLayout(new BoxLayout(clientInformation, BoxLayout.Y_AXIS));
		clientPanel = new JPanel(new BorderLayout());
		clientPanel.add(clientInformationOwner, BorderLayout.CENTER);
		clientPanel.add(new JScrollPane(clientList = new JList<String>(listModel = new DefaultListModel<>())),
				BorderLayout.WEST);
		clientList.addListSelectionListener(this);
		tabs.add(LangSupportEditor.CLIENTS(), clientPanel);
		JPanel p = new JPanel();
		clientPanel.add(p, BorderLayout.SOUTH);
		refresh = new JButton(LangSupportEditor.REFRESH());
		p.add(refresh);
		refresh.addActionListener(this);
		runLocalClient = new JCheckBox(LangSupportEditor.RunClientLocally(),
				LorduiRMIClient.currentClient != null);
		runLocalClient.setToolTipText(LangSupportEditor.RunClientLocallyLong());
		p.add(runLocalClient);
		runLocalClient.addChangeListener(this);

		fillClientIDList();

		JPanel southPanel = createOKButton(this, true);
		add(southPanel, BorderLayout.SOUTH);
		dialog.setPreferredSize(new Dimension(400, 500));
	}

	private void fillClientIDList() {
		// The IDs are copied once here, so later lookups by list index use this snapshot even if
		// the server's set changes.
		clientIDs = module.getServer().getClients().toArray(new Integer[0]);
		// Only the index is restored, so after clients come or go it may select a different
		// client, or none when it is out of range.
		int selection = clientList.getSelectedIndex();
		listModel.removeAllElements();
		for (int i = 0; i < clientIDs.length; i++) {
			listModel.addElement(LangSupportEditor.Client(clientIDs[i]));
		}
		final Object[][] currentData = new Object[clientIDs.length][];
		// Assigned before the selection is restored, because restoring it fires valueChanged,
		// which reads clientData by index. The fresh, all-null array then makes the panel show the
		// waiting text.
		clientData = currentData;
		clientList.setSelectedIndex(selection);
		// each client is inspected on its own thread; the panel is refreshed on the EDT when the reply arrives
		for (int i = 0; i < clientIDs.length; i++) {
			new Thread(new DataRunnable(new Object[] { clientIDs[i], i }) {
				@Override
				public void run() {
					try {
						int clientNo = (int) getData()[0];
						int indexNo = (int) getData()[1];
						try {
							Object[] clientInformation = module.getServer().inspectClient(clientNo);
							// A reply is either an array whose first item is an array of thread
							// names, or a one-item array with a message; the message covers no
							// response and client errors.
							if (clientInformation == null) {
								currentData[indexNo] = new Object[] { LangSupportEditor.ClientDoesntRespond() };
							} else {
								currentData[indexNo] = clientInformation;
							}
						} catch (RemoteJavaClientError er) {
							currentData[indexNo] = new Object[] { er.getMessage() };
						}
						SwingUtilities.invokeLater(new DataRunnable(new Object[] { clientNo, indexNo }) {
							@Override
							public void run() {
								// Stale replies are dropped: a later refill replaces clientData,
								// so a reply refreshes the panel only if it belongs to the current
								// fill and to the selected row.
								if (clientData == currentData && clientList.getSelectedIndex() == (int) getData()[1]) {
									refreshClientInformationPanel();
									repaint();
								}
							}
						});
					} catch (RemoteException e) {
						Logging.error(e);
					}
				}
			}).start();
		}
	}

	private void refreshClientInformationPanel() {
		// Emptied first, so with no selection the panel is left blank.
		clientInformation.removeAll();
		clientInformation.revalidate();
		clientInformation.repaint();
		if(clientList.getSelectedValue()==null) return;
		Object[] data = clientData[clientList.getSelectedIndex()];
		if (data != null) {
			// Any first item other than a String is assumed to be the array of thread names.
			if (!(data[0] instanceof String)) {
				String[] threadNames = (String[]) data[0];
				for (int i = 0; i < threadNames.length; i++) {
					clientInformation.add(new JLabel(threadNames[i]));
				}
			} else {
				clientInformation.add(new JLabel("" + data[0]));
			}
			repaint();
		} else {
			clientInformation.add(new JLabel(LangSupportEditor.waitingForClientReply()));
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == clientList) {
			refreshClientInformationPanel();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// The inspect panel is told it is closing before the dialog is hidden and disposed.
			inspectPanel.closingDialog();
			dialog.setVisible(false);
			dialog.dispose();
		} else if (e.getSource() == refresh) {
			fillClientIDList();
			dialog.repaint();
		} else if (e.getSource() == disconnectClient) {
			int selIndex = clientList.getSelectedIndex();
			if(selIndex>=0){
				// The index is mapped through the clientIDs snapshot, the same one that filled the
				// list.
				int clientNo = clientIDs[selIndex];
				module.getServer().disconnect(clientNo);
			}
			fillClientIDList();
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == tabs) {
			// Switching to the clients tab always fetches the list and the client data anew.
			if (tabs.getSelectedComponent() == clientPanel) {
				fillClientIDList();
			}
		} else if (e.getSource() == runLocalClient) {
			if (runLocalClient.isSelected()) {
				// A local client is started only when none is running, so ticking the box again
				// does not start a second one.
				if (LorduiRMIClient.currentClient == null) {
					LorduiRMIClient.execute();
				}
			} else {
				try {
					if (LorduiRMIClient.currentClient != null) {
						// The server is asked to drop the local client by its ID before the client
						// itself disconnects.
						module.getServer().disconnect(LorduiRMIClient.currentClient.getClientID());
						LorduiRMIClient.disconnect();
					}
				} catch (RemoteException e1) {
					Logging.error(e1);
				}
			}
		}
	}
}
