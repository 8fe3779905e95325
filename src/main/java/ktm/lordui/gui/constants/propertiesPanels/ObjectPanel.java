/*
 * Abstract base panel holding the AutoclickerData and a read-only flag, both set once in the
 * constructor and read by subclasses through getters.
 */
package ktm.lordui.gui.constants.propertiesPanels;

import javax.swing.JPanel;

import ktm.lordui.data.AutoclickerData;

public abstract class ObjectPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private AutoclickerData data;
	private boolean readOnly;

	public ObjectPanel(AutoclickerData data, boolean readOnly) {
		super();
		this.data = data;
		this.readOnly = readOnly;
	}

	public AutoclickerData getData() {
		return data;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
