package ktm.lordui.gui.mainWindow.pallet;

import javax.swing.JButton;
import javax.swing.JToolTip;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.gui.mainWindow.MultilineTooltip;

public class PalletTreeButton extends JButton {

	private static final long serialVersionUID = 1L;

	/** The element created by this button */
	private AbstractDataElementPalletElement creator;
	
	public PalletTreeButton(AbstractDataElementPalletElement creator) {
		super(creator.getName());
		this.creator = creator;
	}
	
	@Override
	public JToolTip createToolTip() {
		MultilineTooltip tooltip = new MultilineTooltip();
		tooltip.setFixedWidth(600);
		return tooltip;
	}

	public AbstractDataElementPalletElement getCreator() {
		return creator;
	}
}
