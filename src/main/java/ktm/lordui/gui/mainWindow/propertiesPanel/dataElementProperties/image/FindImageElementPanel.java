/*
 * Builds the editor for a FindImageElement and writes each change straight into the element. The
 * first group holds the pattern image input (field 2) and two checkboxes for inversion and finding
 * all matches. A variable-name input for the point result (field 1) follows. The compare level is
 * shown both as a scroll bar over 0..255 and as a small text field. A shared flag stops the two
 * from feeding each other's listeners in a loop. The panel ends with inputs for the wait time
 * (field 4), the search area (field 3) and the source image (field 5).
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.image;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.AbstractPropertiesPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.DocumentListener3in1;

public class FindImageElementPanel extends AbstractPropertiesPanel {
    private static final long serialVersionUID = 1L;

    private JScrollBar imageCompareLevelScroll;
    private JTextField imageCompareLevelText;

    private JCheckBox invert;
    private JCheckBox findAll;

    /**
     * Set while one compare-level control pushes its value into the other, so the event that push
     * raises on the other control returns early instead of echoing back.
     */
    private boolean setListenersOff=false;

    public FindImageElementPanel(FindImageElement dataElement, MainPanel mainPanel, JPanel dePanelOwner) {
        super(dataElement);

        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

        TransparentPanel p;

        p=new TransparentPanel(LangSupportEditor.patternExpression());
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        add(p);

        p.add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.Image}, dataElement, 2, mainPanel, 0, null, dePanelOwner));
        JPanel p2;
        p.add(p2=new JPanel());
        p2.setLayout(new BoxLayout(p2,BoxLayout.X_AXIS));
        p2.add(invert=new JCheckBox(LangSupportEditor.searchingInversion(), dataElement.isInvert()));
        // A checkbox ChangeListener also fires on press and rollover, not just on toggling; each
        // call only copies the current selection, so repeated calls do no harm.
        invert.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ((FindImageElement) getDataElement()).setInvert(invert.isSelected());
            }
        });
        p.add(p2=new JPanel());
        p2.setLayout(new BoxLayout(p2,BoxLayout.X_AXIS));
        p2.add(findAll=new JCheckBox(LangSupportEditor.findAllImages(), dataElement.isFindAll()));
        findAll.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ((FindImageElement) getDataElement()).setFindAll(findAll.isSelected());
            }
        });

        add(ValueInputFieldVariableName.create(dataElement, 1, 8, mainPanel, 0, LangSupportEditor.nameOfThePointResultVariable(), dePanelOwner));


        add(p=new TransparentPanel(LangSupportEditor.imageCompareLevel()));
        p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));

        p.add(p2=new TransparentPanel());
        p2.setLayout(new BoxLayout(p2,BoxLayout.X_AXIS));

        // Visible extent 1 with maximum 256 limits the bar to values 0..255. The BorderLayout
        // constraints have no effect under p2's BoxLayout, where the text field follows the bar
        // only because it is added after it.
        p2.add(imageCompareLevelScroll=new JScrollBar(JScrollBar.HORIZONTAL,dataElement.getCompareLevel(),1,0,256),BorderLayout.CENTER);
        imageCompareLevelScroll.setPreferredSize(new Dimension(200,imageCompareLevelScroll.getPreferredSize().height));
        // Preferred width 200 with an unbounded maximum lets the bar stretch, while the text field
        // is capped at 30 pixels wide.
        imageCompareLevelScroll.setMaximumSize(new Dimension(Integer.MAX_VALUE,imageCompareLevelScroll.getPreferredSize().height));
        p2.add(imageCompareLevelText=new JTextField(dataElement.getCompareLevel()+"",4),BorderLayout.EAST);
        imageCompareLevelText.setMaximumSize(new Dimension(30,imageCompareLevelText.getPreferredSize().height));

        imageCompareLevelScroll.addAdjustmentListener(new AdjustmentListener() {

            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // setText below fires the text field's document listener, which sees the flag and
                // returns without writing the value back.
                if(setListenersOff){return;}
                setListenersOff=true;
                try{
                    ((FindImageElement)getDataElement()).setCompareLevel(imageCompareLevelScroll.getValue());
                    imageCompareLevelText.setText(imageCompareLevelScroll.getValue()+"");
                }finally{
                    // Reset in finally so that an exception from the setter cannot leave both
                    // controls ignoring events.
                    setListenersOff=false;
                }
            }
        });

        imageCompareLevelText.getDocument().addDocumentListener(new DocumentListener3in1() {
            @Override
            protected void valueChanged(DocumentEvent event) {
                if(setListenersOff){return;}
                setListenersOff=true;
                try{
                    // Example: "300" clamps to 255, while "-5" and "abc" both end at 0.
                    int val=0;

                    try{val=Integer.parseInt(imageCompareLevelText.getText());}catch(Exception e){val=0;}//falls back to 0 for unparsable text
                    val=Math.max(Math.min(imageCompareLevelScroll.getMaximum()-1,val),imageCompareLevelScroll.getMinimum());//clamp to the scroll bar's range


                    ((FindImageElement)getDataElement()).setCompareLevel(val);
                    // The scroll bar's listener sees the flag and returns, so the text stays as
                    // typed, such as "300", while 255 is stored.
                    imageCompareLevelScroll.setValue(val);
                }finally{
                    setListenersOff=false;
                }
            }
        });


        add(ValueInputFieldByFieldID.create((ObjectType[])null, dataElement, 4, mainPanel, 0, LangSupportEditor.milisekundsToWaitForImage(), dePanelOwner));
        add(ValueInputFieldByFieldID.create((ObjectType[])null, dataElement, 3, mainPanel, 0, LangSupportEditor.areaToSearchImage(), dePanelOwner));
        // The search source accepts either a plain image or a positioned image.
        add(ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.Image, ObjectTypeEnum.PositionedImage}, dataElement, 5, mainPanel, 0, LangSupportEditor.sourceOfImage(), dePanelOwner));
    }
}
