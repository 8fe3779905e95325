/*
 * A Swing panel that edits a clicker object's value as plain text. Every insert, remove or
 * attribute change writes the whole editor text back to the element, so the value follows each
 * keystroke. A toolbar button at the top asks the listener to switch to the expression view.
 */
package ktm.lordui.gui.constants.propertiesPanels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.constants.SwitchExpressionDisplay;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class StringElementPanel extends TransparentPanel implements ActionListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	private ClickerObjectInterface element;
	private JButton switchToExpression;

	private SwitchExpressionDisplay displaySwitchListener;
	private JEditorPane value;

	public StringElementPanel(MainPanel mainPanel, AutoclickerDialog dialog, ClickerObjectInterface element,
			boolean readOnly, SwitchExpressionDisplay displaySwitchListener) {

		this.displaySwitchListener = displaySwitchListener;
		this.element = element;
		
		this.setLayout(new BorderLayout());

		add(new JScrollPane(value = new JEditorPane()));
		// String concatenation turns a null value into the text "null". The listener is added only
		// afterwards, so this initial fill is not written back.
		value.setText(element.getValue() + "");
		// Read-only mode only locks the editor; the switch button stays active.
		value.setEditable(!readOnly);
		value.getDocument().addDocumentListener(this);

		add(switchToExpression = new ToolbarButton(StyleManagerLordUIGreen.getSwitch().getIcon()), BorderLayout.NORTH);
		switchToExpression.setToolTipText(LangSupportEditor.switchExpBuilderView());
		switchToExpression.addActionListener(this);
	}

	/**
	 * Stores the whole text each time instead of applying the change from the event.
	 */
	private void update() {
		element.setValue(value.getText());
	}

	/**
	 * All three document callbacks route to update, so every kind of edit is written back.
	 */
	public void changedUpdate(DocumentEvent e) {
		update();
	}

	public void insertUpdate(DocumentEvent e) {
		update();
	}

	public void removeUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == switchToExpression) {
			displaySwitchListener.switchVariableDisplay(true);
		} else {
			throw new RuntimeException(e.getSource().toString());
		}
	}

}
