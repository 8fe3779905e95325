package ktm.lordui.gui.mainWindow;

import javax.swing.JToolTip;

/**
 * Tooltip with multiline text.
 *
 */
public class MultilineTooltip extends JToolTip {

	private static final long serialVersionUID = 1L;

	/**
	 * Width of tooltip or 0 if should find own width.
	 */
	protected int fixedWidth = 0;

    /**
     * Constructs a JToolTip object.
     *
     */
    public MultilineTooltip() {
        // Installs the multiline UI as soon as the tooltip is built.
        updateUI();
    }

    /**
     * Specifies width of tooltip (wrap text at this width) or 0 if should find
     * own width.
     *
     * @return int width
     */
    public int getFixedWidth() {
        return fixedWidth;
    }

    /**
     * Specifies width of tooltip (wrap text at this width)
     *
     * @param width int
     */
    public void setFixedWidth(final int width) {
        fixedWidth = width;
    }

    /**
     * Resets the UI property with the value from the current look and feel.
     *
     */
    @Override
    public void updateUI() {
        // Overridden so that a look-and-feel change reinstalls the multiline UI instead of the
        // default tooltip UI.
        setUI(MultiLineToolTipUI.createUI(this));
    }

}
