/*
 * Shows the splash image in an undecorated, always-on-top dialog that the constructor builds,
 * centres and displays at once. In normal mode a progress bar sits under the image, and setText
 * moves it forward. In about mode there is no bar, and version, author and contact lines are
 * painted over the image instead. setText and hideSplash post their work to the Swing event
 * thread, and releasing the mouse on the panel closes the dialog at once.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

public class SplashScreen extends JPanel implements MouseListener
{

  private static final long serialVersionUID = 1L;
  /**
   * Maximum of the progress bar; each setText call with progress set adds 100, so eleven such
   * calls fill it (1100 / 100).
   */
  public static final int processLength = 1100;

  private JDialog dialog;
  private JProgressBar process;
  /**
   * When true, no progress bar is created and paintChildren draws the about text.
   */
  private boolean about;

  public SplashScreen(boolean about)
  {
    this.about = about;
    setLayout(new BorderLayout());
    add(new JLabel(StyleManagerLordUIGreen.getSplashImage()));
    if (!about)
    {
      process = new JProgressBar(0, processLength);
      process.setBackground(new Color(224, 232, 224));
      process.setStringPainted(true);
      process.setForeground(new Color(78, 65, 58));
      add(process, BorderLayout.SOUTH);
    }
    // Lets a mouse release anywhere on the panel close the splash.
    addMouseListener(this);
    dialog = new JDialog();
    dialog.setUndecorated(true);
    dialog.setContentPane(this);
    dialog.setAlwaysOnTop(true);
    // Packed before centring, so setLocationRelativeTo(null) centres the final size on the screen.
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
  }

  @Override
  protected void paintChildren(Graphics g)
  {
    // Children are painted first, so the text lands on top of the image label.
    super.paintChildren(g);
    if (about)
    {
      int x = 10;
      // Each line moves down by the font size before it is drawn; a 12-point font gives baselines
      // 22, 34, 46 and 58.
      int dy = g.getFont().getSize();
      int y = 10;
      g.drawString(LangSupportEditor.lorduiVersion(AutoclickerData.ClickerVersion), x, y += dy);
      g.drawString(LangSupportEditor.fileVersion(AutoclickerData.fileVersion), x, y += dy);
      g.drawString(LangSupportEditor.author(), x, y += dy);
      g.drawString(LangSupportEditor.contact("contact@vendor.example"), x, y += dy);
    }
  }

  /**
   * Posted with invokeLater so loading code on any thread can call it; it replaces the bar text
   * and, when progress is true, adds one 100-unit step.
   */
  public void setText(final String text, final boolean progress)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        if (dialog == null)
          return;
        process.setString(text);
        if (progress)
          process.setValue(process.getValue() + 100);
      }
    });
  }

  /**
   * Deferred to the event thread so callers outside Swing can close the splash.
   */
  public void hideSplash()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        doHideSplash();
      }
    });
  }

  private void doHideSplash()
  {
    if (dialog == null)
      return;
    // Hidden first, then dispose releases the window's native resources.
    dialog.setVisible(false);
    dialog.dispose();
  }

  public JDialog getDialog()
  {
    return dialog;
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  /**
   * Mouse events already run on the event thread, so this calls doHideSplash directly.
   */
  public void mouseReleased(MouseEvent e)
  {
    doHideSplash();
  }
}
