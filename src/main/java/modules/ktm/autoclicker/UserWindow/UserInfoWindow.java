/*
 * Shows a borderless, always-on-top strip across the top of the first screen, with a message label
 * and an OK button. Messages are expressions evaluated by Parsing against the shared Memory:
 * setText shows one at once, while bufferText queues it behind a visible message. Each OK press
 * shows the oldest queued expression, and once the queue is empty it hides the dialog.
 */
package modules.ktm.autoclicker.UserWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.grammatica.Parsing;

public class UserInfoWindow extends JPanel {

    private static final long serialVersionUID = 1L;
    private Memory memory;
    private JLabel label;
    /**
     * FIFO of expressions waiting for OK: appended at the tail, taken from index 0.
     */
    private List<String> bufferedExpressions;
    private JDialog dialog;

    public UserInfoWindow(Window window, Memory memory, String initMsgExpression) {
        this.memory = memory;
        dialog = new JDialog(window);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setAlwaysOnTop(true);
        dialog.setContentPane(this);

        dialog.setUndecorated(true);
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        // Width comes from the first configuration of the first screen device; the 50-pixel height
        // lasts only until a pack call resizes the dialog.
        GraphicsDevice gd = gs[0];
        GraphicsConfiguration[] gc = gd.getConfigurations();
        Rectangle size = gc[0].getBounds();
        dialog.setSize(new Dimension(size.width, 50));
        dialog.setLocation(0, 0);
        
        bufferedExpressions = new LinkedList<String>();

        setLayout(new BorderLayout());
        // Unlike later messages, the initial text is shown as given, not evaluated.
        label = new JLabel(initMsgExpression);
        add(label, BorderLayout.CENTER);

        JButton ok = new JButton("OK");
        add(ok, BorderLayout.EAST);
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (!bufferedExpressions.isEmpty()) {
                    ClickerObject value = Parsing.getInstance().calculateClickerObject((String) bufferedExpressions.remove(0), UserInfoWindow.this.memory);
                    String msg = value.getValue().toString();
                    // The regex \\\\n matches a literal backslash followed by n, turning it into a
                    // real line break.
                    msg = msg.replaceAll("\\\\n", "\n");
                    label.setText(msg);
                    dialog.pack();
                } else {
                    // Hidden, not disposed, so a later setText or bufferText can show it again.
                    dialog.setVisible(false);
                }
            }
        });
    }

    public void doShow() {
        dialog.pack();
        dialog.setVisible(true);
    }

    public void setText(String textExpression) {
        ClickerObject value = Parsing.getInstance().calculateClickerObject(textExpression, memory);
        label.setText(value.getValue().toString());
        if (!dialog.isVisible()) {
            dialog.setVisible(true);
        }
        this.invalidate();
        this.revalidate();
        this.validate();
        this.dialog.pack();
        this.dialog.repaint();
        this.repaint();
    }

    public void hideWindow() {
        dialog.setVisible(false);
    }

    public void bufferText(String textExpression) {
        // With no dialog showing, the text is shown at once; otherwise it is queued until OK is
        // pressed.
        if (!dialog.isVisible()) {
            dialog.setVisible(true);
            setText(textExpression);
        } else {
            bufferedExpressions.add(textExpression);
        }
        dialog.pack();
    }
}
