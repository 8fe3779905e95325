/*
 * Builds and runs the modal dialog that writes the current project to a path typed in the field or
 * picked in a file chooser. Two checkbox trees let the user drop procedures and global variables.
 * At save time both trees go to the binary writer as filters, while the XML branch is given
 * neither of them. Global variables whose type is missing or not saveable are locked before the
 * dialog shows. OK, or Enter in the path field, runs doSave, and the dialog closes only when
 * doSave returns true.
 */
package ktm.lordui.gui.saveLui;

import io.SaveByteBufferFile;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Panel for choosing the file, serves for saving data to .lui file
 */
public class SaveLuiPanel extends AutoclickerDialogPanel implements ActionListener,VariableOperation,KeyListener {
	private static final long serialVersionUID = 1L;
	
	private JTextField urlField;
	private JButton browseURL;
	private MainPanel mainPanel;
	private JCheckBox exportCompiledElements;
	private JCheckBox exportCurrentPallet;
	
	private ProcedureTreeModel_OnlyProcedures procedureTree;
	private JScrollPane procTreeScroll;
	private JPanel procPanel;
	private JButton expandFullProc;
	
	private SavePanelConstantsTree constantsTree;
	private JScrollPane constTreeScroll;
	private JPanel constPanel;
	private JButton expandFullConst;
	
	private SaveLuiPanel(MainPanel mainPanel) {
		super(mainPanel.getFrame(),LangSupportEditor.SAVE_PROJECT(),Dialog.ModalityType.DOCUMENT_MODAL);
		this.mainPanel = mainPanel;
		
		init();
	}
	
	private void init() {
		
		JPanel mPanel = new JPanel();
		mPanel.setLayout(new BoxLayout(mPanel,BoxLayout.Y_AXIS));
		add(mPanel);
		
		{
			JPanel urlPanel = new JPanel();
			mPanel.add(urlPanel);
			urlPanel.setLayout(new BoxLayout(urlPanel,BoxLayout.X_AXIS));
			
			// Starts with the last used file's path, or empty when there is none. The key listener
			// lets Enter start saving.
			urlPanel.add(urlField = new JTextField(mainPanel.getLastUsedFile() != null?mainPanel.getLastUsedFile().getAbsolutePath():"",40));
			urlField.setMaximumSize(new Dimension(Integer.MAX_VALUE,urlField.getPreferredSize().height));
			urlField.addKeyListener(this);
			urlPanel.add(browseURL = new JButton("..."));
			browseURL.addActionListener(this);
			
			// These two boxes are read only in save. The compiled flag goes to
			// SaveByteBufferLordui, and the pallet box adds the visible pallet as a custom object.
			mPanel.add(
					exportCompiledElements =
					new JCheckBox(LangSupportEditor.EXPORT_COMPILED_OBJECTS(),true));
			mPanel.add(
					exportCurrentPallet =
					new JCheckBox(LangSupportEditor.ExportCurPallet(), false));
		}
			
		{
			{
				procPanel = new JPanel();
				procPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.EXPORTED_PROCEDURES()));
				mPanel.add(procPanel);
				procPanel.setLayout(new BorderLayout());
				
				JPanel procPanelNorth = new JPanel();
				procPanelNorth.setLayout(new BoxLayout(procPanelNorth, BoxLayout.X_AXIS));
				procPanel.add(procPanelNorth,BorderLayout.NORTH);
				
				// The select-all box is handed to the tree, which listens to it and keeps it in
				// step with the root's state.
				JCheckBox fullProcTree = new JCheckBox(LangSupportEditor.FULL_PROJECT_SET(),true);
				procPanelNorth.add(fullProcTree);
				procPanelNorth.add(expandFullProc = new JButton(LangSupportEditor.MORE()));
				expandFullProc.addActionListener(this);
				expandFullProc.setBorder(BorderFactory.createRaisedBevelBorder());
				expandFullProc.setSelected(false);
				
				procedureTree = new ProcedureTreeModel_OnlyProcedures(mainPanel.getData().getProcedures(),fullProcTree);
				// The scroll pane is not added to procPanel here; the More button adds and removes
				// it, so the tree starts hidden.
				procTreeScroll = new JScrollPane(procedureTree);
			}

			{
				constPanel = new JPanel();
				constPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.EXPORED_GLOBAL_VARIABLES()));
				mPanel.add(constPanel);
				constPanel.setLayout(new BorderLayout());
				
				JPanel constPanelNorth = new JPanel();
				constPanelNorth.setLayout(new BoxLayout(constPanelNorth, BoxLayout.X_AXIS));
				constPanel.add(constPanelNorth,BorderLayout.NORTH);
				
				JCheckBox fullConstTree = new JCheckBox(LangSupportEditor.ALL_CONSTANTS(),true);
				constPanelNorth.add(fullConstTree);
				constPanelNorth.add(expandFullConst = new JButton(LangSupportEditor.MORE()));
				expandFullConst.addActionListener(this);
				expandFullConst.setBorder(BorderFactory.createRaisedBevelBorder());
				expandFullConst.setSelected(false);
				
				constantsTree = new SavePanelConstantsTree(mainPanel.getData().getConstants(),fullConstTree);
				constTreeScroll = new JScrollPane(constantsTree);
			}
		}
		
		{
			// This runs after constantsTree exists. Each variable visited is passed to doAction,
			// which can lock it as unsavable before the user sees the tree.
			ConstantsPackage root = (ConstantsPackage) constantsTree.getRoot();
			
			root.performOperationOnVariables(this);
		}
	
		add(createOKCancelButtons(this,this, true),BorderLayout.SOUTH);
		
		addEscapeExit();
		
		Dimension d = new Dimension(600,400);
		setPreferredSize(d);
		setMinimumSize(d);
		validate();
    }
	
	
	/**
	 * Called for each variable during init. A variable with no type, or with a type that is not
	 * saveable, becomes UNSELECTABLE, which also unticks and disables the select-all constants
	 * box.
	 */
	@Override
	public void doAction(ClickerObjectInterface value) {
		if(value.getType() == null) {
			constantsTree.setItemUnsavable(value);
		}else
			if(!value.getType().isSaveable()) {
				constantsTree.setItemUnsavable(value);
			}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == okButton) {
			saveAndClose();
		}else
			if(e.getSource() == CancelButton) {
				dialog.setVisible(false);
				dialog.dispose();
			}else
				if(e.getSource() == browseURL) {
					// With an empty field the chooser opens in the last used file's folder;
					// otherwise it preselects the typed path.
					JFileChooser fileChooser = new JFileChooser();
					if(urlField.getText().equals("")) {
						if(mainPanel.getLastUsedFile() != null) {
							fileChooser.setCurrentDirectory(mainPanel.getLastUsedFile().getParentFile());
						}
					}else
						fileChooser.setSelectedFile(new File(urlField.getText()));
					
					FileNameExtensionFilter luiFilter = new FileNameExtensionFilter(LangSupportEditor.UILordFiles(), "lui");
					fileChooser.addChoosableFileFilter(luiFilter);
					
					FileNameExtensionFilter fuiFilter = new FileNameExtensionFilter(LangSupportEditor.fuiFile(), "fui");
					fileChooser.addChoosableFileFilter(fuiFilter);
					
					FileNameExtensionFilter xmlFilter = new FileNameExtensionFilter(LangSupportEditor.xmlFiles(), "xml");
					fileChooser.addChoosableFileFilter(xmlFilter);
					
					// The .lui filter is active by default, though .fui and .xml are offered too.
					fileChooser.setFileFilter(luiFilter);
					
					if(fileChooser.showSaveDialog(mainPanel.getFrame()) != JFileChooser.APPROVE_OPTION)
						return;

					urlField.setText(fileChooser.getSelectedFile().getAbsolutePath());
					{
						// Adds .lui only when the chosen name has none of the three offered
						// endings, so 'proj' becomes 'proj.lui' but 'proj.fui' is kept.
						String lowerURL = urlField.getText().toLowerCase();
						if(!lowerURL.endsWith(".lui") && !lowerURL.endsWith(".fui") && !lowerURL.endsWith(".xml")) {
							urlField.setText(urlField.getText()+".lui");
						}				
					}
				}else
					if(e.getSource() == expandFullProc) {
						// The button's selected flag records whether the tree is shown. It starts
						// false, so the first click adds the scroll pane and shows LESS, and the
						// flag is flipped at the end for the next click.
						if(expandFullProc.isSelected()) {
							expandFullProc.setBorder(BorderFactory.createRaisedBevelBorder());
							expandFullProc.setText(LangSupportEditor.MORE());
							procPanel.remove(procTreeScroll);
						}else {
							expandFullProc.setBorder(BorderFactory.createLoweredBevelBorder());
							expandFullProc.setText(LangSupportEditor.LESS());
							procPanel.add(procTreeScroll);
						}
						// A component was added or removed after layout, so the panel must be laid
						// out and painted again.
						procPanel.revalidate();
						procPanel.repaint();
						expandFullProc.setSelected(!expandFullProc.isSelected());
					}else
						if(e.getSource() == expandFullConst){
							if(expandFullConst.isSelected()) {
								expandFullConst.setBorder(BorderFactory.createRaisedBevelBorder());
								expandFullConst.setText(LangSupportEditor.MORE());
								constPanel.remove(constTreeScroll);
							}else {
								expandFullConst.setBorder(BorderFactory.createLoweredBevelBorder());
								expandFullConst.setText(LangSupportEditor.LESS());
								constPanel.add(constTreeScroll);
							}
							constPanel.revalidate();
							constPanel.repaint();
							expandFullConst.setSelected(!expandFullConst.isSelected());
						}else
							throw new RuntimeException(e.toString());
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getSource() == urlField) {
			if(e.getKeyCode() == KeyEvent.VK_ENTER) {
				saveAndClose();
			}
		}
	}
	
	@Override
	public void keyReleased(KeyEvent e) {}
	
	@Override
	public void keyTyped(KeyEvent e) {}
	
	/**
	 * The dialog stays open when doSave fails or is declined, so the user can change the path and
	 * try again.
	 */
	private void saveAndClose() {
		if(doSave()) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
	
	/** checks the file name, then writes the data to the chosen .lui or .xml file*/
	private boolean doSave() {
		// With more than one procedure, saving needs a code object whose maySave is true.
		// Otherwise a message is shown and nothing is written.
		if(mainPanel.getData().getProcedures().getProceduresCount() > 1) {
			if(mainPanel.getCode() == null || !mainPanel.getCode().maySave()) {
				JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.buyFullVersionToSave());
				return false;
			}
		}
		
		String path = urlField.getText();
		// An empty path stops here with a prompt for a file name.
		if(path.length() == 0) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.ProvideFileName());
			return false;
		}
		// Only .lui and .xml are kept here. Any other ending, including .fui, gets .lui appended,
		// so 'proj.fui' becomes 'proj.fui.lui'.
		if(!path.toLowerCase().endsWith(".lui") && !path.toLowerCase().endsWith(".xml")) {
			path = path + ".lui";
		}
		File file = new File(path);
		// The overwrite question is asked only when the file exists, and only YES goes on. NO and
		// CANCEL both fall through to return false.
		if(!file.exists() || JOptionPane.showConfirmDialog(dialog,LangSupportEditor.FILE_EXISTS_OVERWRITE(),LangSupportEditor.FILE_EXISTS(),JOptionPane.YES_NO_CANCEL_OPTION)==JOptionPane.YES_OPTION){
			//ok, we can write the result
			mainPanel.getUISettings().addLastUsedFile(file);
			// The file is recorded as last used before writing, so it is remembered even if the
			// write then throws.
			mainPanel.setLastUsedFile(file);

			try {
				// The format is chosen from the final path. An xml ending uses the XML writer,
				// which is given neither tree filter; everything else goes to the binary writer.
				if(path.toLowerCase().endsWith("xml")) {
					new ProjectXML_IO_Save(mainPanel.getData(),"").
							saveToFile(mainPanel.getData(), file, true);
				}else {
					save(file);
				}
				
				return true;
			} catch (IOException e) {
				// After an IOException the message is shown and the method falls through to return
				// false, leaving the dialog open.
				JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.saveFailed(e.getLocalizedMessage()));
			}
		}
		
		return false;
	}

	/**
	 * Writes the binary format. It opens the file buffer and wraps it in SaveByteBufferLordui with
	 * the compiled-elements choice. It adds the pallet if that box is ticked, then sets both trees
	 * as filters before data.save, so the writer can consult them while writing. close comes last.
	 */
	public void save(File selectedFile) throws IOException {
		SaveByteBufferFile sbbFile = new SaveByteBufferFile();
		sbbFile.init(selectedFile);
		SaveByteBufferLordui sbb = new SaveByteBufferLordui(sbbFile,exportCompiledElements.isSelected());
		if(exportCurrentPallet.isSelected()) {
			sbb.addCustomObject("Pallet", mainPanel.getEditDataElementsMainPanel().getPallet().getVisiblePallet().toBytes());
		}
		sbb.setProjectFilter(procedureTree);
		sbb.setGlobalVariableFilter(constantsTree);
		
		mainPanel.getData().save(sbb);
		sbbFile.close();
	}
	
	/** creates the dialog and shows it*/
	public static void doShow(MainPanel mainPanel) {
		// The constructor is private, so this is the way in. The whole panel, including the
		// locking of unsavable variables, is built before it is shown.
		SaveLuiPanel panel = new SaveLuiPanel(mainPanel);
		panel.doShow();
	}
}
