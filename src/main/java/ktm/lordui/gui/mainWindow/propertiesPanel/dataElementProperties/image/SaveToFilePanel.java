/*
 * Builds the editor for a SaveToFileElement as three stacked inputs: a choice of how the file name
 * is obtained, a string file path bound to field 1, and an image bound to field 2. Each input
 * writes to the element directly.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.image;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.image.SaveToFileElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class SaveToFilePanel  extends TransparentPanel {
    private static final long serialVersionUID = 1L;

    private SaveToFileElement element;

    public SaveToFilePanel(SaveToFileElement dataElement, MainPanel panel, JPanel dePanelOwner) {
        // No explicit super call, so TransparentPanel's no-argument constructor runs first.
        element=dataElement;

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // The three values are matched by position with the three labels (full path, ask for a
        // file name, unique suffix), so both arrays must stay the same length and order.
        add(new ValueInputAlternative(0, new UIDefinitionAlternative(LangSupportEditor.InsertionType(), new Object[]{77,78,79}, new String[]{LangSupportEditor.fullFilePath(),LangSupportEditor.askForFilename(),LangSupportEditor.createUniqueSuffix()}), element, 1));
        add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, element, 1, panel, 0, LangSupportEditor.filePath(), dePanelOwner));
        add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.Image}, element, 2, panel, 0, LangSupportEditor.image(), dePanelOwner));
    }

}
