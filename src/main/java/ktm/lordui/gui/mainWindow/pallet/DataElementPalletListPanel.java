/*
 * Shows a palette of data element buttons, chosen from a combo box, with a filter field
 * underneath. Clicking a button creates a data element and inserts it into the procedure tree at
 * the current selection. The `models` list and `palletComboModel` are kept parallel: entry i of
 * one is the palette named by entry i of the other, so every add or insert touches both at the
 * same index. `init` builds the widgets, loads saved palettes, appends Simple and Default, and
 * selects one before it registers the item listener. Typing in the filter turns the text into a
 * lowercase regex held in `realFilter`, and `rebuildPalette` recreates the visible palette through
 * `createElement`, which consults `isVisible`.
 */
package ktm.lordui.gui.mainWindow.pallet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementToHelpFileMap;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.data.palletModel.SimpleDataElementsTreeModelCreator;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.procedureTree.ProcedureTree;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

/**
 * The panel is its own listener for the clear button, the filter's caret and focus, combo changes
 * and right clicks on palette buttons; the action, focus and caret handlers throw for any event
 * source other than their own field or button.
 */
public class DataElementPalletListPanel extends JPanel implements MouseListener, ItemListener, CaretListener, FocusListener, ActionListener{
	private static final long serialVersionUID = 1L;
	
	private MainPanel mainPanel;
	
	private JTree tree;
	/**
	 * Parallel to palletComboModel: the model at index i is the palette named by combo item i.
	 */
	private List<DataElementsTreeModel> models;
	private JComboBox<String> palletCombo;
	private DefaultComboBoxModel<String> palletComboModel;
	
	private JPanel palletPanel;
	
	private JTextField filterField;
	private JButton clearFilter;
	
	/**
	 * Lowercase regex built from the filter text, or null while the field is empty; null makes
	 * every element visible.
	 */
	private String realFilter;
	
	public DataElementPalletListPanel(JTree tree, MainPanel mainPanel){
		this.tree = tree;
		this.mainPanel = mainPanel;
		init();
	}
	
	private void init(){
		setLayout(new BorderLayout());
		// Clearing first lets reload run init again on this same panel, replacing the combo,
		// scroll area and filter row rather than stacking new ones.
		removeAll();
		
		models = new ArrayList<DataElementsTreeModel>();
		add(palletCombo = new JComboBox<String>(palletComboModel = new DefaultComboBoxModel<String>()), BorderLayout.NORTH);
		
		JScrollPane scroll = new JScrollPane(palletPanel = new JPanel());
		palletPanel.setLayout(new BoxLayout(palletPanel, BoxLayout.Y_AXIS));
		
		add(scroll);
		scroll.setMinimumSize(new Dimension(300,200));
		scroll.getViewport().setOpaque(false);
		scroll.setOpaque(false);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		if(scroll.getVerticalScrollBar() != null)
			scroll.getVerticalScrollBar().setUnitIncrement(20);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		add(panel, BorderLayout.SOUTH);
		panel.add(filterField = new JTextField());
		filterField.setToolTipText(LangSupportEditor.enterPatternToSearch());
		filterField.setMaximumSize(new Dimension(Integer.MAX_VALUE, filterField.getPreferredSize().height));
		filterField.addCaretListener(this);
		filterField.addFocusListener(this);
		
		clearFilter = new JButton(StyleManagerLordUIGreen.getDelete().getIcon());
		clearFilter.addActionListener(this);
		clearFilter.setToolTipText(LangSupportEditor.ClearPalletFilter());
		panel.add(clearFilter, BorderLayout.EAST);
		clearFilter.setBorderPainted(false);
		clearFilter.setContentAreaFilled(false);
		clearFilter.setPreferredSize(new Dimension(clearFilter.getIcon().getIconWidth(), clearFilter.getIcon().getIconHeight()));
		
		//Loading palletes saved previously
		if(mainPanel.getData().getEngineSettings().isSaveSettingsToFile()){
			File f = UISettings.getSettingsFile(false, "pallets");
			if(f != null && f.exists() && f.isDirectory()){
				File[] paletteFiles = f.listFiles();
				for(int i=0; i<paletteFiles.length; i++)
					if(!paletteFiles[i].getName().toLowerCase().equals(LangSupportEditor.DEFAULT().toLowerCase())){
						try{
							DataElementsTreeModel model = DataElementsTreeModel.loadModel(paletteFiles[i], mainPanel);
							models.add(model);
							palletComboModel.addElement(paletteFiles[i].getName());
						}catch(IOException e){
							JOptionPane.showMessageDialog(mainPanel,
									LangSupportEditor.paletteNotLoaded(paletteFiles[i].getName()), 
									LangSupportEditor.ERROR_WHILE_LOADING_PALLETE(), JOptionPane.ERROR_MESSAGE);
						}
					}
			}
		}
		
		//Creating Simple palette
		DataElementsTreeModel model = SimpleDataElementsTreeModelCreator.create(mainPanel);
		models.add(model);
		// Simple and Default always come after the loaded palettes; with two loaded files, Simple
		// sits at index 2 and Default at index 3.
		palletComboModel.addElement(LangSupportEditor.SIMPLE());
		
		//Creating Default palette
		DataElementsTreeModel defaultModel = new DataElementsTreeModel(mainPanel);
		String defaultName = LangSupportEditor.DEFAULT();
		models.add(defaultModel);
		palletComboModel.addElement(defaultName);
		
		if(mainPanel.getUISettings().isForceShowingDefualtPalletOnDisplay()){
			palletCombo.setSelectedItem(defaultName);
			rebuildPalette(defaultModel);
		}else{
			boolean itemSelected = false;
			if(mainPanel.getUISettings().getLastTabShown() != null){
				// The stored name must equal a combo item exactly (case-sensitive); its index also
				// picks the model, which relies on the parallel lists.
				for(int i=0; i<palletCombo.getItemCount(); i++)
					if(palletCombo.getItemAt(i).equals(mainPanel.getUISettings().getLastTabShown())){
						palletCombo.setSelectedIndex(i);
						rebuildPalette(models.get(i));
						itemSelected = true;
						// Pushing the counter past the end stops the loop after the first match.
						i = palletCombo.getItemCount();	//To stop for :)
					}
			}
			if(!itemSelected){
				palletCombo.setSelectedItem(defaultName);
				rebuildPalette(defaultModel);
			}
		}

		// Registered only after the initial selection, so setup neither rebuilds twice nor
		// rewrites the last-shown setting.
		palletCombo.addItemListener(this);
	}
	
	public int getPalletsCount(){
		return models.size();
	}
	public DataElementsTreeModel getModel(int modelNo){
		return models.get(modelNo);
	}
	public String getModelName(int modelNo){
		return palletCombo.getItemAt(modelNo).toString();
	}
	
	/**
	 * Case-insensitive lookup that returns the first palette whose name matches, or null if none
	 * does; name must not be null because it is lowercased.
	 */
	public DataElementsTreeModel getModel(String name){
		for(int i=0; i<palletComboModel.getSize(); i++)
			if(palletComboModel.getElementAt(i).toLowerCase().equals(name.toLowerCase())){
				return models.get(i);
			}
		return null;
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == clearFilter){
			filterField.setText("");
			filterField.requestFocusInWindow();
			return;
		}
		throw new RuntimeException();
	}

	public void focusGained(FocusEvent e) {
		if(e.getSource() == filterField){
			// Selecting the whole pattern on focus lets the user type over it straight away.
			filterField.setSelectionStart(0);
			filterField.setSelectionEnd(filterField.getText().length());
			return;
		}
		throw new RuntimeException();
	}

	public void focusLost(FocusEvent e) {
	}
	
	public void itemStateChanged(ItemEvent e) {
		// The bounds check skips events when nothing is selected, where the index is -1.
		if(palletCombo.getSelectedIndex() >= 0 && palletCombo.getSelectedIndex() < palletCombo.getItemCount()){
			rebuildPalette(models.get(palletCombo.getSelectedIndex()));
			palletPanel.validate();
			palletPanel.repaint();
			
			//Will show this tab on next start
			mainPanel.getUISettings().setLastTabShown(palletCombo.getSelectedItem().toString());
			mainPanel.getUISettings().setForceShowingDefualtPalletOnDisplay(false);
			
		}
	}
	
	/**
	 * Empties palletPanel and rebuilds it from the model's root. It returns the root's component,
	 * or null when the root is filtered out. Buttons are tinted only under LordUIGreenLookAndFeel;
	 * with any other look and feel the colour stays null and the default background is kept.
	 */
	public Component rebuildPalette(DataElementsTreeModel model){
		palletPanel.removeAll();
		Color buttonsColor = null;
		if(UIManager.getLookAndFeel().getClass() == LordUIGreenLookAndFeel.class)
			buttonsColor = StyleManagerLordUIGreen.createBackGroundGreen();
		return createElement(palletPanel, model, buttonsColor, false);
	}
	
	/**
	 * Creates element within panel. Will add or not an element according to search pattern. If a
	 * search pattern is not null and an element is visible. Will add all it children is any matches
	 * the filter .  If a folder
	 * matches a filter all it child elements will be visible.
	 * @param forceAddingAllChildren Force adding all children
	 */
	private Component createElement(JPanel panel, AbstractDataElementPalletElement element, Color color, boolean forceAddingAllChildren){
		Component addedComponent = null;
		//First check is an element in filter
		if(forceAddingAllChildren || isVisible(element)){
			//If it is a folder create a folder
			if(element.isMenu()){
				// Each folder level moves the colour halfway toward white: (0,128,0) becomes
				// (127,191,127), then (191,223,191) one level deeper.
				Color newColor = color == null ? null : new Color((color.getRed()+255)/2, (color.getGreen()+255)/2, (color.getBlue()+255)/2);
				// The last argument is true only for nested folders, so the root folder gets no
				// header and, per PaletteMenuLayout, is always expanded.
				PaletteMenuItem p = new PaletteMenuItem(mainPanel, newColor, element, this, palletPanel, panel instanceof PaletteMenuItem);
				// Nested folders are added with MENU_FLAG so PaletteMenuLayout stacks them above
				// the folder's plain buttons.
				if(panel instanceof PaletteMenuItem)
					((PaletteMenuItem)panel).getChildMenuPanel().add(p, PaletteMenuLayout.MENU_FLAG);
				else
					panel.add(p);
				
				for(int i=0; i<element.getSubElementsCount(); i++){
					AbstractDataElementPalletElement subElement = element.getSubElement(i);
					if(subElement != null && (forceAddingAllChildren || isVisible(subElement)))
						//If this element matched filter we would add all it sub elements. So we
						//notify sub loop with forceAddingAllChildren parameter
						createElement(p, subElement, newColor, forceAddingAllChildren || subElement.isFoundByFilter(realFilter));
				}
				
				addedComponent = p;
			}else{
				Component button = createButton(element, false, color);
				// Leaf buttons go into the folder's wrapping items panel rather than the folder
				// itself.
				if(panel instanceof PaletteMenuItem)
					((PaletteMenuItem)panel).getChildrenPanel().add(button);
				else
					panel.add(button);
				addedComponent = button;
			}
		}
		// Null when the element was filtered out.
		return addedComponent;
	}
	
	private Component createButton(AbstractDataElementPalletElement creator, boolean menu, Color color){
		final PalletTreeButton b = new PalletTreeButton(creator);

		if(color != null)
			b.setBackground(color);
		
		b.setFont(b.getFont().deriveFont(Font.PLAIN));
		b.addMouseListener(this);
		if(creator instanceof DataElementPalletBasicElement)
			b.setToolTipText(((DataElementPalletBasicElement)creator).getTooltip());
		
		b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				// Runs before addElement, so the first click in a project with no procedures
				// creates and selects one, giving addElement a selection to insert into.
				checkAnyProcedureExists();
				addElement(creator);
				b.setFont(b.getFont().deriveFont(Font.PLAIN));
				
				revalidate();
				invalidate();
			}
		});
		
		return b;
	}
	
	/**
	 * When the procedure list is empty, adds a procedure named "Procedure", notifies the tree of
	 * the change, selects the path root then procedure, and shows a status message. It does
	 * nothing otherwise.
	 */
	private void checkAnyProcedureExists(){
		AutoclickerData data = mainPanel.getData();
		if(data.getProcedures().getSize() == 0){
			Procedure proc = new Procedure("Procedure", data);
			data.getProcedures().addElement(proc);
			data.getProcedures().treeStructureChanged();
			
			Object[] obj = new Object[]{data.getProcedures(), proc};
			tree.setSelectionPath(new TreePath(obj));
			
			mainPanel.getSouthBar().showMessage(LangSupportEditor.createdNewProcedure(), 3000);
		}
	}
	
	/**
	 * Returns false without inserting unless exactly one tree node is selected and its path lies
	 * inside a procedure. Otherwise the creator builds a new element and insertElement places it
	 * relative to that path. The finally block restores the cursor on every return.
	 */
	private boolean addElement(AbstractDataElementPalletElement creator){
		mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try{
			if(tree.getSelectionCount() != 1)
				return false;
			TreePath tp = tree.getSelectionPath();
			if(tp == null)
				return false;
			Object[] path = tp.getPath();
			
			//Finding the procedure that this element belongs to
			Procedure proc = ProcedureTree.procedure(path);
			if(proc == null)
				return false;
			
			DataElement de = creator.createDataElement(mainPanel.getData());
			
			return mainPanel.getEditDataElementsMainPanel().getTree().insertElement(path, de, proc, true);
		}finally{
			mainPanel.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	public DataElementsTreeModel getPalletModel(){
		// Index 0 is the first palette loaded from file, or Simple when none were loaded.
		return models.get(0);
	}

	/**
	 * Re-runs init, which re-reads the saved palettes and recreates Simple and Default from
	 * scratch.
	 */
	public void reload() {
		init();
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		// Right button only. The listener is registered only on PalletTreeButtons in createButton,
		// which makes the casts hold. A help file is passed to the popup only for non-folder
		// elements whose mapped file exists; otherwise the popup gets null.
		if(e.getButton() == MouseEvent.BUTTON3){
			File htmlHelpFile = null;
			if(e.getSource() instanceof JButton){
				htmlHelpFile = DataElementToHelpFileMap.getHTMLFile(
						((PalletTreeButton)e.getSource()).getCreator(), this.mainPanel.getData().getModules().getModules());
				if(((PalletTreeButton)e.getSource()).getCreator().isMenu() || htmlHelpFile == null ||
					! htmlHelpFile.exists())
					htmlHelpFile = null;
			}
			PalletPopup pop = new PalletPopup(htmlHelpFile, null);
			pop.show((JButton)e.getSource(), e.getX(), e.getY());
		}
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}

	public DataElementsTreeModel getVisiblePallet() {
		// Assumes a palette is selected; with index -1 the list access throws.
		return models.get(palletCombo.getSelectedIndex());
	}

	/**
	 * Appends to both parallel lists and shows the new palette, but leaves the combo selection
	 * unchanged.
	 */
	public void addPallet(String name, DataElementsTreeModel dem) {
		models.add(dem);
		palletComboModel.addElement(name);
		
		rebuildPalette(dem);
	}
	
	public void addPallet(String name, DataElementsTreeModel dem, int index) {
		// index must lie between 0 and the current palette count, the same for both lists.
		models.add(index, dem);
		palletComboModel.insertElementAt(name, index);
		
		rebuildPalette(dem);
	}
	
	/**
	 * Saves each palette under its combo name in the palette directory; an IOException is printed
	 * and the loop carries on with the next palette.
	 */
	public void saveAllPalettes(){
		for(int i=0; i<models.size(); i++)
			try {
				this.getModel(i).save(UISettings.getSettingsFile(true, palletCombo.getItemAt(i), UISettings.PALETTE_DIR));
			} catch (IOException e) {
				//Any exception is unexpected
				e.printStackTrace();
			}
	}
	
	/**
	 * Marks every descendant invalid, recursively, so the next layout recomputes sizes from
	 * scratch.
	 */
	private void invalidate(Container c){
		for(int i=0; i<c.getComponents().length; i++){
			Component comp = c.getComponent(i);
			comp.invalidate();
			if(comp instanceof Container)
				invalidate((Container) comp);
		}
	}

	public void caretUpdate(CaretEvent event) {
		if(event.getSource() == filterField){
			realFilter = filterField.getText();
			if(realFilter.equals(""))
				realFilter = null;
			else{
				// Example: "ab-c" becomes "*ab-c*" and then ".*ab?c.*", where b is optional.
				// Backslashes and '?' are removed before '-' becomes '?', so every '?' in the
				// result comes from a '-'. Other regex characters such as '.' pass through
				// unchanged.
				realFilter = new StringBuilder("*").append(realFilter).append("*").toString();
				//Simple Dos like file pattern: * matches any text,
				//- makes the preceding symbol optional.
				realFilter = realFilter.replace("\\", "").replace("*", ".*").replace("?", "").replace("-", "?").toLowerCase();
			}
			
			// The palette is rebuilt first; the relayout steps below then size the new components.
			paletteReactionOnSearchAction();
			
			//Repainting palette
			invalidate(palletPanel);
			palletPanel.getLayout().layoutContainer(palletPanel);
			palletPanel.revalidate();
			palletPanel.repaint();
			return;
		}
		throw new RuntimeException();
	}
	
	
	private void paletteReactionOnSearchAction(){
		//Expand all folders while a filter is set, collapse them otherwise
		Component c = rebuildPalette(getVisiblePallet());
		// The root has no header, so only its nested folders open while a filter is set,
		// recursively, and close again when it is cleared.
		if(c instanceof PaletteMenuItem)
			((PaletteMenuItem)c).setExpanded(realFilter != null, true);
	}
	
	/**
	 * Checks whether a palette element meets the current search filter.
	 * Without a filter every element is visible.
	 */
	public boolean isVisible(AbstractDataElementPalletElement paletteElement){
		if(realFilter == null)
			return true;
		// meetsFilter receives the lowercase regex, not the raw text.
		return paletteElement.meetsFilter(realFilter);
	}
}
