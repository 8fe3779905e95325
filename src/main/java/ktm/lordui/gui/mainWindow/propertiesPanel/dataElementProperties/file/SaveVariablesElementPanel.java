/*
 * Builds the editor for a SaveVariablesElement: a string input for the file path bound to field 0,
 * and under it a vertical list with one variable-name input per entry of the element's collection
 * 0, followed by an add button. rebuildCollectionPanel is the only place the list is filled. It
 * clears the list and recreates every row from the element's current collection size. The add
 * button appends a default name to the element and then calls the same rebuild, so the element's
 * data drives the rows and the rows do not drive the data. The panel passes itself to each row as
 * the owner that rows call back into.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.file;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.file.SaveVariablesElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class SaveVariablesElementPanel extends TransparentPanel implements ActionListener, ValueInputFieldByCollectionFieldID.CollectionOwnerPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The element being edited; every row and the add button read from and write to its collection
     * 0.
     */
    private SaveVariablesElement de;

    private JPanel variablesPanel;
    private JButton addVariableButton;

    private MainPanel panel;

    private JPanel dePanelOwner;

    public SaveVariablesElementPanel(SaveVariablesElement dataElement, MainPanel panel, JPanel dePanelOwner) {
        super();

        de = dataElement;
        this.panel = panel;
        this.dePanelOwner = dePanelOwner;

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, de, 0, panel, 0, LangSupportEditor.filePath(), dePanelOwner));

        // Rows and the add button all go into this titled panel, so removing its children leaves
        // the file path input above untouched.
        this.add(variablesPanel=new TransparentPanel(LangSupportEditor.variableNames()));
        variablesPanel.setLayout(new BoxLayout(variablesPanel,BoxLayout.Y_AXIS));

        // Fills the list for the first time; the -1 argument is not read by
        // rebuildCollectionPanel.
        rebuildCollectionPanel(-1);
    }



    private void createVariableNamePanel(int fieldNo) {
        // Row i edits entry i of the element's collection; the panel itself is handed in as the
        // collection owner for callbacks.
        ValueInputFieldByCollectionFieldID vif = ValueInputFieldByCollectionFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, de, fieldNo, 0, panel, 1, true, this, dePanelOwner);
        variablesPanel.add(vif);

        repaint();
    }

    /**
     * Puts nothing into a row's container, so rows built for this panel get no extra button from
     * their owner.
     */
    @Override
    public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, int collectionID, int fieldNo) {

    }

    @Override
    public void rebuildCollectionPanel(int collectionID) {
        variablesPanel.removeAll();

        for(int i = 0; i< de.getCollectionSize(0); i++) {
            createVariableNamePanel(i);
        }

        // A fresh button replaces the field on each rebuild, and the old one goes away with
        // removeAll, so actionPerformed compares against the button that is currently shown.
        this.addVariableButton=new JButton(LangSupportEditor.addVariable());

        JPanel p=new JPanel();

        p.add(addVariableButton);

        variablesPanel.add(p);

        addVariableButton.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the current add button is expected here; any other event source raises a
        // RuntimeException carrying that source's text.
        if(e.getSource()==this.addVariableButton){
            // Writing at index getCollectionSize(0) appends: with 2 names the default name lands
            // at index 2 and the rebuild then shows 3 rows.
            de.setValue(0,de.getCollectionSize(0), LangSupportEditor.variableName());
            rebuildCollectionPanel(-1);
            // Children were removed and added after layout, so validate is needed before the new
            // rows take their place on screen.
            this.validate();
            this.repaint();
        }else{throw new RuntimeException(e.getSource().toString());}
    }
}
