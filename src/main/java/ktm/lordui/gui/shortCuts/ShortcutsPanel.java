/*
 * Builds a modal dialog that edits the shortcut list held in AutoclickerData. One
 * SingleShortcutPanel row is created per stored shortcut with autoAply false, so edits stay in the
 * row widgets until OK is pressed. The OK handler empties the stored list and refills it from the
 * rows in display order, and Cancel only hides the dialog. The checkbox for shortcuts while a
 * procedure runs is the exception: it writes into the data on every change, so Cancel does not
 * undo it.
 */
package ktm.lordui.gui.shortCuts;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.shortcuts.Shortcut;
import ktm.lordui.data.shortcuts.Shortcuts;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.style.components.LordButton;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ShortcutsPanel extends AutoclickerDialogPanel implements
        ActionListener {

    private static final long serialVersionUID = 1L;
    private AutoclickerData data;
    /**
     * Holds only SingleShortcutPanel rows, because the OK handler casts every child to that type.
     */
    private TransparentPanel singlShortcutPanel;
    private JCheckBox checkShortcutsWhileProcRunning;
    private LordButton addNewShortcut;

    public ShortcutsPanel(Window window, AutoclickerData data) {
        super(window, LangSupportEditor.shortcuts(),
                Dialog.ModalityType.APPLICATION_MODAL);

        this.data = data;

        TransparentPanel p = new TransparentPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        add(p);

        checkShortcutsWhileProcRunning = new JCheckBox(
                LangSupportEditor.shortcutsActiveWhileProcedureRuns(),
                data.getShortcuts()
                .isCheckShortcutsWhileAnyProcedureRunning());
        p.add(checkShortcutsWhileProcRunning);
        checkShortcutsWhileProcRunning.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                ShortcutsPanel.this.data
                .getShortcuts()
                .setCheckShortcutsWhileAnyProcedureRunning(
                        checkShortcutsWhileProcRunning
                        .isSelected());
            }
        });

        singlShortcutPanel = new TransparentPanel();
        singlShortcutPanel
        .setLayout(new BoxLayout(singlShortcutPanel, BoxLayout.Y_AXIS));
        p.add(singlShortcutPanel);

        Shortcuts ss = data.getShortcuts();

        // Each row gets the dialog as its window, so a row that removes itself can make the whole
        // dialog lay out again.
        for (int i = 0; i < ss.getShortcutsCount(); i++) {
            Shortcut s = ss.getShortcut(i);
            singlShortcutPanel.add(new SingleShortcutPanel(data,
                    singlShortcutPanel, dialog, s, false, true));
        }

        addNewShortcut = new LordButton(LangSupportEditor.addNewShortcut());
        p.add(addNewShortcut);
        addNewShortcut.addActionListener(this);

        add(createOKCancelButtons(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {

                Shortcuts s = ShortcutsPanel.this.data.getShortcuts();
                // Emptying first means a row taken out with its Remove button simply never comes
                // back, and the order of the rows becomes the order of the stored shortcuts.
                s.removeAllShortcuts();

                for (int i = 0; i < singlShortcutPanel.getComponentCount(); i++) {
                    // The cast sits outside the try, so a child of another type would throw out of
                    // the handler instead of being skipped.
                    SingleShortcutPanel ss = (SingleShortcutPanel) singlShortcutPanel
                            .getComponent(i);
                    int val = -1;
                    try {
                        // A key code that is not an integer, such as "a" or an empty field, throws
                        // here and the empty catch skips the row, so that shortcut is not saved.
                        val = Integer.parseInt(ss.getKeyCode());
                        String proc = ss.getProcedureName();
                        if (proc != null && ss.getParams() != null) {
                            Procedure p = ShortcutsPanel.this.data
                                    .getProcedures()
                                    .getProcedure(proc);
                            // A row whose combo box names no existing procedure is left out as
                            // well.
                            if (p != null) {
                                s.addShortcut(new Shortcut(ss.isCtrl(), ss
                                        .isAlt(), ss.isShift(), val, proc, ss
                                        .getParams()));
                            }
                        }
                    } catch (Exception ez) {
                    }

                }

                // The dialog is hidden only after every row has been read back.
                dialog.setVisible(false);
            }
        }, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        }, true), BorderLayout.SOUTH);

    }

    /**
     * Only the add button is registered with this listener, so any other source is treated as an
     * error.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addNewShortcut) {
            // A new row starts with no modifiers, key code 10, the chooseProcedure() text as its
            // procedure name and a call element with an empty name. That text is not an item of
            // the row's combo box, so the combo box keeps its default selection.
            Shortcut s = new Shortcut(false, false, false, 10,
                    LangSupportEditor.chooseProcedure(),
                    new ProcedureCallByNameElement("", data.getProcedures()));
            singlShortcutPanel.add(new SingleShortcutPanel(data,
                    singlShortcutPanel, dialog, s, false, true));

            // The dialog is resized so the added row fits, whereas a removed row only triggers
            // validate and repaint.
            dialog.pack();
        } else {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * A fresh panel is built on every call, so it always reflects the current contents of the
     * data.
     */
    public static void doShow(Window window, AutoclickerData data) {
        ShortcutsPanel sp = new ShortcutsPanel(window, data);
        sp.doShow();
    }
};
