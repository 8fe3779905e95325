/*
 * Shows a ClickerObjectInterface's value as one label with text from
 * LangSupportEditor.otherObject, laid out vertically; it creates no editing controls, so data and
 * readOnly are only stored in ObjectPanel.
 */
package ktm.lordui.gui.constants.propertiesPanels;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.lang.LangSupportEditor;

public class OtherObjectPanel extends ObjectPanel {

	private static final long serialVersionUID = 1L;

	public OtherObjectPanel(ClickerObjectInterface object, AutoclickerData data, boolean readOnly) {
		super(data, readOnly);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new JLabel(LangSupportEditor.otherObject(object.getValue())));
	}
}
