/*
 * Base for the elements of the window builder tree. Each instance keeps its owner, creates a
 * property field for the name under which the built component is stored, and listens to its own
 * mouse events. Subclasses add their own property fields and build a Swing preview in
 * createGUIForPreview. They write their settings as alternating key/value atoms in
 * storeComponentProperties, which createTreeValue wraps into one Array atom. The window builder
 * panel is found by climbing owners up to RootComponent, which overrides the lookup, and a
 * right-button release opens the components menu for this element.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JComponent;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.WindowBuilderPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.fieldProperty.VariableNamePropertyField;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.rightClickPopup.ComponentsDropdownMenu;

/**
 * This class represents one part of {@link WindowBuilderPanel}, either complex
 * structure filled with sub-components or just one component as text field or
 * label.
 */
public abstract class EditorComponent extends JComponent implements MouseListener {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Owner of this element. getWindowBuilderPanel casts it to EditorComponent, so any non-null
     * owner must also be an EditorComponent.
     */
    private ComponentOwner parent;
    
    /**
     * Property field for the COMPONENT_VARIABLE setting. It stays null when no window builder
     * panel is reachable at construction time, and createTreeValue and setVariableNamePair use it
     * without a null check.
     */
    protected VariableNamePropertyField storeComponentVariable;
    
    public EditorComponent(ComponentOwner parent) {
        this.parent = parent;
        
        // Runs before any subclass constructor body, so subclass fields are not set yet;
        // RootComponent gets a null panel here and repeats this call itself.
        createPropertyFields(getWindowBuilderPanel());
        
        addMouseListener(this);
    }
    
    /**
     * Creates the COMPONENT_VARIABLE field only when a panel is given; its default is an
     * empty-array variable built from an empty String atom and a false Boolean atom.
     */
    void createPropertyFields(WindowBuilderPanel windowBuilderPanel) {
        if (windowBuilderPanel != null) {
            storeComponentVariable = new VariableNamePropertyField(
                    "Store component reference under:", this,
                    "COMPONENT_VARIABLE", AtomValue.createEmptyArrayVariable(new AtomValue("", ObjectType.String),
                            new AtomValue(false, ObjectType.Boolean)),
                    windowBuilderPanel.getMainPanel());
        }
    }
    
    public ComponentOwner getParentComponent() {
        return this.parent;
    }
    
    /**
     * Returns this when there is no owner, otherwise the owner itself cast to EditorComponent,
     * without walking further up.
     */
    public EditorComponent getRootComponent() {
        // only RootComponent has null parent
        if (this.parent == null) {
            return this;
        } else {
            return (EditorComponent) this.parent;
        }
    }
    
    public WindowBuilderPanel getWindowBuilderPanel() {
        // Recurses through owners, casting each one, until RootComponent's override returns its
        // stored panel.
        return ((EditorComponent) this.parent).getWindowBuilderPanel();
    }
    
    public abstract void createGUIForPreview();
    
    /**
     * Stores properties that are specific for this component. This methods also
     * stores COMPONENT_VARIABLE property.
     * @param elements list to which we should add properties
     */
    protected void storeComponentProperties(ArrayList<AbstractTreeElement> elements) {
        // Appends the COMPONENT_VARIABLE key followed by its value pair; subclasses call this
        // after adding their own pairs, so this pair comes after theirs.
        elements.add(new AtomValue("COMPONENT_VARIABLE", ObjectType.String));
        elements.add(this.storeComponentVariable.getVariableNamePair());
    }
    
    public AtomValue createTreeValue() {
        // The list gets the subclass tag and pairs first, then this method appends one more
        // COMPONENT_VARIABLE key and pair, and the whole list becomes one Array atom.
        ArrayList<AbstractTreeElement> elements = new ArrayList<AbstractTreeElement>();
        
        this.storeComponentProperties(elements);
        elements.add(new AtomValue("COMPONENT_VARIABLE", ObjectType.String));
        elements.add(this.storeComponentVariable.getVariableNamePair());
        
        return new AtomValue(elements, ObjectType.Array);
    }
    
    /**
     * Called when one of component's property change. It update preview window
     * immediately.
     */
    public abstract void setPreviewPropertyOnChange(String key, String value, AbstractTreeElement tree);
    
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
        // Only the right button (BUTTON3) opens the menu. The menu is built for this element and
        // its index in the owner, and shown at the click position relative to the widget that
        // received the event, which may be a child preview widget.
        if (e.getButton() == MouseEvent.BUTTON3) {
            ComponentsDropdownMenu dropdown = ComponentsDropdownMenu.createMenuOnNormalObject(this,
                    this.parent.indexOfComponent(this));
            dropdown.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }
    
    public VariableNamePropertyField getStoreComponentVariable() {
        return storeComponentVariable;
    }
    
    /**
     * Hands a parsed name pair to the COMPONENT_VARIABLE field; the subclasses' parse methods use
     * it.
     */
    public void setVariableNamePair(AtomValue treePairVariable) {
        this.storeComponentVariable.setVariableNamePair(treePairVariable);
    }
    
}
