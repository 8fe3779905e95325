/*
 * Editor for a sleep element: one input bound to field 0 for the sleep length, plus a checkbox
 * that mirrors the element's allow-thread-change flag. The checkbox starts from the stored flag,
 * and every change event writes the current state back to the element.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.standardSyntax;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class SleepDataElementPanel extends TransparentPanel{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Held so the listener can write the checkbox state into the element being edited.
	 */
	private SleepElement dataElement;
	
	private JCheckBox allowMultithread;
	

	public SleepDataElementPanel(SleepElement de, MainPanel mainPanel, JPanel dePanelOwner) {
		dataElement = de;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(ValueInputFieldByFieldID.create((ObjectType[]) null, (DataElementGeneric) de, 0, mainPanel, 0, LangSupportEditor.sleepLength(), dePanelOwner));
		
		TransparentPanel allowPanel;
		add(allowPanel = new TransparentPanel());
		allowPanel.add(allowMultithread = new JCheckBox(LangSupportEditor.allowChangingTheThread(), dataElement.isAllowThreadChange()));

		// ChangeListener also fires on hover and press, so a single click can call the setter
		// several times with the same selected state.
		allowMultithread.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				dataElement.setAllowThreadChange(allowMultithread.isSelected());
			}
		});
		
	}

}
