package ktm.lordui.gui.mainWindow;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tooltip UI which shows the text in many lines: at line breaks and, for a {@link MultilineTooltip}
 * with a fixed width, wrapped at word boundaries to that width.
 */
public class MultiLineToolTipUI extends BasicToolTipUI {

	private CellRendererPane rendererPane;
	private JTextArea textArea;

	public static ComponentUI createUI(JComponent c) {
		return new MultiLineToolTipUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		rendererPane = new CellRendererPane();
		textArea = new JTextArea();
		textArea.setOpaque(false);
		textArea.setEditable(false);
		c.add(rendererPane);
	}

	@Override
	public void uninstallUI(JComponent c) {
		c.remove(rendererPane);
		rendererPane = null;
		textArea = null;
		super.uninstallUI(c);
	}

	/** True when the text is HTML: the basic UI renders it. */
	private boolean isHtml(JComponent c) {
		return BasicHTML.isHTMLString(((JToolTip) c).getTipText());
	}

	/** Sets the text area up for the tooltip and returns the size of the text. */
	private Dimension prepare(JComponent c) {
		String text = ((JToolTip) c).getTipText();
		textArea.setText(text == null ? "" : text);
		textArea.setFont(c.getFont());
		textArea.setForeground(c.getForeground());
		textArea.setLineWrap(false);
		textArea.setSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		Dimension d = textArea.getPreferredSize();
		int fixedWidth = (c instanceof MultilineTooltip) ? ((MultilineTooltip) c).getFixedWidth() : 0;
		if (fixedWidth > 0 && d.width > fixedWidth) {
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			textArea.setSize(new Dimension(fixedWidth, Short.MAX_VALUE));
			d = new Dimension(fixedWidth, textArea.getPreferredSize().height);
		}
		return d;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		if (isHtml(c)) {
			super.paint(g, c);
			return;
		}
		prepare(c);
		Insets in = c.getInsets();
		g.setColor(c.getForeground());
		rendererPane.paintComponent(g, textArea, c, in.left + 2, in.top + 1, c.getWidth() - in.left - in.right - 4,
				c.getHeight() - in.top - in.bottom - 2, true);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		if (isHtml(c)) return super.getPreferredSize(c);
		Dimension d = prepare(c);
		Insets in = c.getInsets();
		return new Dimension(d.width + in.left + in.right + 4, d.height + in.top + in.bottom + 2);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}
}
