/*
 * Top of the window builder tree. It has no owner and keeps the panel reference that descendants
 * reach through getWindowBuilderPanel. Adding a child through addComponent rebuilds the preview,
 * stores the layout and repaints the panel. Its tree value is a Null atom while it is empty.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.WindowBuilderPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.rightClickPopup.AddElementMenuCreator;

/**
 * This component is owner of at most one component. It shows either one
 * button (+) through that it can be added one component or this added one
 * component. Code is stored without additional ARRAY tag. 
 */
public class RootComponent extends EditorComponent implements ActionListener, ComponentOwner {

    private static final long serialVersionUID = 1L;
    
    /**
     * Recreated on each empty-state rebuild; actionPerformed compares the event source to it.
     */
    private JButton addComponent;
    /**
     * The single child, or null while empty; getComponentsCount and indexOfComponent derive from
     * it.
     */
    private EditorComponent subComponent;
    private WindowBuilderPanel windowBuilder;
    
    public RootComponent(WindowBuilderPanel windowBuilder) {
        // The base constructor calls createPropertyFields through the overridden
        // getWindowBuilderPanel while windowBuilder is still null, so no variable field is created
        // there.
        super(null);
        this.windowBuilder = windowBuilder;
        
        this.setLayout(new BorderLayout());
        
        // Repeated now that windowBuilder is set, which creates the COMPONENT_VARIABLE field that
        // the base constructor skipped.
        createPropertyFields(getWindowBuilderPanel());
        
        // Builds the initial preview, which is the "+" button since there is no child yet.
        this.createGUIForPreview();
    }
    
    @Override
    protected void storeComponentProperties(ArrayList<AbstractTreeElement> elements) {
        // nothing to do
    }
    
    @Override
    public AtomValue createTreeValue() {
        // Otherwise the child's tree is returned as is, so the root adds no entries of its own.
        if (this.subComponent == null)
            return new AtomValue(null, ObjectType.Null);
        
        return this.subComponent.createTreeValue();
    }
    
    @Override
    public WindowBuilderPanel getWindowBuilderPanel() {
        return this.windowBuilder;
    }
    
    @Override
    public void createGUIForPreview() {
        // Clears the previous button or child before adding the current one; the child's own
        // preview is rebuilt each time.
        removeAll();
        if (subComponent == null) {
            // show add button
            add(addComponent = new JButton("+"));
            addComponent.addActionListener(this);
        } else {
            // show component
            add(this.subComponent);
            this.subComponent.createGUIForPreview();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens the add-element menu at the button's top-left corner.
        if(e.getSource() == addComponent) {
            AddElementMenuCreator.createMenuOnPlusObject(this).show(addComponent, 0, 0);
        }
    }
    
    /**
     * Sets layout of this component to BorderLayout.
     */
    public void setLayout() {
        setLayout(new BorderLayout());
    }
    
    @Override
    public void addComponent(int index, EditorComponent blockComponent) {
        // The index is ignored because there is only one slot; a new child replaces any existing
        // one.
        this.subComponent = blockComponent;
        
        this.createGUIForPreview();
        
        WindowBuilderPanel panel = this.getWindowBuilderPanel();
        panel.storeLayoutInDataElement();
        
        this.windowBuilder.repaint();
    }
    
    @Override
    public void removeComponent(EditorComponent child) {
        // Only clears the reference; the preview is not rebuilt and the layout is not stored here.
        if(child == this.subComponent) {
            this.subComponent = null;
        }
    }
    
    @Override
    public int getComponentsCount() {
        return this.subComponent == null ? 0 : 1;
    }
    
    @Override
    public int indexOfComponent(EditorComponent subcomponent) {
        // Returns 0 for the child and -1 for anything else.
        return this.subComponent == subcomponent ? 0 : -1;
    }
    
    @Override
    public void setPreviewPropertyOnChange(String key, String text, AbstractTreeElement tree) {
        // The root has no editable properties, so any key is rejected.
        throw new RuntimeException("Unknown property: " + key);
    }
}
