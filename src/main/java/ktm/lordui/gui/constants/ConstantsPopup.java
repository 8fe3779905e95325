/*
 * Context menu for the constants list: it always offers creating a variable, and when a constant
 * was clicked it also offers rename, delete and a usage view, each enabled only while exactly one
 * tree node is selected. actionPerformed matches the event source to the item and opens the
 * matching dialog or changes the data. Two static helpers let the user pick a file and store
 * either its decoded image or its raw sound bytes into a clicker object, returning whether that
 * worked.
 */
package ktm.lordui.gui.constants;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.gui.RenameVariablePopup;
import ktm.lordui.gui.dataElementUsage.VariableUsagePanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;

public class ConstantsPopup extends JPopupMenu implements ActionListener
{
	private static final long serialVersionUID=1L;
	private JMenuItem newConstant;
	/**
	 * rename, delete and showCalls stay null when no constant was given, which is why
	 * actionPerformed checks them for null.
	 */
	private JMenuItem rename;
	private JMenuItem delete;
	private JMenuItem showCalls;
	private MainPanel mainPanel;
	private ConstantsListPanel panel;
	private ConstantsTree constants;
	private ClickerObjectInterface constant;
	
	public ConstantsPopup(MainPanel mainPanel, ConstantsListPanel panel, ConstantsTree constants, ClickerObjectInterface constant, boolean newMenuOnly)
	{
		this.mainPanel=mainPanel;
		this.panel=panel;
		this.constants=constants;
		this.constant=constant;

		add(newConstant=new JMenuItem(LangSupportEditor.CREATE_NEW_VARIABLE()));
		newConstant.addActionListener(this);
		
		if(constant!=null)
		{
			add(rename=new JMenuItem(LangSupportEditor.rename()));
			rename.addActionListener(this);
			rename.setEnabled(panel.getGlobalVariablesTree().getSelectionCount()==1);
			
			add(delete=new JMenuItem(LangSupportEditor.deleteVariable(constant.getFullName())));
			delete.addActionListener(this);
			delete.setEnabled(panel.getGlobalVariablesTree().getSelectionCount()==1);
			
			add(showCalls=new JMenuItem(LangSupportEditor.showCallingObjects()));
			showCalls.addActionListener(this);
			showCalls.setEnabled(panel.getGlobalVariablesTree().getSelectionCount()==1);
		}
	}

	public static boolean loadImageFromFile(ClickerObjectInterface co, Component parentComponent)
	{
		JFileChooser fc=new JFileChooser();
		// Cancelling, a read error or a file ImageIO cannot decode all return false with no
		// message and leave co unchanged.
		int res=fc.showOpenDialog(null);
		if(res!=JFileChooser.APPROVE_OPTION)return false;
		try
		{
			BufferedImage img=ImageIO.read(fc.getSelectedFile());
			// ImageIO.read returns null when no installed reader recognises the file.
			if(img==null)return false;
			co.setValue(img);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	public static boolean loadSoundFromFile(ClickerObjectInterface co, Component parentComponent)
	{
    	JFileChooser JFC=new JFileChooser();
    	// The filter only limits what the chooser lists; the user can still type any name, so the
    	// extension is checked again below.
    	FileFilter FF=new FileNameExtensionFilter(LangSupportEditor.soundFiles(), "mp3","wav","aifc","aif","au","snd");
    	JFC.setFileFilter(FF);

    	int res=JFC.showOpenDialog(null);
    	if(res!=JFileChooser.APPROVE_OPTION)return false;
    	File f=JFC.getSelectedFile();
    	SoundObject.Extension ext=SoundObject.Extension.fromFile(f);
		// With no known extension the user is told and nothing is stored.
		if(ext==null)
		{
		    JOptionPane.showMessageDialog(parentComponent,LangSupportEngine.UnknownFileExtension(f.getName()));
			return false;
		}
		FileInputStream fis;
		try
		{
			fis=new FileInputStream(f);
	    	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	    	// The file is copied in chunks of 16*1024 = 16384 bytes until read returns -1, so the
	    	// whole sound ends up in memory.
	    	byte[] bytes=new byte[16*1024];
	    	int nRead;
	    	
	    	while ((nRead = fis.read(bytes, 0, bytes.length)) != -1) {
	    	  buffer.write(bytes, 0, nRead);
	    	}
	    	buffer.flush();
			// co gets the bytes together with their extension, then its type becomes Sound.
			co.setValue(new SoundObject(buffer.toByteArray(), ext));
			co.setType(ObjectType.Sound);
		    fis.close();
		}
		catch (IOException e)
		{
		    // Any read failure is shown with its message and reported as false.
		    JOptionPane.showMessageDialog(parentComponent,LangSupportEditor.soundNotLoaded(e.getLocalizedMessage()));
			return false;
		}
		return true;
	}
	
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Any other source throws; only the items built in the constructor register this listener.
		if(e.getSource()==newConstant)
		{
			// The create dialog gets no owner window and stores the new variable itself.
			new CreateVariablePanel(null, mainPanel, mainPanel.getData()).doShow();
		}
		else if(rename!=null && e.getSource()==rename)
		{
			RenameVariablePopup.askUserRename(mainPanel, constant);
		}
		else if(delete!=null && e.getSource()==delete)
		{
			// Removes the constant by its full name, then repaints the list panel.
			constants.removeConstant(constant.getFullName());
			panel.repaint();
		}
		else if(showCalls!=null && e.getSource()==showCalls)
		{
			new VariableUsagePanel(panel.getDialog(), constant.getFullName(), mainPanel).doShow();
		}
		else throw new RuntimeException(e.getSource().toString());
	}
}
