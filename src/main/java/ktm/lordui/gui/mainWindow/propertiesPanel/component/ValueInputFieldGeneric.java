/*
 * Builds a one-row editor for a single value of a data element: a text field between optional tool
 * buttons, which can be swapped for a multiline text area and back. Subclasses supply the value
 * through getValue, receive each edit through valueChanged(String), and add their own controls in
 * createButtons, which runs last on every rebuild. Edits flow from the document listener into
 * valueChanged(), which forwards them unless textFieldListenerOn is off and then refreshes the
 * element's node in the procedures tree. The layout exists only after init has run, so subclasses
 * call init once their own fields are set.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.component;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.ChooseImage;
import ktm.lordui.gui.ViewImagePanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.ValuesHelpPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.gui.transparentView.SelectImagePanel;
import ktm.lordui.gui.transparentView.SelectPointView;
import ktm.lordui.lang.LangSupportEditor;

public abstract class ValueInputFieldGeneric extends JPanel implements DocumentListener, ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Don't show help field on the right side of panel.
	 */
	public static final int NO_HELP = 0x01;

	/**
	 * Disable big screen functionality - removes multiline possibility.
	 */
	public static final int NO_BIGSCREEN = 0x02;

	/**
	 * Multiline editor; non-null only while the multiline layout is shown, and then textField is
	 * null.
	 */
	private JTextArea textPane;

	private JScrollPane textPaneScroll;

	/**
	 * Single-line editor; null while the multiline layout is shown, which is how setText, getText
	 * and getLeftButtonContainer tell the two modes apart.
	 */
	private JTextField textField;

	private JButton help, selectImg, selectPoint, showImg, showRectangle, minState, maxState;

	private DataElementGeneric dataElement;

	private MainPanel mainPanel;

	/**
	 * Kinds of value the field accepts; they decide which selection buttons initLeftButtons
	 * creates, and null means none.
	 */
	private ObjectType[] objType;

	private String title;

	private boolean titleInRow;

	/**
	 * Bit set of NO_HELP and NO_BIGSCREEN.
	 */
	private int flag;

	/**
	 * When false, document events still resize the multiline area but are not passed on to
	 * valueChanged(String) or the tree.
	 */
	private boolean textFieldListenerOn;

	private JPanel valuePanel;
	/**
	 * Extra buttons placed on either side of the help button; both lists survive rebuilds and are
	 * re-added by every init.
	 */
	private List<JButton> beforeHelp, afterHelp;

	private JPanel northPanel;

	/**
	 * Outer panel revalidated and repainted after each rebuild so the new layout takes effect; may
	 * be null.
	 */
	private JPanel dePanelOwner;

	/**
	 * Height of the text field's preferred size, measured in init and used to cap the height of
	 * every button and of the multiline area.
	 */
	private int buttonsHeight;

	/**
	 * Holder for the warning label; it is recreated on every rebuild, so an existing warning
	 * disappears with it.
	 */
	private JPanel warningOwner;

	private JLabel warningLabel;

	/**
	 * Builds no components; the caller must call init afterwards, since init calls the abstract
	 * getValue, which may read subclass fields not yet set while this constructor runs.
	 */
	public ValueInputFieldGeneric(ObjectType[] objectType, DataElementGeneric dataElement,
			MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		this.dataElement = dataElement;
		this.mainPanel = mainPanel;
		this.title = title;
		this.dePanelOwner = dePanelOwner;
		this.titleInRow = false;
		objType = objectType;
		flag = flags;
		beforeHelp = new LinkedList<JButton>();
		afterHelp = new LinkedList<JButton>();
	}

	/**
	 * A non-null warning creates or updates the label and null removes it; needs init to have
	 * created warningOwner first.
	 */
	public void setWarningMessage(String warning) {
		if (warning != null) {
			if (warningLabel == null)
				warningOwner.add(warningLabel = new JLabel(warning));
			else
				warningLabel.setText(warning);
		} else if (warningLabel != null) {
			warningOwner.remove(warningLabel);
			warningLabel = null;
		}
	}

	public void setTitleInRow(boolean titleInRow) {
		this.titleInRow = titleInRow;
		// Rebuilds at once so the title moves between the border and a leading label.
		init();
	}

	public abstract String getValue();

	public BufferedImage calculateImage() {
		return null;
	}

	public Rectangle calculateArea() {
		return null;
	}

	public Point calculatePoint() {
		return null;
	}

	public abstract void valueChanged(String value);

	public abstract void createButtons(ValueInputFieldGeneric valueInputField, Container container);

	/**
	 * Takes effect on the next rebuild, unlike addAfterHelp, which rebuilds at once.
	 */
	public void addBeforeHelp(JButton button) {
		beforeHelp.add(button);
	}

	public void addAfterHelp(JButton button) {
		afterHelp.add(button);
		init();
	}

	/**
	 * Discards every child and rebuilds the single-line layout: warning holder on top, then a row
	 * of left buttons, text field, right buttons and the subclass's buttons, in that order.
	 */
	public void init() {
		removeAll();
		textFieldListenerOn = true;
		JPanel ownerPanel = this;
		ownerPanel.setLayout(new BorderLayout());
		warningOwner = new JPanel();
		warningOwner.setBorder(BorderFactory.createEmptyBorder());
		ownerPanel.add(warningOwner, BorderLayout.NORTH);
		valuePanel = new JPanel();
		ownerPanel.add(valuePanel);
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.X_AXIS));
		if (title != null) {
			if (titleInRow) {
				valuePanel.add(new JLabel(title + ": "));
				ownerPanel.setBorder(BorderFactory.createEmptyBorder());
			} else
				ownerPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(title));
		} else
			ownerPanel.setBorder(BorderFactory.createEmptyBorder());
		textPane = null;
		textField = new JTextField(getValue());
		// Measured before the field's sizes are fixed, so it is the field's natural height; the
		// multiline layout reuses this value, which only init sets.
		buttonsHeight = textField.getPreferredSize().height;
		{
			// Lets the field stretch in width but never in height inside the horizontal BoxLayout.
			textField.setMaximumSize(new Dimension(Integer.MAX_VALUE, buttonsHeight));
			textField.setMinimumSize(new Dimension(100, buttonsHeight));
			textField.setPreferredSize(new Dimension(100, buttonsHeight));
		}
		initLeftButtons(valuePanel);
		valuePanel.add(textField);
		// Added after the field is filled from getValue, so loading the current value does not
		// fire valueChanged.
		textField.getDocument().addDocumentListener(this);
		if (ownerPanel != null)
			ownerPanel.setMaximumSize(new Dimension(getMaximumSize().width, getPreferredSize().height));
		initRightButtons(valuePanel);
		createButtons(this, valuePanel);
		if (dePanelOwner != null) {
			dePanelOwner.validate();
			dePanelOwner.repaint();
		}

	}

	/**
	 * Rebuilds the layout with a multiline text area in the centre and all buttons moved to a row
	 * above it, with the warning holder below that row.
	 */
	private void initMultiLineState() {
		removeAll();
		textFieldListenerOn = true;
		JPanel ownerPanel = this;
		ownerPanel.setLayout(new BorderLayout());
		ownerPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(title));
		JPanel northPanelArea = new JPanel(new BorderLayout());
		ownerPanel.add(northPanelArea, BorderLayout.NORTH);
		northPanelArea.add(northPanel = new JPanel(), BorderLayout.NORTH);
		warningOwner = new JPanel();
		warningOwner.setBorder(BorderFactory.createEmptyBorder());
		northPanelArea.add(warningOwner);
		valuePanel = new JPanel();
		ownerPanel.add(valuePanel);
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.X_AXIS));
		textField = null;
		// Starts from getValue, so text typed in single-line mode reaches this view only if
		// valueChanged(String) stored it.
		textPane = new JTextArea(getValue());
		textPaneScroll = new JScrollPane(textPane);
		{
			textPaneScroll.setMaximumSize(new Dimension(Integer.MAX_VALUE, buttonsHeight));
			textPaneScroll.setMinimumSize(new Dimension(100, Integer.MAX_VALUE));
			textPaneScroll.setPreferredSize(new Dimension(100, buttonsHeight * 4));
		}
		initLeftButtons(northPanel);
		ownerPanel.add(textPaneScroll);
		textPane.getDocument().addDocumentListener(this);
		ownerPanel.setMaximumSize(new Dimension(getMaximumSize().width, Integer.MAX_VALUE));
		initRightButtons(northPanel);
		createButtons(this, northPanel);
		if (dePanelOwner != null) {
			dePanelOwner.validate();
			dePanelOwner.repaint();
		}
	}

	/**
	 * Adds buttons only for the value kinds in objType, e.g. Image or PositionedImage gives select
	 * and preview buttons, Point gives a point picker.
	 */
	private void initLeftButtons(Container buttonsOwner) {
		if (hasObjectType(ObjectType.Image) || hasObjectType(ObjectType.PositionedImage)) {
			buttonsOwner.add(selectImg = new ToolbarButton(StyleManagerLordUIGreen.getSelectAreaIcon()));
			selectImg.setToolTipText(LangSupportEditor.selectImageOnScreen());
			selectImg.addActionListener(this);

			buttonsOwner.add(showImg = new ToolbarButton(StyleManagerLordUIGreen.getSmallPreviewIcon()));
			showImg.setToolTipText(LangSupportEditor.showImage());
			showImg.addActionListener(this);
		}
		if (hasObjectType(ObjectType.Rectangle)) {
			buttonsOwner.add(showRectangle = new ToolbarButton(StyleManagerLordUIGreen.getSelectAreaIcon()));
			showRectangle.setToolTipText(LangSupportEditor.selectImageAreaManually());
			showRectangle.addActionListener(this);
		}
		if (hasObjectType(ObjectType.Point)) {
			buttonsOwner.add(selectPoint = new ToolbarButton(StyleManagerLordUIGreen.getSmallSelectPoint()));
			selectPoint.setToolTipText(LangSupportEditor.selectPointManually());
			selectPoint.addActionListener(this);
		}

		if ((flag & NO_BIGSCREEN) == 0) {
			// The container shows the current mode: valuePanel means single-line, so the button
			// offers the multiline view, and otherwise it offers the way back.
			if (buttonsOwner == valuePanel) {
				maxState = addButton(valuePanel, "+", this);
				maxState.setToolTipText("Show multiline view");
			} else {
				minState = addButton(buttonsOwner, "-", this);
				minState.setToolTipText("Show single line view");
			}
		}
	}

	/**
	 * Order is fixed: beforeHelp buttons, the help button unless NO_HELP is set, then afterHelp
	 * buttons.
	 */
	private void initRightButtons(Container buttonsOwner) {
		for (int i = 0; i < beforeHelp.size(); i++) {
			buttonsOwner.add(beforeHelp.get(i));
		}
		if ((flag & NO_HELP) == 0)
			help = addButton(buttonsOwner, StyleManagerLordUIGreen.getPen().getIcon(), this);
		for (int i = 0; i < afterHelp.size(); i++) {
			buttonsOwner.add(afterHelp.get(i));
		}
	}

	/**
	 * Identity comparison over objType; a null array accepts no kind.
	 */
	private boolean hasObjectType(ObjectType objType) {
		if (this.objType == null)
			return false;
		for (int i = 0; i < this.objType.length; i++)
			if (this.objType[i] == objType)
				return true;
		return false;
	}

	private void setText(String text) {
		if (textField == null)
			textPane.setText(text);
		else
			textField.setText(text);
	}

	private String getText() {
		if (textField == null)
			return textPane.getText();
		else
			return textField.getText();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Inserts the value picked from the help dialog at the caret, adding a dot unless the pick
		// is a static function or a dot is already there, e.g. "abc" with the caret at 3 and a
		// non-static "length" becomes "abc.length".
		if (e.getSource() == help) {
			ValuesHelpPanel vhp = new ValuesHelpPanel(mainPanel, mainPanel.getFrame(), false);
			String val = vhp.showToChoose();
			if (val != null) {
				String txt = getText();
				int pos = (textField == null) ? textPane.getCaretPosition() : textField.getCaretPosition();
				String prefix = "";
				// With the caret at 0 the prefix stays empty, so a non-static pick is written as
				// "." followed by the value.
				if (pos > 0)
					prefix = txt.substring(0, pos);
				if (!vhp.choosenValue().isStaticFunction() && !prefix.endsWith("."))
					prefix += ".";
				// Text after the caret is kept; a caret at the end leaves nothing to append.
				setText(prefix + val
						+ ((pos <= txt.length() - 1) ? txt.substring(pos) : ""));
			}
		} else if (e.getSource() == selectImg) {
			String imgName = ChooseImage.selectImageAndStore(mainPanel.getData());
			if (imgName == null)
				return;
			setText(imgName);
		} else if (e.getSource() == showImg) {
			BufferedImage img = calculateImage();
			if (img != null)
				ViewImagePanel.doShow(mainPanel.getFrame(), img, Dialog.ModalityType.APPLICATION_MODAL, getText());
		} else if (e.getSource() == showRectangle) {
			// A failing or empty area calculation falls back to a zero rectangle, so the selector
			// always opens; a confirmed choice is written as "(x,y,width,height)", e.g.
			// "(10,20,30,40)".
			Rectangle r = null;
			try {
				r = calculateArea();
			} catch (Exception ex) {
			}
			if (r == null)
				r = new Rectangle(0, 0, 0, 0);
			r = SelectImagePanel.doShow(r);
			if (r != null)
				setText("(" + r.x + "," + r.y + "," + r.width + "," + r.height + ")");
		} else if (e.getSource() == selectPoint) {
			// A null point starts the selector at (0,0); a confirmed choice is written as "(x,y)".
			Point p = calculatePoint();
			if (p == null)
				p = new Point(0, 0);
			p = SelectPointView.selectPoint(p);
			if (p != null)
				setText("(" + p.x + "," + p.y + ")");
		} else if (e.getSource() == minState) {
			init();
		} else if (e.getSource() == maxState) {
			initMultiLineState();
		} else {
			// Any other source ends here, so subclasses that register this listener on their own
			// buttons must handle those sources before calling this method.
			throw new RuntimeException(e.getSource().toString());
		}
	}

	@Override
	public void changedUpdate(DocumentEvent arg0) {
		valueChanged();
	}

	@Override
	public void insertUpdate(DocumentEvent arg0) {
		valueChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
		valueChanged();
	}

	/**
	 * Gets current text of the field.
	 */
	protected String getTextFieldText() {
		return getText();
	}

	/**
	 * Editing text in field without listener invoke.
	 */
	public void setTextFieldText(String string) {
		textFieldListenerOn = false;
		setText(string);
		textFieldListenerOn = true;
	}

	/**
	 * Editing text in field; the listener is invoked only when executeTriggers is true.
	 */
	public void setTextFieldText(String string, boolean executeTriggers) {
		if (!executeTriggers)
			textFieldListenerOn = false;
		setText(string);
		if (!executeTriggers)
			textFieldListenerOn = true;
	}

	/**
	 * Passes the edited text on and resizes the multiline view to its line count.
	 */
	protected void valueChanged() {
		// The tree node is refreshed after the new value is stored so its label shows the edit.
		if (textFieldListenerOn) {
			valueChanged(getText());
			if (dataElement != null) {
				TreePath tp = mainPanel.getEditDataElementsMainPanel().getTree().getPathToObject(dataElement);
				mainPanel.getData().getProcedures().treeNodesChanged(tp);
			}
		}
		// Only the multiline area is resized: lines are counted as newlines plus one, at least
		// two, and the preferred height is one line more, capped at ten, e.g. "a\nb\nc" gives 3
		// lines and a height of 4 lines.
		if (textPane != null) {
			int lastIndex = 0;
			int count = 1;
			while (lastIndex != -1) {
				lastIndex = textPane.getText().indexOf("\n", lastIndex);
				if (lastIndex != -1) {
					count++;
					lastIndex++;
				}
			}
			count = Math.max(count, 2);
			{
				int lineHeight = textPane.getFontMetrics(textPane.getFont()).getHeight();
				{
					// The minimum height stays at three lines whatever the text.
					textPaneScroll.setMinimumSize(new Dimension(100, lineHeight * Math.min(10, 3)));
					textPaneScroll.setPreferredSize(new Dimension(100, lineHeight * Math.min(10, count + 1)));
				}
			}
		}
	}

	/**
	 * Acts only on the text component and the built-in tool buttons present in the current layout;
	 * the null checks cover buttons not created for this value kind.
	 */
	@Override
	public void enable(boolean enabled) {
		if (textField != null)
			textField.setEnabled(enabled);
		if (textPane != null)
			textPane.setEnabled(enabled);
		if (help != null)
			help.setEnabled(enabled);
		if (selectImg != null)
			selectImg.setEnabled(enabled);
		if (selectPoint != null)
			selectPoint.setEnabled(enabled);
		if (showImg != null)
			showImg.setEnabled(enabled);
		if (showRectangle != null)
			showRectangle.setEnabled(enabled);
	}

	/**
	 * Each addButton variant caps the height at buttonsHeight so the BoxLayout row keeps one
	 * height; the width stays the button's preferred width.
	 */
	public JButton addButton(Container container, Icon icon, ActionListener actionListener) {
		JButton button = new JButton(icon);
		container.add(button);
		button.addActionListener(actionListener);
		button.setMaximumSize(new Dimension(button.getPreferredSize().width, buttonsHeight));
		return button;
	}

	public JButton addButton(Container container, String caption, ActionListener actionListener) {
		JButton button = new JButton(caption);
		container.add(button);
		button.addActionListener(actionListener);
		button.setMaximumSize(new Dimension(button.getPreferredSize().width, buttonsHeight));
		return button;
	}

	public JButton addButton(String caption, ActionListener actionListener) {
		JButton button = new JButton(caption);
		valuePanel.add(button);
		button.addActionListener(actionListener);
		button.setMaximumSize(new Dimension(button.getPreferredSize().width, buttonsHeight));
		return button;
	}

	/**
	 * Builds a button without adding it anywhere, e.g. for addBeforeHelp or addAfterHelp.
	 */
	public JButton createButton(String caption, ActionListener actionListener) {
		JButton button = new JButton(caption);
		button.addActionListener(actionListener);
		button.setMaximumSize(new Dimension(button.getPreferredSize().width, buttonsHeight));
		return button;
	}

	public void addElementOnTheBeginning(JComponent component) {
		valuePanel.add(component, 0);
		component.setMaximumSize(new Dimension(component.getPreferredSize().width, buttonsHeight));
	}

	public DataElementGeneric getDataElement() {
		return dataElement;
	}

	public AutoclickerData getData() {
		return mainPanel.getData();
	}

	public MainPanel getMainPanel() {
		return mainPanel;
	}

	protected int getPrefferedHeight() {
		return buttonsHeight;
	}

	/**
	 * Follows the current mode, since the left buttons sit in valuePanel in single-line mode and
	 * in northPanel in multiline mode.
	 */
	public Container getLeftButtonContainer() {
		if (textField == null)
			return northPanel;
		else
			return valuePanel;
	}

}
