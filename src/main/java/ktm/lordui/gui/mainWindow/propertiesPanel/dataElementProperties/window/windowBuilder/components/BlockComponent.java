/*
 * Edits one row or column block in a window layout: it holds an ordered list of child editor
 * components, draws them as a Swing preview and converts them to and from tree elements. parse
 * reads a tag ("ROW" or "COLUMN"), then one nested array per child, then an optional
 * "COMPONENT_VARIABLE" pair; storeComponentProperties writes the tag and each child's tree value.
 * The subComponents list is the source of truth: every add or remove rebuilds the preview from it,
 * then asks the WindowBuilderPanel to store the layout and repaint.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.WindowBuilderPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.rightClickPopup.AddElementMenuCreator;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class BlockComponent extends EditorComponent implements ActionListener, ComponentOwner {
	private static final long serialVersionUID = 1L;
	public static boolean showBlockHeaders = true;
	
	public static enum BlockType {Row, Column};
	private BlockType blockType;
	private JButton addComponent;
	private JPanel listPanel;
	/**
	 * Order here is both the on-screen order and the order children are written out, so indexes
	 * match between parse and storeComponentProperties.
	 */
	private List<EditorComponent> subComponents;

	public BlockComponent(BlockType blockType, ComponentOwner owner) {
		super(owner);
		this.blockType = blockType;
		subComponents = new ArrayList<>();
		this.setBorder(BorderFactory.createLineBorder(StyleManagerLordUIGreen.createBrownColor()));
		createGUIForPreview();
	}

	@Override
	protected void storeComponentProperties(ArrayList<AbstractTreeElement> list) {
		if(blockType == BlockType.Row){
			list.add(new AtomValue("ROW", ObjectType.String));
		} else if(blockType == BlockType.Column){
			list.add(new AtomValue("COLUMN", ObjectType.String));
		} else {
			throw new RuntimeException();
		}
		
		// Each child serializes itself, so nested blocks recurse into their own children.
		for(int i=0;i<subComponents.size();i++){
			AbstractTreeElement subValue = subComponents.get(i).createTreeValue();
			list.add(subValue);
		}
	}
	
	@Override
	public void createGUIForPreview(){
		// The whole panel is rebuilt from scratch on each call, so repeated calls do not duplicate
		// the label, button or children.
		removeAll();
		setLayout(new BorderLayout());
		
		listPanel = new JPanel();
		add(listPanel);
		
		if(blockType == BlockType.Row){
			listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.X_AXIS));
		} else if(blockType == BlockType.Column){
			listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		} else {
			throw new RuntimeException();
		}

		JLabel label = new JLabel(blockType.name());
		label.setBorder(BorderFactory.createRaisedBevelBorder());
		// The header sits on the left of a row and on top of a column, and forwards mouse events
		// to this component.
		add(label, blockType == BlockType.Row ? BorderLayout.WEST : BorderLayout.NORTH);
		label.addMouseListener(this);
		
		for(int i=0;i<subComponents.size();i++){
			listPanel.add(subComponents.get(i));
			subComponents.get(i).createGUIForPreview();
		}
		
		// The "+" button goes at the far end of the block, opposite the header.
		add(addComponent = new JButton("+"), blockType == BlockType.Row ? BorderLayout.EAST : BorderLayout.SOUTH);
		addComponent.addActionListener(this);
	}

	public BlockType getBlockType() {
		return blockType;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == addComponent){
			JPopupMenu menu = AddElementMenuCreator.createMenuOnPlusObject(this);
			menu.show(addComponent, 0, 0);
		}
	}

	@Override
	public void addComponent(int i, EditorComponent blockComponent) {
		switch(blockType){
			case Column:
			// Column falls through to Row, so both insert at position i, which must lie between 0
			// and the current size or ArrayList throws.
			case Row: subComponents.add(i, blockComponent);
				break;
			default:
				//do nothing
		}
		createGUIForPreview();

		// Each insertion saves the whole layout, including every child added while parse runs.
		WindowBuilderPanel windowBuilderPanel = getWindowBuilderPanel();
		windowBuilderPanel.storeLayoutInDataElement();
		windowBuilderPanel.repaint();
	}

	@Override
	public void removeComponent(EditorComponent component) {
		// Removes the first equal entry; if the component is absent the list is unchanged, but the
		// preview is still rebuilt and the layout saved.
		subComponents.remove(component);
		createGUIForPreview();
		
		WindowBuilderPanel windowBuilderPanel = getWindowBuilderPanel();
		windowBuilderPanel.storeLayoutInDataElement();
		windowBuilderPanel.repaint();
	}

	public static BlockComponent parse(List<AbstractTreeElement> list, ComponentOwner owner) {
		BlockComponent component;

		String valueType = (String) ((AtomValue)list.get(0)).getValue();
		if(valueType.equals("ROW")){
			component = new BlockComponent(BlockType.Row, owner);
		} else if(valueType.equals("COLUMN")){
			component = new BlockComponent(BlockType.Column, owner);
		} else {
			throw new RuntimeException();
		}

		int x=1;
		// The last two entries are held back for the variable pair; for [ROW, a, b,
		// COMPONENT_VARIABLE, n] children are read at indexes 1 and 2, then index 3 is checked for
		// the tag.
		while(x<list.size()-2){
			List<AbstractTreeElement> subLevel = ((AtomValue)list.get(x)).getArrayValue();
			EditorComponent subComponent = WindowBuilderPanel.parse(subLevel, component);
			component.addComponent(x-1, subComponent);
			
			x++;
		}
		if(x+1<list.size() && ((AtomValue)list.get(x)).getStringValue().equals("COMPONENT_VARIABLE"))
			component.setVariableNamePair((AtomValue)list.get(x+1));
		
		return component;
	}

	@Override
	public int getComponentsCount() {
		return subComponents.size();
	}

	@Override
	public int indexOfComponent(EditorComponent component) {
		return subComponents.indexOf(component);
	}

	@Override
	public void setPreviewPropertyOnChange(String key, String newValue, AbstractTreeElement newTree) {
		// Only the variable property is accepted, and it needs no change to the preview.
		if(!key.equals("COMPONENT_VARIABLE"))
			throw new RuntimeException("Unknown property: " + key);
	}
}
