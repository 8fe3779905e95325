/*
 * Window builder element for a progress bar with minimum, maximum and value properties, defaulting
 * to 0, 100 and 0. It follows the same cycle as the text field element. Property fields are
 * created in the constructor, written after a PROGRESS tag as key/value pairs, and read back by
 * parse. setPreviewPropertyOnChange pushes them into the preview, and a left-button release over
 * the bar shows them in the properties panel.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.WindowBuilderPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty.ComponentPropertyField;

public class ProgressBarComponent extends EditorComponent implements MouseListener {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Integer-valued property editors keyed MINIMUM, MAXIMUM and VALUE.
     */
    private ComponentPropertyField minimum;
    private ComponentPropertyField maximum;
    private ComponentPropertyField value;
    
    private JProgressBar progressBar;
    
    public ProgressBarComponent(ComponentOwner parent) {
        super(parent);
        
        // These fields need a reachable window builder panel, so the owner chain must end at a
        // RootComponent holding one.
        this.minimum = new ComponentPropertyField("Minimum:", this, "MINIMUM", new AtomValue(0, ObjectType.Integer),
                this.getWindowBuilderPanel().getMainPanel());
        this.maximum = new ComponentPropertyField("Maximum:", this, "MAXIMUM", new AtomValue(100, ObjectType.Integer),
                this.getWindowBuilderPanel().getMainPanel());
        this.value = new ComponentPropertyField("Value:", this, "VALUE", new AtomValue(0, ObjectType.Integer),
                this.getWindowBuilderPanel().getMainPanel());
    }
    
    @Override
    public void createGUIForPreview() {
        this.removeAll();
        this.setLayout(new BorderLayout());
        // The bar is created with JProgressBar's default range; the property values reach this
        // private bar only through setPreviewPropertyOnChange.
        this.progressBar = new JProgressBar();
        this.add(this.progressBar);
        // Registering on the bar makes clicks on it arrive in mouseReleased with the bar as
        // source.
        this.progressBar.addMouseListener(this);
        
        this.addMouseListener(this);
    }
    
    @Override
    protected void storeComponentProperties(ArrayList<AbstractTreeElement> elements) {
        // PROGRESS tag at index 0, which parse skips.
        elements.add(new AtomValue("PROGRESS", ObjectType.String));
        elements.add(new AtomValue("MINIMUM", ObjectType.String));
        elements.add(this.minimum.getTree());
        elements.add(new AtomValue("MAXIMUM", ObjectType.String));
        elements.add(this.maximum.getTree());
        elements.add(new AtomValue("VALUE", ObjectType.String));
        elements.add(this.value.getTree());
        
        super.storeComponentProperties(elements);
    }
    
    public static EditorComponent parse(List<AbstractTreeElement> elements, ComponentOwner parent) {
        ProgressBarComponent component = new ProgressBarComponent(parent);
        
        // Keys start at 1 after the tag, and each known key takes the next element as its value.
        // Example: [PROGRESS, MAXIMUM, 50, VALUE, 10] sets the maximum at 1 and the value at 3,
        // then stops at 5; unknown keys throw.
        for (int i = 1; i < elements.size();) {
            String key = ((AtomValue) elements.get(i)).getStringValue();
            
            if (key.equals("COMPONENT_VARIABLE")) {
                component.setVariableNamePair((AtomValue) elements.get(i + 1));
                i += 2;
            } else if (key.equals("MINIMUM")) {
                component.minimum.setValue(elements.get(i + 1));
                i += 2;
            } else if (key.equals("MAXIMUM")) {
                component.maximum.setValue(elements.get(i + 1));
                i += 2;
            } else if (key.equals("VALUE")) {
                component.value.setValue(elements.get(i + 1));
                i += 2;
            } else
                throw new RuntimeException("Unknown key: " + key);
            
        }
        
        return component;
    }
    
    @Override
    public void setPreviewPropertyOnChange(String key, String value, AbstractTreeElement tree) {
        if (key.equals("MINIMUM")) {
            // progressBar is null until the preview is built; the layout is still stored in that
            // case.
            if (this.progressBar != null && tree != null) {
                // Evaluated with null arguments; a null result falls back to 0.
                AtomValue atomTreeValue = tree.calculate(null, null);
                this.progressBar.setMinimum(atomTreeValue == null ? 0 : atomTreeValue.getIntegerValue());
            }
        } else if (key.equals("MAXIMUM")) {
            if (this.progressBar != null && tree != null) {
                AtomValue atomTreeValue = tree.calculate(null, null);
                // A null result falls back to 128.
                this.progressBar.setMaximum(atomTreeValue == null ? 128 : atomTreeValue.getIntegerValue());
            }
        } else if (key.equals("VALUE")) {
            if (this.progressBar != null && tree != null) {
                AtomValue atomTreeValue = tree.calculate(null, null);
                // Example: a VALUE tree evaluating to 40 on a bar ranging 0 to 100 sets the bar to
                // 40; a null result gives 0.
                this.progressBar.setValue(atomTreeValue == null ? 0 : atomTreeValue.getIntegerValue());
            }
        } else if (key.equals("COMPONENT_VARIABLE")) {
            // nothing to do
        } else
            throw new RuntimeException("Unknown property: " + key);
        
        // The layout is stored after every accepted key; unknown keys throw first.
        WindowBuilderPanel windowBuilderPanel = this.getWindowBuilderPanel();
        windowBuilderPanel.storeLayoutInDataElement();
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
    }
    
    @Override
    public void mouseExited(MouseEvent e) {
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        // A left release on the bar selects this element and lists its three fields plus an empty
        // filler panel; other releases go to the base handler.
        if (e.getSource() == this.progressBar && e.getButton() == MouseEvent.BUTTON1) {
            WindowBuilderPanel windowBuilderPanel = this.getWindowBuilderPanel();
            windowBuilderPanel.setSelectedComponent(this);
            windowBuilderPanel.addPropertiesPanel(this.minimum);
            windowBuilderPanel.addPropertiesPanel(this.maximum);
            windowBuilderPanel.addPropertiesPanel(this.value);
            windowBuilderPanel.addPropertiesPanel(new JPanel(new BorderLayout()));
            
            windowBuilderPanel.validate();
            windowBuilderPanel.repaint();
        } else {
            super.mouseReleased(e);
        }
    }
}
