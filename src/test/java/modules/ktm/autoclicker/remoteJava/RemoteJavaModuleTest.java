package modules.ktm.autoclicker.remoteJava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;

import modules.ktm.autoclicker.InstalledModules;
import modules.ktm.autoclicker.remoteJava.client.JavaOperation;
import modules.ktm.autoclicker.remoteJava.client.JavaRemoteClient;
import modules.ktm.autoclicker.remoteJava.client.LorduiRMIClient;
import modules.ktm.autoclicker.remoteJava.communication.data.SearchObjectCondition;
import modules.ktm.autoclicker.remoteJava.communication.message.LorduiRMIMessage;
import modules.ktm.autoclicker.remoteJava.dataElement.CallRemoteJavaMethodDataElement;
import modules.ktm.autoclicker.remoteJava.dataElement.GetRemoteFieldValueDataElement;
import modules.ktm.autoclicker.remoteJava.dataElement.SetRemoteFieldValueDataElement;
import modules.ktm.autoclicker.remoteJava.server.ServerOperationsOnClient;

class RemoteJavaModuleTest {

	/** The remote program: a window with a field and a method, titled by its first argument. */
	public static class DemoFrame extends JFrame {
		private static final long serialVersionUID = 1L;
		static DemoFrame shown;
		public String message = "initial";
		public int calls;

		public DemoFrame(String title) {
			super(title);
		}

		public static void main(String[] args) throws Exception {
			SwingUtilities.invokeAndWait(() -> (shown = new DemoFrame(args[0])).setVisible(true));
		}

		public String shout(String text) {
			calls++;
			return text.toUpperCase();
		}
	}

	@Test
	void installedModuleDrivesAProgramThroughTheRemoteJavaClient(@TempDir Path dir) throws Exception {
		AutoclickerData data = InstalledModules.load(dir, "remoteJava");
		RemoteJavaModule module = (RemoteJavaModule) data.getModules().getModule("remoteJava");
		JavaRemoteClient.main(new String[] { "main_class", DemoFrame.class.getName(), "Remote demo" }); // starts the program, connected
		for (int i = 0; i < 100 && module.getServer().getClients().isEmpty(); i++)
			Thread.sleep(100);
		assertFalse(module.getServer().getClients().isEmpty());

		String window = "getRemoteWindowByTitle(getClientIDs(), \"Remote demo\")";
		DataElementGeneric get = step(data, GetRemoteFieldValueDataElement.class, window + ".getClientID()", window, "\"message\"", "\"before\"");
		DataElementGeneric set = step(data, SetRemoteFieldValueDataElement.class, window + ".getClientID()", window, "\"message\"", "\"set by Lordui\"");
		DataElementGeneric call = step(data, CallRemoteJavaMethodDataElement.class, window, null, "\"shouted\"", "\"shout\"", "[\"hello\"]");
		Memory memory = new Memory(null, data.getProcedures(), data.getConstants(), null);
		get.run(null, memory);
		set.run(null, memory);
		call.run(null, memory);
		assertEquals("initial", memory.getVariable("before").getValue());
		assertEquals("set by Lordui", DemoFrame.shown.message);
		assertEquals("HELLO", memory.getVariable("shouted").getValue());
		assertEquals(1, DemoFrame.shown.calls);

		InstalledModules.procedure(data, "Remote", get, set, call);
		Procedure opened = InstalledModules.saveAndOpen(data, dir, "Remote");
		assertEquals("\"set by Lordui\"", ((DataElementGeneric) opened.getElement(1)).getString(3));
		assertEquals("\"shout\"", ((DataElementGeneric) opened.getElement(2)).getString(CallRemoteJavaMethodDataElement.FIELD_FUNCTION_NAME));
		SwingUtilities.invokeAndWait(DemoFrame.shown::dispose);
		LorduiRMIClient.disconnect();
		for (TrayIcon icon : SystemTray.isSupported() ? SystemTray.getSystemTray().getTrayIcons() : new TrayIcon[0]) // the client's icon
			SystemTray.getSystemTray().remove(icon);
		data.closingAutoClicker();
	}

	@Test
	void commandsReachTheClientInTheOrderTheyWereSent() {
		ServerOperationsOnClient client = new ServerOperationsOnClient();
		LorduiRMIMessage first = new LorduiRMIMessage(6), second = new LorduiRMIMessage(9);
		client.sendToClient(first);
		client.sendToClient(second);
		assertSame(first, client.getCommand());
		assertSame(second, client.getCommand());
	}

	@Test
	void searchConditionCallsMethodWithPrimitiveParameter() {
		JPanel window = new JPanel();
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Orders", new JLabel());
		window.add(tabs);
		SearchObjectCondition firstTab = new SearchObjectCondition("getTitleAt", new Object[] { 0 }, "Orders");
		assertSame(tabs, JavaOperation.findComponent(window, List.of(firstTab), null));
	}

	/** New step of the module with the given field values (null keeps the default). */
	private static DataElementGeneric step(AutoclickerData data, Class<?> type, String... values) {
		DataElementGeneric step = (DataElementGeneric) data.getModules().createDataElement(type.getName());
		for (int i = 0; i < values.length; i++)
			if (values[i] != null)
				step.setValue(i, values[i]);
		return step;
	}
}
