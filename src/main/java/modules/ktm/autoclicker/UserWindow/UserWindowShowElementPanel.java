/*
 * Builds the editing form for UserWindowShowElement: one text field for the Content expression,
 * written back to the element on every document change.
 */
package modules.ktm.autoclicker.UserWindow;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import elteMex.DocumentListener3in1;

public class UserWindowShowElementPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JTextField initTextExpression;

    public UserWindowShowElementPanel(final UserWindowShowElement element) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel p2;
        add(p2 = new JPanel());
        p2.add(new JLabel("Początkowy text"));
        // String concatenation turns a null field value into the text "null".
        p2.add(initTextExpression = new JTextField("" + element.getValue(UserWindowShowElement.FIELD_CONTENT), 30));
        initTextExpression.getDocument().addDocumentListener(new DocumentListener3in1() {
            @Override
            protected void valueChanged(DocumentEvent arg0) {
                // Stores the raw text without checking it, so each keystroke replaces the stored
                // expression.
                element.setValue(UserWindowShowElement.FIELD_CONTENT, initTextExpression.getText());
            }
        });
    }
}
