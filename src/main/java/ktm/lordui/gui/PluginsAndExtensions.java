/*
 * Modeless dialog listing native modules and loaded extensions in a scrollable, transparent panel.
 * For each native module, addNativeElement adds a titled box with either its class name or a
 * generic native-support label, followed by the messages from its loading result. The parsing
 * module's box may also get a checkbox that switches Parsing on and off through stateChanged.
 * Below a separator, each module from AutoclickerData is listed by name, and OK disposes the
 * dialog.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.module.Module;
import ktm.lordui.nativeOperations.compatibility.CompatibilityResult;
import ktm.lordui.nativeOperations.compatibility.NativeElement;

/**
 * Shows modules.
 * 
 * 
 */
public class PluginsAndExtensions extends AutoclickerDialogPanel implements ChangeListener {

	private static final long serialVersionUID = 1L;
	private AutoclickerData data;
	private JCheckBox parsing;

	public PluginsAndExtensions(Window window, AutoclickerData data) {
		super(window, LangSupportEditor.pluginsAndModules(), Dialog.ModalityType.MODELESS);
		this.data = data;

		TransparentPanel main = new TransparentPanel();
		main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
		JScrollPane sp = new JScrollPane(main);
		sp.setOpaque(false);
		sp.getViewport().setOpaque(false);
		add(sp, BorderLayout.CENTER);

		TransparentPanel tp = new TransparentPanel(LangSupportEditor.modules());
		tp.setLayout(new BoxLayout(tp, BoxLayout.Y_AXIS));
		main.add(tp);
		// A null element makes the box show the generic native-support label instead of a class
		// name; the integer picks the loading result.
		addNativeElement(tp, data.getNativeElements().getInputDeviceListenerManager(), LangSupportEditor.inputDeviceListener(),
				104);
		addNativeElement(tp, data.getNativeElements().getOCR(), LangSupportEditor.ocrModule(), 101);
		addNativeElement(tp, data.getNativeElements().getWindowOperations(), LangSupportEditor.windowOperations(), 100);
		addNativeElement(tp, null, LangSupportEditor.mailSupport(), 103);
		addNativeElement(tp, null, LangSupportEditor.transparency(), 102);
		JPanel parsingPanel = addNativeElement(tp, null, LangSupportEditor.parsingLibrary(), 105);
		// the checkbox is offered unless the parsing library failed to load
		if (data.getNativeElements().getLoadingResult(105).getResult() != 102) {
			parsing = new JCheckBox("Plugin turned on");
			// The box is pre-checked when a Parsing instance exists.
			parsing.setSelected(Parsing.getInstance() != null);
			parsing.addChangeListener(this);
			parsingPanel.add(parsing);
		}
		addNativeElement(tp, null, LangSupportEditor.JavaCodeCompilation(), 106);
		main.add(new JSeparator());

		tp = new TransparentPanel(LangSupportEditor.extensions());
		tp.setLayout(new BoxLayout(tp, BoxLayout.Y_AXIS));
		main.add(tp);
		// Extensions show only their module name, one per row.
		for (int i = 0; i < data.getModulesCount(); i++) {
			TransparentPanel extPanel = new TransparentPanel();
			Module e = data.getModule(i);
			extPanel.add(new JLabel(e.getModuleName()));
			tp.add(extPanel);
		}
		add(createOKButton(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// dispose, not hide, so a new dialog must be built to show the list again.
				dialog.dispose();
			}
		}, true), BorderLayout.SOUTH);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Only the parsing checkbox is handled; its selection state is passed straight to
		// Parsing.turn.
		if (e.getSource() == parsing)
			Parsing.turn(((JCheckBox) e.getSource()).isSelected());
	}

	/**
	 * Returns the titled sub-panel, so callers can append controls under the labels.
	 */
	private JPanel addNativeElement(TransparentPanel modulePanel, NativeElement nativeElement, String title, int nativeElementConstant) {
		TransparentPanel tpSubPanel = new TransparentPanel(title);
		JPanel JlabelPanel = new JPanel();
		tpSubPanel.add(JlabelPanel);
		tpSubPanel.setLayout(new BoxLayout(tpSubPanel, BoxLayout.Y_AXIS));
		modulePanel.add(tpSubPanel);
		if (nativeElement == null)
			JlabelPanel.add(new JLabel(LangSupportEditor.nativeSupport()));
		else
			JlabelPanel.add(new JLabel(nativeElement.getClass().getName()));

		CompatibilityResult cr = data.getNativeElements().getLoadingResult(nativeElementConstant);
		// The result code decides which labels follow: 100 adds one success label, 101 adds a
		// warning heading and every message, and 102 prefixes each message by its type.
		switch (cr.getResult()) {
		case 100:
			JlabelPanel.add(new JLabel(LangSupportEditor.loadedProperly()));
			break;
		case 101:
			JlabelPanel.add(new JLabel(LangSupportEditor.warning() + ":"));
			for (int i = 0; i < cr.getMsgCount(); i++)
				JlabelPanel.add(new JLabel(cr.getMsg(i)));
			break;
		case 102:
			for (int i = 0; i < cr.getMsgCount(); i++) {
				// Message type 64 is labelled as an error and every other type as a warning.
				String msg = (cr.getMsgType(i) == 64 ? LangSupportEditor.error() : LangSupportEditor.warning()) + ": "
						+ cr.getMsg(i);
				JlabelPanel.add(new JLabel(msg));
			}
			break;
		default:
			// Any other result code throws, so building the dialog fails.
			throw new RuntimeException("cr.getResult(): " + cr.getResult());
		}
		return tpSubPanel;
	}

	@Override
	public void doShow() {
		super.doShow();
	}

}
