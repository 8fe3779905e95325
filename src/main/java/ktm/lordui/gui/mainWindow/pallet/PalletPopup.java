package ktm.lordui.gui.mainWindow.pallet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import ktm.lordui.data.DataElementToHelpFileMap;
import ktm.lordui.lang.LangSupportEditor;

public class PalletPopup extends JPopupMenu implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JMenuItem collapseAll;
	private JMenuItem whatsThis;
	private PaletteMenuItem palletMenu; 
	
	/**
	 * The help file shown by the "what is this" entry, or null if there is none.
	 */
	private File htmlHelpFile;
	
	public PalletPopup(File htmlHelpFile, PaletteMenuItem palletMenu) {
		this.palletMenu = palletMenu;
		this.htmlHelpFile = htmlHelpFile;
		
		add(collapseAll = new JMenuItem(LangSupportEditor.COLLAPSE_ALL()));
		collapseAll.addActionListener(this);
		
		if (htmlHelpFile != null) {
			add(new JSeparator(JSeparator.HORIZONTAL));
			add(whatsThis = new JMenuItem(LangSupportEditor.WhatIsThat()));
			whatsThis.addActionListener(this);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == collapseAll) {
			palletMenu.setExpanded(false, true);
			palletMenu.getPanelToValidate().revalidate();
			palletMenu.getPanelToValidate().invalidate();
		}
		else if (e.getSource() == whatsThis) {
			DataElementToHelpFileMap.showHelp(htmlHelpFile);
		}
		else {
			throw new RuntimeException(e.toString());
		}
	}

}
