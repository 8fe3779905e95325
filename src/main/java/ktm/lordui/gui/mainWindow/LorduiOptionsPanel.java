/*
 * Shows a modal playback-options dialog with three radio buttons that map to highlight values 10
 * (always), 0 (on pause) and 5 (never). The button matching the stored value starts selected; if
 * the stored value is none of these, no button starts selected. OK writes the chosen value back to
 * the UI settings, and both OK and Cancel then hide and dispose the dialog.
 * EditDataElementsMainPanel reads this setting when a player pauses or enters an element.
 */
package ktm.lordui.gui.mainWindow;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.lang.LangSupportEditor;

public class LorduiOptionsPanel extends AutoclickerDialogPanel implements
        ActionListener {

    private static final long serialVersionUID = 1L;

    private MainPanel mainPanel;

    private JRadioButton highlightAlways;
    private JRadioButton highlightOnPause;
    private JRadioButton highlightNever;

    public LorduiOptionsPanel(Window window, MainPanel mainPanel) {
        super(window, LangSupportEditor.PLAYBACK_OPTIONS(),
                Dialog.ModalityType.APPLICATION_MODAL);
        this.mainPanel = mainPanel;
        init();

        addEscapeExit();

        // This panel listens to both the OK and Cancel buttons, and actionPerformed tells them
        // apart by source.
        add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
    }

    private void init() {

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        add(p);

        //
        // playback options: 10 = always, 0 = on pause, 5 = never
        //
        p.add(highlightAlways = new JRadioButton(LangSupportEditor
                .shoCurrExeObjects(), mainPanel.getUISettings()
                .getHighlightCurrentElement() == 10));
        p.add(highlightOnPause = new JRadioButton(LangSupportEditor
                .showCurrObjWhenPaused(), mainPanel.getUISettings()
                .getHighlightCurrentElement() == 0));
        p.add(highlightNever = new JRadioButton(LangSupportEditor
                .dontHighlightObjects(), mainPanel.getUISettings()
                .getHighlightCurrentElement() == 5));
        // The ButtonGroup makes the three choices exclusive, so at most one is selected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(highlightAlways);
        bg.add(highlightOnPause);
        bg.add(highlightNever);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // okButton, CancelButton and dialog come from AutoclickerDialogPanel. With no radio button
        // selected, OK throws before the dialog is closed.
        if (e.getSource() == okButton) {
            if (highlightAlways.isSelected())
                mainPanel.getUISettings().setHighlightCurrentElement(
                        (byte) 10);
            else if (highlightOnPause.isSelected())
                mainPanel.getUISettings().setHighlightCurrentElement(
                        (byte) 0);
            else if (highlightNever.isSelected())
                mainPanel.getUISettings().setHighlightCurrentElement(
                        (byte) 5);
            else
                throw new RuntimeException();

            // The dialog closes only after the new setting is stored.
            dialog.setVisible(false);
            dialog.dispose();
        } else if (e.getSource() == CancelButton) {
            dialog.setVisible(false);
            dialog.dispose();
        } else
            throw new RuntimeException(e.getSource().toString());
    }

    public void doShow() {
        super.doShow();
    }
}
