/*
 * A small undecorated, always-on-top popup that shows a line of text at a given screen position
 * and hides itself after five seconds. showTip creates and shows a new tip on each call, so
 * several tips can be visible at once.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class TipDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

        /**
         * Builds and shows the tip at once; x and y are screen coordinates because the tip is a
         * top-level window.
         */
        public void init(int x, int y, String text)
        {
                JPanel p = new JPanel();
                p.setBackground(StyleManagerLordUIGreen.createLightGreen());
                p.setBorder(BorderFactory.createLineBorder(StyleManagerLordUIGreen.createBrownColor()));
                setContentPane(p);
                p.setLayout(new BorderLayout());
                JLabel label = new JLabel(text);
                p.add(label);
                // Must come before pack and setVisible, because Swing rejects undecorated changes
                // once the window is displayable.
                setUndecorated(true);
                setLocation(x, y);
                // Sizes the dialog to fit the label text.
                pack();
                setAlwaysOnTop(true);
                setVisible(true);
                // The five-second wait runs on its own thread, so the event thread is not blocked;
                // the hide is posted back with invokeLater.
                new Thread()
                {
                        @Override
                        public void run()
                        {
                                try
                                {
                                        sleep(5000);
                                }
                                catch(InterruptedException e)
                                {
                                        // If interrupted, the stack trace is printed and the tip
                                        // is hidden early.
                                        e.printStackTrace();
                                }

                                SwingUtilities.invokeLater(new Runnable()
                                {
                                        public void run()
                                        {
                                                setVisible(false);
                                        }
                                });
                        }
                }.start();
        }

        public static void showTip(int x, int y, String text)
        {
                TipDialog td = new TipDialog();
                td.init(x, y,text);
        }	
}
