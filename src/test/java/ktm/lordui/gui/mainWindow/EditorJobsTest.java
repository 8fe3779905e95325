package ktm.lordui.gui.mainWindow;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import elteMex.Version;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.RenameProcedurePopup;
import ktm.lordui.gui.RenameVariablePopup;
import ktm.lordui.gui.palletEdit.PalletEditPanel;
import ktm.lordui.gui.saveLui.SaveLuiPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;

/** The editor's jobs as the user does them, on a MainPanel built as Lordui.createInstance builds it (demo mode, scratch home). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EditorJobsTest {
	@TempDir
	static Path home;
	static String userHome;
	static MainPanel panel;
	static AutoclickerData data;

	@BeforeAll
	static void start() throws Exception {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		System.setProperty("lordui.versionServer", home.toUri() + "none/"); // the update check at start fails at once
		Thread demo = answer(click("OK")); // the demo dialog shown at start
		panel = openEditor();
		data = panel.getData();
		demo.join();
	}

	/** Builds and shows the editor's main window as Main does, with the settings of the current user.home. */
	static MainPanel openEditor() throws Exception {
		MainPanel[] opened = new MainPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			StyleManagerLordUIGreen.loadFromBuffer = false;
			StyleManagerLordUIGreen.initStyle(false);
			EngineSettings engineSettings = new EngineSettings();
			engineSettings.load(null);
			UISettings settings = new UISettings(engineSettings);
			try {
				settings.load(null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			opened[0] = new MainPanel(settings, null, engineSettings);
			opened[0].initializeWindow(null);
			opened[0].doShow(true, null);
		});
		return opened[0];
	}

	@AfterAll
	static void restoreHome() {
		System.setProperty("user.home", userHome);
		System.clearProperty("lordui.versionServer");
		new UISettings(null);
	}

	@BeforeEach
	void newProject() throws Exception {
		edt(() -> data.clear());
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Runs r on the event thread while the actions answer the dialogs it opens. */
	@SafeVarargs
	static void withDialogs(Runnable r, Consumer<Dialog>... actions) throws Exception {
		Thread t = answer(actions);
		edt(r);
		t.join();
	}

	/** On a daemon thread, as a user: each action waits (up to 10 s) for the newest dialog opened since, other than the last one answered. */
	@SafeVarargs
	static Thread answer(Consumer<Dialog>... actions) {
		List<Window> open = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				open.add(w);
		Thread t = new Thread(() -> {
			Dialog previous = null;
			for (Consumer<Dialog> action : actions) {
				Dialog d = null;
				for (int i = 0; i < 200 && d == null; i++) {
					sleep(50);
					for (Window w : Window.getWindows())
						if (w instanceof Dialog && w.isShowing() && w != previous && !open.contains(w))
							d = (Dialog) w;
				}
				if (d == null)
					return;
				sleep(200);
				action.accept(previous = d);
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static <T> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static Consumer<Dialog> click(String button) {
		return d -> SwingUtilities.invokeLater(() -> find(d, AbstractButton.class, b -> button.equals(b.getText())).doClick());
	}

	static Consumer<Dialog> type(String text) {
		return d -> {
			SwingUtilities.invokeLater(() -> find(d, JTextComponent.class, f -> f.isEditable()).setText(text));
			click("OK").accept(d);
		};
	}

	/** Notes the dialog's message if it is the one expected, then clicks OK. */
	static Consumer<Dialog> says(String message, List<String> seen) {
		return d -> {
			seen.add(find(d, JLabel.class, l -> message.equals(l.getText())) == null ? "?" : message);
			click("OK").accept(d);
		};
	}

	static Procedure procedure(String name, ktm.lordui.data.dataElement.generic.DataElement... steps) {
		Procedure p = new Procedure(name, data);
		for (ktm.lordui.data.dataElement.generic.DataElement s : steps)
			p.addElement(s);
		data.getProcedures().addPackageElement(p);
		data.getProcedures().treeStructureChanged();
		return p;
	}

	static SleepElement sleep(String ms) {
		SleepElement s = new SleepElement(0);
		s.setSleepTimeMS(ms);
		return s;
	}

	static String sleepOf(Procedure p, int step) {
		return ((SleepElement) p.getElement(step)).getSleepTimeMe();
	}

	static void select(Object... path) throws Exception {
		edt(() -> panel.getEditDataElementsMainPanel().getTree().setSelectionPath(new TreePath(path)));
	}

	@Test
	void windowShowsMenusToolbarsPaletteTreeAndProperties() throws Exception {
		JMenuBar bar = panel.getFrame().getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < 5; i++)
			menus.add(bar.getMenu(i).getText());
		assertEquals(List.of(LangSupportEditor.file(), LangSupportEditor.edit(), LangSupportEditor.options(), LangSupportEditor.VIEW(),
				LangSupportEditor.help()), menus);
		assertNotNull(find(panel, GeneralToolbar.class, t -> true));
		assertNotNull(find(panel, ControlToolbar.class, t -> true));
		assertEquals(LangSupportEditor.DEFAULT(), find(panel.getEditDataElementsMainPanel().getPallet(), JComboBox.class, c -> true).getSelectedItem());
		Procedure p = procedure("Main");
		select(data.getProcedures().getRoot(), p);
		assertNotNull(find(panel.getEditDataElementsMainPanel().getDataElementPropertiesPanel(), ktm.lordui.gui.mainWindow.propertiesPanel.ProcedurePanel.class, c -> true));
	}

	@Test
	void paletteButtonAddsAStepWhosePropertiesAreEdited() throws Exception {
		AbstractButton sleepButton = find(panel.getEditDataElementsMainPanel().getPallet(), AbstractButton.class,
				b -> b instanceof ktm.lordui.gui.mainWindow.pallet.PalletTreeButton && "Sleep".equals(b.getText()));
		edt(sleepButton::doClick);
		Procedure p = data.getProcedures().getProcedure("Procedure"); // made for the step, as the project had none
		SleepElement step = (SleepElement) p.getElement(0);
		select(data.getProcedures().getRoot(), p, step);
		edt(() -> find(panel.getEditDataElementsMainPanel().getDataElementPropertiesPanel(), JTextComponent.class, f -> f.isEditable()).setText("900"));
		assertEquals("900", step.getSleepTimeMe());
	}

	@Test
	void copyCutAndPasteSteps() throws Exception {
		SleepElement a = sleep("1"), b = sleep("2");
		Procedure p = procedure("Main", a, b);
		JTree tree = panel.getEditDataElementsMainPanel().getTree();
		ActionEvent copy = new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "copy");
		select(data.getProcedures().getRoot(), p, a);
		edt(() -> TransferHandler.getCopyAction().actionPerformed(copy));
		select(data.getProcedures().getRoot(), p, b);
		edt(() -> TransferHandler.getPasteAction().actionPerformed(copy));
		assertEquals(3, p.elementsCount());
		assertEquals("1", sleepOf(p, 2));
		select(data.getProcedures().getRoot(), p, a);
		edt(() -> TransferHandler.getCutAction().actionPerformed(copy));
		assertEquals(List.of("2", "1"), List.of(sleepOf(p, 0), sleepOf(p, 1)));
	}

	@Test
	void renameProcedureUpdatingItsCallsAndRenameVariable() throws Exception {
		Procedure sub = procedure("Sub");
		ProcedureCallByNameElement call = new ProcedureCallByNameElement("Sub", data.getProcedures());
		procedure("Main", call);
		ClickerObject variable = new ClickerObject(ObjectTypeEnum.String, "hi", "greeting");
		data.getConstants().addConstant(variable);
		withDialogs(() -> RenameProcedurePopup.askUserRename(panel, sub), type("Pkg.Renamed"));
		withDialogs(() -> RenameVariablePopup.askUserRename(panel, variable), type("salute"));
		assertSame(sub, data.getProcedures().getProcedure("Pkg:Renamed"));
		assertEquals("Pkg:Renamed", call.getProcedureName());
		assertSame(variable, data.getConstants().getByFullName("salute"));
	}

	@Test
	void saveAndOpenLuiWhileTheDemoRefusesTwoProceduresAndXml() throws Exception {
		procedure("Main", sleep("1200"));
		File lui = home.resolve("one.lui").toFile(), two = home.resolve("two.lui").toFile(), xml = home.resolve("one.xml").toFile();
		withDialogs(() -> SaveLuiPanel.doShow(panel), type(lui.getPath()));
		withDialogs(() -> SaveLuiPanel.doShow(panel), type(xml.getPath()));
		List<String> seen = new ArrayList<>();
		procedure("Second");
		withDialogs(() -> SaveLuiPanel.doShow(panel), type(two.getPath()), says(LangSupportEditor.buyFullVersionToSave(), seen), click("Cancel"));
		edt(() -> data.clear());
		boolean[] opened = new boolean[2];
		withDialogs(() -> opened[0] = MainMenuBar.openAction(panel, xml), says(LangSupportEditor.buyLicToOpenXML(), seen));
		edt(() -> opened[1] = MainMenuBar.openAction(panel, lui));
		assertTrue(lui.length() > 0 && xml.length() > 0);
		assertFalse(two.exists());
		assertEquals(List.of(LangSupportEditor.buyFullVersionToSave(), LangSupportEditor.buyLicToOpenXML()), seen);
		assertFalse(opened[0]);
		assertTrue(opened[1]);
		assertEquals("1200", sleepOf(data.getProcedures().getProcedure("Main"), 0));
	}

	@Test
	void codeViewEditChangesTheProject() throws Exception {
		procedure("Main", sleep("1200"));
		edt(() -> panel.setViewMode(true));
		JTextArea code = find(panel, JTextArea.class, t -> t.getText().contains("procedure Main"));
		edt(() -> code.setText(code.getText().replace("1200", "900")));
		edt(() -> panel.setViewMode(false));
		assertEquals("900", sleepOf(data.getProcedures().getProcedure("Main"), 0));
	}

	@Test
	void paletteEditorDefinesAPaletteShownInThePaletteCombo() throws Exception {
		PalletEditPanel[] editor = new PalletEditPanel[1];
		edt(() -> (editor[0] = new PalletEditPanel(panel.getFrame(), panel)).doShow());
		withDialogs(() -> find(editor[0], AbstractButton.class, b -> LangSupportEditor.DEFINE().equals(b.getText())).doClick(), type("Mine"));
		JTree source = find(editor[0], JTree.class, t -> t.getRowCount() > 1);
		edt(() -> {
			source.setSelectionRow(0);
			find(editor[0], AbstractButton.class, b -> LangSupportEditor.ADD_INTO().equals(b.getText())).doClick();
			find(editor[0], AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		JComboBox<?> combo = find(panel.getEditDataElementsMainPanel().getPallet(), JComboBox.class, c -> true);
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++)
			names.add(combo.getItemAt(i));
		assertTrue(names.contains("Mine"), names.toString());
		assertTrue(Files.exists(home.resolve(".lordui/pallets/Mine")));
	}

	/** Every text of the program comes from the bundles: each LangSupport method returns its text. */
	@Test
	void everyTextIsInTheBundles() throws Exception {
		for (Class<?> lang : List.of(LangSupportEditor.class, LangSupportEngine.class))
			for (Method m : lang.getMethods())
				if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == String.class && m.getDeclaringClass() == lang
						&& !m.getName().equals("getLang")) {
					Object[] args = new Object[m.getParameterCount()];
					for (int i = 0; i < args.length; i++) {
						Class<?> t = m.getParameterTypes()[i];
						args[i] = t == int.class ? 1 : t == ObjectType.class ? ObjectType.getAllTypes()[0]
								: t == ObjectTypeEnum.class ? ObjectTypeEnum.String : t == Version.class ? new Version(1, 2, 3) : "x";
					}
					Object text = m.invoke(null, args);
					assertTrue(text != null && !text.toString().isEmpty(), m.getName());
				}
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void exitSavesTheSettings() throws Exception {
		edt(() -> assertTrue(panel.confirmAndForceExiting(true, true, false)));
		assertFalse(panel.getFrame().isDisplayable());
		assertTrue(Files.exists(home.resolve(".lordui/.settings")));
		assertTrue(Files.exists(home.resolve(".lordui/engine.settings")));
	}
}
