package ktm.lordui.gui.mainWindow.pallet;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementToHelpFileMap;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

/**
 * A part of the palette folder. Each folder contains title that can be clicked to show/hide the folder,
 * and a panel that contain all sub-elements of this folder. Each sub-element may be either
 * a element ready to be added or an another folder
 */
public class PaletteMenuItem extends JPanel implements MouseListener{
	private static final long serialVersionUID = 1L;
	
	private JButton headerButton;
	private JPanel itemsSubPanel;
	private MainPanel mainPanel;
	private JPanel panelToValidate;
	private AbstractDataElementPalletElement creator;
	
	/**
	 * @param panelToValidate panel to validate when the header is pressed
	 * @param isSubMenu only a sub-menu gets a border and a header button
	 */
	public PaletteMenuItem(MainPanel mainPanel, Color color, 
			AbstractDataElementPalletElement creator, DataElementPalletListPanel palette, JPanel panelToValidate, boolean isSubMenu){
		this.mainPanel = mainPanel;
		this.creator = creator;
		this.panelToValidate = panelToValidate;
		setLayout(new PaletteMenuLayout());
		
		if(isSubMenu){
			setBorder(StyleManagerLordUIGreen.createLineBorder());
			
			//Header
			headerButton = new JButton(creator.getName());

			if(color != null)
				headerButton.setBackground(color);
			add(headerButton, PaletteMenuLayout.HEADER_FLAG);
			
			//Header will be showing as a button
			headerButton.setSelected(false);
			headerButton.setFont(headerButton.getFont().deriveFont(Font.BOLD));
			headerButton.addMouseListener(this);
			// Maximum width lets the header span the folder. Its height stays at the button's
			// minimum height.
			headerButton.setPreferredSize(new Dimension(Integer.MAX_VALUE, headerButton.getMinimumSize().height));
			headerButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, headerButton.getMinimumSize().height));
			headerButton.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent event) {
					// The header's selected state is the expanded flag that PaletteMenuLayout
					// reads. Clicking toggles it, then the outer panel is validated again so the
					// new height takes effect.
					setExpanded(!headerButton.isSelected(), false);
					panelToValidate.revalidate();
					panelToValidate.invalidate();
					panelToValidate.validate();
					panelToValidate.repaint();
				}
			});
		}
		
		//Subelements
		itemsSubPanel = new JPanel();
		// Buttons wrap across lines inside the folder, while sub-folders stack vertically in the
		// folder itself.
		itemsSubPanel.setLayout(new WrapLayout());
		add(itemsSubPanel, PaletteMenuLayout.ITEMS_FLAG);
	}
	
	public AbstractDataElementPalletElement getPaletteElement(){
		return creator;
	}
	
	/**
	 * To add new elements as children to the folder.
	 */
	public JPanel getChildrenPanel(){
		return itemsSubPanel;
	}
	
	/**
	 * The panel that contains sub-folders.
	 */
	public Container getChildMenuPanel(){
		return this;
	}
	
	public JPanel getPanelToValidate(){
		return panelToValidate;
	}
	
	/**
	 * Has no effect on a folder without a header. The recursion reaches only direct
	 * PaletteMenuItem children, which are the sub-folders; buttons live in the children panel.
	 */
	public void setExpanded(boolean expanded, boolean recursive){
		if(headerButton != null)
			headerButton.setSelected(expanded);
		
		if(recursive){
			for(int i=0; i<getComponentCount(); i++)
				if(getComponent(i) instanceof PaletteMenuItem)
					((PaletteMenuItem)getComponent(i)).setExpanded(expanded, recursive);
		}
	}

	/**
	 * Right-clicks arrive from the header, which is a plain JButton and not a PalletTreeButton. So
	 * the popup gets no help file here.
	 */
	public void mouseReleased(MouseEvent e) {
		if(e.getButton() == MouseEvent.BUTTON3){
			File htmlHelpFile = null;
			if(e.getSource() instanceof PalletTreeButton){
				htmlHelpFile = DataElementToHelpFileMap.getHTMLFile(
						((PalletTreeButton)e.getSource()).getCreator(), this.mainPanel.getData().getModules().getModules());
				if(((PalletTreeButton)e.getSource()).getCreator().isMenu() || htmlHelpFile == null ||
					! htmlHelpFile.exists())
					htmlHelpFile = null;
			}
			PalletPopup pop = new PalletPopup(htmlHelpFile, this);
			pop.show((JButton)e.getSource(), e.getX(), e.getY());
		}
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
}
