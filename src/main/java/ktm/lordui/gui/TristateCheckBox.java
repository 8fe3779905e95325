package ktm.lordui.gui;

import javax.swing.JCheckBox;

/**
 * Check box with a third, "half selected" state (some of the children selected).
 * A half selected box is shown as selected; the Lordui look and feel paints its mark in white.
 */
public class TristateCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;

	private boolean halfSelected;

	public TristateCheckBox() {
		super();
	}

	public boolean isHalfSelected() {
		return halfSelected;
	}

	public void setHalfSelected(boolean halfSelected) {
		this.halfSelected = halfSelected;
		if (halfSelected) setSelected(true);
		repaint();
	}
}
