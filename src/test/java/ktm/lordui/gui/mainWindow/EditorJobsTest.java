package ktm.lordui.gui.mainWindow;

import static ktm.lordui.data.dataElement.DialogAnswer.answer;
import static ktm.lordui.data.dataElement.DialogAnswer.click;
import static ktm.lordui.data.dataElement.DialogAnswer.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTException;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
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
import ktm.lordui.CountProject;
import ktm.lordui.ErrorManager;
import ktm.lordui.Main;
import ktm.lordui.TreePathLordui;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.RenameProcedurePopup;
import ktm.lordui.gui.SplashScreen;
import ktm.lordui.gui.mainWindow.popups.ProcedureContentPopup;
import ktm.lordui.gui.mainWindow.procedureTree.ProcedureTree;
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

	/** The showing dialog that passes the test, or null. */
	static Dialog shown(Predicate<Dialog> test) {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && test.test((Dialog) w))
				return (Dialog) w;
		return null;
	}

	/** The button inside c with that tool tip. */
	static AbstractButton tool(Container c, String tip) {
		return find(c, AbstractButton.class, b -> tip.equals(b.getToolTipText()));
	}

	/** The item of the menu bar's menu (by index) with that text. */
	static JMenuItem menuItem(int menu, String text) {
		return find(panel.getFrame().getJMenuBar().getMenu(menu).getPopupMenu(), JMenuItem.class, i -> text.equals(i.getText()));
	}

	/** As a user on a screen overlay: drags from each x1, y1 to x2, y2 (a click where they are equal), then presses Enter. */
	static Consumer<Dialog> drags(int... xy) throws AWTException {
		Robot robot = new Robot();
		return d -> {
			for (int i = 0; i < xy.length; i += 4) {
				robot.mouseMove(xy[i], xy[i + 1]);
				robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				robot.mouseMove(xy[i + 2], xy[i + 3]);
				robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			}
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ENTER);
		};
	}

	/** Selects the first entry of the showing list dialog of that title, closes it and returns the steps its list named. */
	static List<Object> listed(String title) throws Exception {
		List<Object> steps = new ArrayList<>();
		edt(() -> { // after the dialog has filled its list, as it does when it opens
			Dialog d = shown(w -> title.equals(w.getTitle()));
			JList<?> list = find(d, JList.class, l -> true);
			for (int i = 0; i < list.getModel().getSize(); i++)
				steps.add(((TreePathLordui) list.getModel().getElementAt(i)).getPath().getLastPathComponent());
			list.setSelectedIndex(0);
			find(d, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		return steps;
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
	void renameProcedureUpdatingItsCalls() throws Exception {
		Procedure sub = procedure("Sub");
		ProcedureCallByNameElement call = new ProcedureCallByNameElement("Sub", data.getProcedures());
		procedure("Main", call);
		withDialogs(() -> RenameProcedurePopup.askUserRename(panel, sub), type("Pkg.Renamed"));
		assertSame(sub, data.getProcedures().getProcedure("Pkg:Renamed"));
		assertEquals("Pkg:Renamed", call.getProcedureName());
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
	void windowBuilderKeepsTheVariablesOfRowAndColumnBlocks() throws Exception {
		String layout = "[\"COLUMN\", [\"ROW\", \"COMPONENT_VARIABLE\", [\"rowPanel\", false]], \"COMPONENT_VARIABLE\", [\"colPanel\", true]]";
		var show = new ktm.lordui.data.dataElement.window.ShowGenericWindowDataElement();
		show.setValue(ktm.lordui.data.dataElement.window.ShowGenericWindowDataElement.FIELD_FIELDS_DESCRIPTION, layout);
		Procedure p = procedure("Main", show);
		select(data.getProcedures().getRoot(), p, show); // opens the window builder, which parses the layout and stores it back
		assertEquals(layout, show.getValue(ktm.lordui.data.dataElement.window.ShowGenericWindowDataElement.FIELD_FIELDS_DESCRIPTION));
	}

	@Test
	void codeViewEditChangesTheProject() throws Exception {
		var stop = new ktm.lordui.data.dataElement.lorduiMeta.AddStopListenerElement(data);
		stop.getProcedure(0).getProcedure(null).addElement(sleep("5"));
		var image = new ktm.lordui.data.dataElement.image.FindImageElement(data);
		image.setImageAreaExpression("(120, 240, 30, 40)");
		var choose = new ktm.lordui.data.dataElement.message.ChooseButtonDataElement();
		choose.setValue(1, 1, "\"Six\"");
		choose.setValue(0, 1, "6 * 7");
		ProcedureCallByNameElement call = new ProcedureCallByNameElement("Main", data.getProcedures());
		call.setCallInSeparateThread(true);
		var tryCatch = new ktm.lordui.data.dataElement.standardSyntax.TryCatchDataElement(data);
		tryCatch.addProcedure("Catch 1");
		tryCatch.setValue(0, 0, "\".*Exception\"");
		tryCatch.getProcedure(1).getProcedure(null).addElement(sleep("7"));
		Procedure main = procedure("Main", sleep("1200"), sleep("\"/tmp/x\""), sleep("2 * 3"), stop, image, choose, call, tryCatch);
		Procedure.ArgumentDef n = main.new ArgumentDef();
		n.setType(ObjectType.Integer);
		main.addArgumentDefinition(n, data);
		call.setArgumentExpression(0, "n + 1");
		edt(() -> panel.setViewMode(true));
		JTextArea code = find(panel, JTextArea.class, t -> t.getText().contains("procedure Main"));
		String edited = code.getText().replace("1200", "900");
		edt(() -> code.setText(edited));
		edt(() -> panel.setViewMode(false));
		Procedure applied = data.getProcedures().getProcedure("Main");
		assertEquals(List.of("900", "\"/tmp/x\"", "2 * 3"), List.of(sleepOf(applied, 0), sleepOf(applied, 1), sleepOf(applied, 2)));
		assertEquals(1, applied.getDefaultCall().getArgumentsCount());
		edt(() -> panel.setViewMode(true));
		assertEquals(edited, code.getText());
		edt(() -> panel.setViewMode(false));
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

	@Test
	void globalVariablesWindowAddsRenamesCutsPastesAndDeletes() throws Exception {
		edt(() -> tool(panel.getControlToolbar(), LangSupportEditor.globalVariables()).doClick());
		Dialog window = shown(d -> LangSupportEditor.globalVariables().equals(d.getTitle()));
		withDialogs(() -> tool(window, LangSupportEditor.newGlobalVariable()).doClick(), type("greeting"));
		Object added = data.getConstants().getByFullName("greeting");
		assertNotNull(added);
		edt(() -> find(window, JTree.class, t -> true).setSelectionRow(0));
		withDialogs(() -> tool(window, LangSupportEditor.rename()).doClick(), type("salute"));
		assertSame(added, data.getConstants().getByFullName("salute"));
		JTree tree = find(window, JTree.class, t -> true);
		ActionEvent e = new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "cut");
		edt(() -> tree.setSelectionRow(0));
		edt(() -> TransferHandler.getCutAction().actionPerformed(e));
		assertNull(data.getConstants().getByFullName("salute"));
		edt(tree::clearSelection);
		edt(() -> TransferHandler.getPasteAction().actionPerformed(e));
		assertNotNull(data.getConstants().getByFullName("salute"));
		edt(() -> tree.setSelectionRow(0));
		edt(() -> tool(window, LangSupportEditor.deleteVariable("")).doClick());
		assertNull(data.getConstants().getByFullName("salute"));
		edt(window::dispose);
	}

	@Test
	void pickAnAreaAndPointsFromTheScreen() throws Exception {
		ScreenShotElement shot = new ScreenShotElement();
		MouseActionElement click = new MouseActionElement(MouseActionElement.ACTION_CLICK, 3001, 0, 0);
		Procedure p = procedure("Main", shot, click);
		JPanel properties = panel.getEditDataElementsMainPanel().getDataElementPropertiesPanel();
		select(data.getProcedures().getRoot(), p, shot);
		withDialogs(() -> tool(properties, LangSupportEditor.selectImageAreaManually()).doClick(), drags(100, 120, 300, 220));
		select(data.getProcedures().getRoot(), p, click);
		withDialogs(() -> tool(properties, LangSupportEditor.selectPointManually()).doClick(), drags(400, 300, 400, 300));
		withDialogs(() -> tool(panel.getControlToolbar(), LangSupportEditor.selectPoints()).doClick(), drags(10, 20, 10, 20, 30, 40, 30, 40));
		assertEquals("(100,120,200,100)", shot.getAreaExpression());
		assertEquals("(400,300)", click.getString(MouseActionElement.FIELD_POSITION));
		List<Object> points = new ArrayList<>();
		((ClickerObject) data.getConstants().getByFullName("PointList")).getArrayValue().forEach(a -> points.add(((AtomValue) a).getValue()));
		assertEquals(List.of(new Point(10, 20), new Point(30, 40)), points);
	}

	@Test
	void debugAndUsagePanelsListTheStepsAndShowThem() throws Exception {
		data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.Integer, 5, "wait"));
		SleepElement broken = sleep("1 +"), waits = sleep("wait");
		Procedure sub = procedure("Sub");
		ProcedureCallByNameElement call = new ProcedureCallByNameElement("Sub", data.getProcedures());
		procedure("Main", broken, waits, call);
		edt(() -> tool(panel.getControlToolbar(), LangSupportEditor.debug()).doClick());
		assertEquals(List.of(broken), listed(LangSupportEditor.debug()).stream().distinct().toList());
		assertSame(broken, panel.getEditDataElementsMainPanel().getTree().getSelectionPath().getLastPathComponent());
		withDialogs(() -> menuItem(1, LangSupportEditor.showVariableCalls()).doClick(), type("wait"));
		assertEquals(List.of(waits), listed(LangSupportEditor.variableUsage()));
		Object[] path = { data.getProcedures().getRoot(), sub };
		select(path);
		edt(() -> find(new ProcedureContentPopup(panel, path, ProcedureTree.getSelectedChildNo(path), sub, panel.getEditDataElementsMainPanel().getTree()),
				JMenuItem.class, i -> LangSupportEditor.showProcedureCallList().equals(i.getText())).doClick());
		assertEquals(List.of(call), listed(LangSupportEditor.callsOf("Sub")));
	}

	@Test
	void preferencesViewTogglesAboutAndLicence() throws Exception {
		boolean logged = data.getEngineSettings().isLogPlayerActions();
		withDialogs(() -> menuItem(2, LangSupportEditor.PREFERENCES()).doClick(),
				d -> click(LangSupportEditor.logPlayerActions()).andThen(type("http://127.0.0.1:1/list.xml")).accept(d));
		assertNotEquals(logged, data.getEngineSettings().isLogPlayerActions());
		assertEquals("http://127.0.0.1:1/list.xml", panel.getUISettings().getExamplesServerURL());
		List<String> toggles = List.of(LangSupportEditor.alwaysOnTop(), LangSupportEditor.showElementsPallet(), LangSupportEditor.showInputDeviceValues(),
				LangSupportEditor.showColor());
		edt(() -> toggles.forEach(t -> menuItem(3, t).doClick()));
		JMenuBar bar = panel.getFrame().getJMenuBar();
		assertTrue(panel.getFrame().isAlwaysOnTop());
		assertFalse(panel.getEditDataElementsMainPanel().getPallet().isShowing());
		assertNull(tool(bar, LangSupportEditor.cursorPosTooltip()));
		assertTrue(CountProject.await(() -> find(bar, JLabel.class, l -> l.getText() != null && l.getText().matches("\\(\\d+, \\d+, \\d+\\)")) != null, 5000));
		edt(() -> toggles.forEach(t -> menuItem(3, t).doClick()));
		edt(() -> menuItem(3, LangSupportEditor.showLog()).doClick());
		assertTrue(panel.getLogArea().isShowing());
		edt(() -> menuItem(4, LangSupportEditor.ABOUT()).doClick());
		Dialog about = shown(d -> find(d, SplashScreen.class, s -> true) != null);
		assertNull(find(about, JProgressBar.class, b -> true)); // the about box, not the start-up splash
		edt(() -> menuItem(4, LangSupportEditor.License()).doClick());
		Dialog licence = shown(d -> LangSupportEditor.License().equals(d.getTitle()));
		assertEquals(new String(getClass().getResourceAsStream("/license.txt").readAllBytes(), StandardCharsets.UTF_8),
				find(licence, JTextArea.class, a -> true).getText());
		edt(() -> {
			about.dispose();
			licence.dispose();
		});
	}

	@Test
	void openADroppedFileAndThenThroughLastUsedFiles() throws Exception {
		File lui = CountProject.save(CountProject.build(), home.resolve("dropped.lui").toFile());
		DropTarget target = panel.getDropTarget();
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
			public Object getTransferData(DataFlavor flavor) { return List.of(lui); }
		};
		edt(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() { return files; }
			public void acceptDrop(int action) { }
			public void dropComplete(boolean success) { }
		}));
		assertNotNull(data.getProcedures().getProcedure("count"));
		edt(() -> data.clear());
		JMenu file = panel.getFrame().getJMenuBar().getMenu(0);
		edt(() -> {
			file.setSelected(true); // opening the File menu adds Last used, opening that lists the files
			JMenu lastUsed = find(file.getPopupMenu(), JMenu.class, m -> LangSupportEditor.lastUsed().equals(m.getText()));
			lastUsed.setSelected(true);
			find(lastUsed.getPopupMenu(), JMenuItem.class, i -> lui.getAbsolutePath().equals(i.getText())).doClick();
			lastUsed.setSelected(false);
			file.setSelected(false);
		});
		assertNotNull(data.getProcedures().getProcedure("count"));
	}

	@Test
	@Order(Integer.MAX_VALUE - 1) // the started editor's exit closes every other window
	void mainStartRunsAProcedureOfAProjectUrlWithArguments() throws Exception {
		Path out = home.resolve("started.txt");
		AutoclickerData project = CountProject.build();
		Procedure count = project.getProcedures().getProcedure("count");
		count.getArgumentDefinition(0).setType(ObjectType.Integer); // -start passes 4 as a number
		((LoopDataElement) count.getElement(2)).setValue(LoopDataElement.FIELD_WHILE_CONDITION, "i < n");
		String url = CountProject.save(project, home.resolve("count.lui").toFile()).toURI().toString();
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		Main.main(new String[] { "-start", url, "count", "4", out.toString() });
		assertTrue(CountProject.await(() -> shown(d -> LangSupportEditor.demoVersionNotification().equals(d.getTitle())) != null, 20000));
		click("OK").accept(shown(d -> LangSupportEditor.demoVersionNotification().equals(d.getTitle())));
		Supplier<MainPanel> started = () -> Arrays.stream(Frame.getFrames()).filter(f -> f != panel.getFrame() && f.isDisplayable() && f instanceof JFrame
				&& ((JFrame) f).getContentPane() instanceof MainPanel).map(f -> (MainPanel) ((JFrame) f).getContentPane()).findFirst().orElse(null);
		assertTrue(CountProject.await(() -> out.toFile().length() > 0 && started.get() != null, 10000));
		assertEquals("total=0123", Files.readString(out));
		edt(() -> started.get().confirmAndForceExiting(true, true, false));
		UIManager.setLookAndFeel(lookAndFeel);
		new ErrorManager() { { initManager(new ErrorManager()); } }; // Main set the editor's manager, which shows errors in dialogs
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
