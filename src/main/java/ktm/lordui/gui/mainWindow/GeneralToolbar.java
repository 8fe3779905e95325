/*
 * Shows four icon buttons (new, save, open and report a bug), all handled by one actionPerformed
 * that picks the action by event source. New, save and open call MainMenuBar's static actions, so
 * the toolbar and the menu run the same code. The bug button opens the bug report. Under
 * LordUIGreenLookAndFeel the toolbar draws a gradient image as its background.
 */
package ktm.lordui.gui.mainWindow;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import ktm.lordui.gui.bugReport.BugReportPanel;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.lang.LangSupportEditor;

public class GeneralToolbar extends JToolBar implements ActionListener {

    private static final long serialVersionUID = 1L;

    private MainPanel mainPanel;

    private JButton saveButton;
    private JButton openButton;
    private JButton newButton;
    private JButton reportBugButton;

    public GeneralToolbar(MainPanel mainPanel) {
        super();
        this.mainPanel = mainPanel;

        // Not floatable, and not opaque so the parent shows through when the default painting is
        // used.
        setFloatable(false);
        setOpaque(false);

        add(newButton = new ToolbarButton(StyleManagerLordUIGreen.getSmallNew()));
        newButton.setOpaque(false);
        newButton.setToolTipText(LangSupportEditor.createNewDocument());
        newButton.addActionListener(this);

        add(saveButton = new ToolbarButton(StyleManagerLordUIGreen.getSmallSave()));
        saveButton.setOpaque(false);
        saveButton.setToolTipText(LangSupportEditor.save());
        saveButton.addActionListener(this);

        add(openButton = new ToolbarButton(
                StyleManagerLordUIGreen.getSmallOpen()));
        openButton.setOpaque(false);
        openButton.setToolTipText(LangSupportEditor.open());
        openButton.addActionListener(this);

        add(reportBugButton = new ToolbarButton(
                StyleManagerLordUIGreen.getSmallBug()));
        reportBugButton.setOpaque(false);
        reportBugButton.setToolTipText(LangSupportEditor.reportABug());
        reportBugButton.addActionListener(this);
    }

    /**
     * Compares exact classes, so a subclass of the look and feel falls back to default painting.
     * The gradient image is stretched to the toolbar's current width and height.
     */
    protected void paintComponent(Graphics g) {
        if (UIManager.getLookAndFeel().getClass() == LordUIGreenLookAndFeel.class) {
            g.drawImage(StyleManagerLordUIGreen
                    .getToolbarBackgroundGradient(), 0, 0, getWidth(),
                    getHeight(), null);
        } else
            super.paintComponent(g);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Matches the source by identity against the four buttons this listener is registered on;
        // any other source throws with the source in the message.
        if (e.getSource() == saveButton) {
            MainMenuBar.saveAction(mainPanel);
        } else if (e.getSource() == openButton) {
            MainMenuBar.openAction(mainPanel);
        } else if (e.getSource() == newButton) {
            MainMenuBar.newAction(mainPanel);
        } else if (e.getSource() == reportBugButton) {
            // Opens the bug report with the message owner, the current data and an empty string.
            BugReportPanel.report(mainPanel.getMessageOwner(), mainPanel
                    .getData(), "");
        } else
            throw new RuntimeException(e.getSource() + "");
    }

}
