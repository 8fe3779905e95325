/*
 * Runs a modeless dialog for editing the global variables held in the constants tree of the main
 * panel's data. The left side is a JTree over that tree, with a toolbar for adding, deleting and
 * renaming. Selecting a node rebuilds the right-hand properties panel, and switchVariableDisplay
 * rebuilds it as either an expression panel or the typed panel. Right-click opens a
 * ConstantsPopup, the Delete key removes the selected variable, and dropping sound or image files
 * on the tree creates new constants. On close, both closeWindow and the window listener added in
 * doShow remove the first tree selection listener.
 */
package ktm.lordui.gui.constants;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.gui.RenameVariablePopup;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.constants.propertiesPanels.ConstantsPanelsManager;
import ktm.lordui.gui.constants.propertiesPanels.MultitypedPropertiesPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;

public class ConstantsListPanel extends AutoclickerDialogPanel implements SwitchExpressionDisplay,ActionListener
{
	private static final long serialVersionUID=1L;

	/**
	 * Data for dialog.
	 */
	private AutoclickerData data;
	
	private MainPanel mainPanel;
	
	private ToolbarButton addVar;
	
	private JTree constantsList;
	
	/**
	 * Right half of the split pane. Its content is replaced on every selection change and every
	 * display switch.
	 */
	private TransparentPanel propertiesPanel;
	
	private ConstantsListPanel(Window window,MainPanel mainPanel)
	{
		super(window,LangSupportEditor.globalVariables(),Dialog.ModalityType.MODELESS);
		
		data=mainPanel.getData();
		this.mainPanel=mainPanel;
		
		constantsList=new JTree(data.getConstants());
		constantsList.setRootVisible(false);
		constantsList.setShowsRootHandles(true);
		constantsList.setCellRenderer(new ConstantsTreeRenderer());
		constantsList.setMinimumSize(new Dimension(100,100));
		constantsList.setDragEnabled(true);
		
		GlobalVariablesTransferHandler constantsDragHandler=new GlobalVariablesTransferHandler(constantsList,mainPanel);
		
		constantsList.setTransferHandler(constantsDragHandler);
		
		constantsList.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// Only a right-button release opens the popup. ce is the last component of the
				// selection path, or null when nothing is selected, and the popup appears at the
				// click point.
				if(e.getButton()==MouseEvent.BUTTON3)
				{
					ConstantsTree c=data.getConstants();
					
					ClickerObjectInterface ce;
					{
						TreePath tp=constantsList.getSelectionPath();
						if(tp!=null)
						{
							Object[] path=tp.getPath();
							if(path!=null && path.length>0)
								ce=(ClickerObjectInterface)path[path.length-1];
							else
								ce=null;
						}
						else
							ce=null;
					}
					
					ConstantsPopup popup=new ConstantsPopup(mainPanel,ConstantsListPanel.this,c,ce,false);
					
					popup.show(constantsList,e.getX(),e.getY());
				}
			}
		});
		
		constantsList.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent keyEvent)
			{
				switch(keyEvent.getKeyCode())
				{
				case KeyEvent.VK_DELETE:
					deleteSelectedObject();
					break;
				}
			}
		});
		
		
		
		// Accepts files dropped on the tree; sounds and loadable images become new constants. The
		// tree's drag handler is passed along as the last argument.
		new FileDrop(null,constantsList,BorderFactory.createRaisedBevelBorder(),false,new FileDrop.Listener()
		{
			// Matches the extension on the lower-cased absolute path, so Track.WAV counts while
			// track.ogg does not.
			private boolean isMusicFile(File f)
			{
				String name=f.getAbsolutePath().toLowerCase();
				
				if(name.endsWith(".mp3"))
					return true;
				
				if(name.endsWith(".wav"))
					return true;
				
				if(name.endsWith(".wave"))
					return true;
				
				return false;
			}
			
			@Override
			public void filesDropped(File[] files)
			{
				ConstantsTree constants=data.getConstants();
				
				nextFile:
				for(File f : files)
				{
					if(isMusicFile(f))
					{
						// A file can pass isMusicFile and still have no SoundObject extension. In
						// that case the user is told and the file is skipped.
						SoundObject.Extension ext=SoundObject.Extension.fromFile(f);
						
						if(ext==null)
						{
							JOptionPane.showMessageDialog(getDialog(),LangSupportEngine.UnknownFileExtension(f.getName()));
							
							continue;
						}
						
						// An IOException while reading is shown in a message, and the loop goes on
						// with the next file.
						try
						{
							// Reads the whole file into memory in 16384-byte chunks. A 40000-byte
							// file takes reads of 16384, 16384 and 7232 bytes before read returns
							// -1.
							FileInputStream fis=new FileInputStream(f);
							
							ByteArrayOutputStream buffer=new ByteArrayOutputStream();
							
							byte[] bytes=new byte[16384];
							
							int nRead;
							while((nRead=fis.read(bytes,0,bytes.length))!=-1)
							{
								buffer.write(bytes,0,nRead);
							}
							
							buffer.flush();
							
							SoundObject defValue=new SoundObject(buffer.toByteArray(),ext);
							
							fis.close();
							
							// The suggested name is the text before the first dot, so my.song.mp3
							// proposes my.
							String name=f.getName().split("\\.")[0];
							
							String str=JOptionPane.showInputDialog(getDialog(),LangSupportEditor.enterNewNameForVariable(),name);
							
							if(str==null)
								continue;
							
							// Dots the user types become colons before the name is checked, so
							// a.b.c becomes a:b:c.
							str=str.replace('.',':');
							
							
							// Re-prompts while the name is already taken. Cancelling at any prompt
							// drops this file and moves on to the next.
							while((str!=null) && (constants.getByFullName(str)!=null))
							{
								str=JOptionPane.showInputDialog(getDialog(),LangSupportEditor.globalVariableExists(str),name);
								
								if(str!=null)
									str=str.replace('.',':');
							}
							
							if(str==null)
								continue;
							
							constants.addConstant(new ClickerObject(ObjectTypeEnum.Sound,defValue,str));
							
						}
						catch(IOException e)
						{
							JOptionPane.showMessageDialog(getDialog(),LangSupportEditor.soundNotLoaded(e.getLocalizedMessage()));
						}
					}
					else
					{
						// Files that are not sounds are tried as images. A non-positive icon width
						// means ImageIcon could not load the file, and it is skipped silently.
						ImageIcon img=new ImageIcon(f.getAbsolutePath());
						
						if(img.getIconWidth()>0)
						{
							// Copies the icon into an ARGB buffer of the same size, which becomes
							// a PositionedImage at position 0,0.
							BufferedImage bi=new BufferedImage(img.getIconWidth(),img.getIconHeight(),BufferedImage.TYPE_INT_ARGB);
							
							bi.getGraphics().drawImage(img.getImage(),0,0,null);
							
							ImageElement defValue=new ImageElement();
							defValue.setXPosition(0);
							defValue.setYPosition(0);
							defValue.setImage(bi);
							
							
							// Unlike sounds, images keep the full file name with its extension as
							// the name, and dots are not replaced.
							String name=f.getName();
							
							do
							{
								ClickerObjectInterface clobj=data.getConstants().getByFullName(name);
								
								if(clobj==null)
								{
									data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.PositionedImage,defValue,name));
									// Once the constant is added, the labelled continue jumps
									// straight to the next dropped file.
									continue nextFile;
								}
								
								name=JOptionPane.showInputDialog(LangSupportEditor.globalVariableExists(name),name);
								
							}while(name!=null);
							
							// renaming cancelled: abort the whole drop
							return;
						}
					}
				}

				// Reached only after the loop completes; the return above leaves without this
				// repaint.
				repaint();
			}
		},constantsDragHandler);
		
		
		
		propertiesPanel=new TransparentPanel();
		propertiesPanel.setLayout(new BorderLayout());
		
		JPanel toolbarPanel=new JPanel();
		
		addVar=new ToolbarButton(StyleManagerLordUIGreen.getNewVarIcon());
		addVar.setToolTipText(LangSupportEditor.newGlobalVariable());
		toolbarPanel.add(addVar);
		addVar.addActionListener(this);
		
		
		ToolbarButton delVar=new ToolbarButton(StyleManagerLordUIGreen.getDelVarIcon());
		delVar.setToolTipText(LangSupportEditor.deleteVariable(""));
		toolbarPanel.add(delVar);
		
		delVar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				deleteSelectedObject();
			}
		});
		
		ToolbarButton renameVar=new ToolbarButton(StyleManagerLordUIGreen.getRenameVarIcon());
		renameVar.setToolTipText(LangSupportEditor.rename());
		toolbarPanel.add(renameVar);
		
		renameVar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Renaming needs exactly one selected node, and it must be a ClickerObject. The
				// dialog itself comes from RenameVariablePopup, and the tree is repainted
				// afterwards.
				if(constantsList.getSelectionCount()!=1)
					return;
				
				if(constantsList.getSelectionPath()==null)
					return;
				
				if(!(constantsList.getSelectionPath().getLastPathComponent() instanceof ClickerObject))
					return;
				
				ClickerObjectInterface obj=(ClickerObjectInterface)constantsList.getSelectionPath().getLastPathComponent();
				
				RenameVariablePopup.askUserRename(mainPanel,obj);
				
				repaint();
			}
		});
		
		
		
		JScrollPane listScroll=new JScrollPane(constantsList);
		JPanel leftSplitPanel=new JPanel(new BorderLayout());
		leftSplitPanel.add(toolbarPanel,BorderLayout.NORTH);
		leftSplitPanel.add(listScroll);
		listScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		JSplitPane split=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,leftSplitPanel,propertiesPanel);
		// Any property change on the split pane, such as moving the divider, repaints the whole
		// dialog.
		split.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent event)
			{
				dialog.repaint();
			}
		});
		split.setOpaque(false);
		
		listScroll.setMinimumSize(new Dimension(200,20));
		
		add(split);
		
		constantsList.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent event)
			{
				// The old content is removed first, so an empty selection or a root with no
				// children leaves the properties panel blank.
				propertiesPanel.removeAll();
				
				TreePath tp=constantsList.getSelectionPath();
				
				if(tp==null || tp.getPathCount()<=0 || constantsList.getModel().getChildCount(constantsList.getModel().getRoot())<=0)
				{}
				else
				{
					Object[] path=tp.getPath();
					ClickerObjectInterface ce=(ClickerObjectInterface)path[path.length-1];
					
					JPanel p;
					
					// ConstantsPanelsManager picks the panel for the selected variable. It is
					// wrapped in a transparent scroll pane that also closes the dialog on Escape.
					p=ConstantsPanelsManager.getPanel(ce,getDialog(),false,mainPanel,ConstantsListPanel.this);
					
					
					
					JScrollPane scroll=new JScrollPane(p);
					scroll.setOpaque(false);
					scroll.getViewport().setOpaque(false);
					propertiesPanel.add(scroll,BorderLayout.CENTER);					
					 
					addEscapeExit(scroll);
				}
				
				validate();
				
				dialog.repaint();
			}
		});
		
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window only hides it.
				dialog.setVisible(false);
			}
		});
		
		// 800x600 serves as both the minimum and the preferred size.
		setMinimumSize(new Dimension(800,600));
		setPreferredSize(getMinimumSize());
		
		addEscapeExit();
	}
	
	/**
	 * Rebuilds the properties panel the same way the selection listener does. toExpression true
	 * shows a MultitypedPropertiesPanel; false shows the panel chosen by ConstantsPanelsManager.
	 */
	@Override
	public void switchVariableDisplay(boolean toExpression)
	{
		propertiesPanel.removeAll();
		
		TreePath tp=constantsList.getSelectionPath();
		
		if(tp==null || tp.getPathCount()<=0 || constantsList.getModel().getChildCount(constantsList.getModel().getRoot())<=0)
		{}
		else
		{
			Object[] path=tp.getPath();
			ClickerObjectInterface ce=(ClickerObjectInterface)path[path.length-1];
			
			JPanel p;
			if(toExpression)
			{					
				p=new MultitypedPropertiesPanel(getDialog(),ce,false,this);
			}
			else
				p=ConstantsPanelsManager.getPanel(ce,getDialog(),false,mainPanel,this);
			
			
			
			JScrollPane scroll=new JScrollPane(p);
			scroll.setOpaque(false);
			scroll.getViewport().setOpaque(false);
			propertiesPanel.add(scroll,BorderLayout.CENTER);					
			 
			addEscapeExit(scroll);
		}
		
		validate();
		
		dialog.repaint();
	}
	
	public AutoclickerData getData()
	{
		return data;
	}
	
	private void deleteSelectedObject()
	{
		// The wait cursor is set before any check and restored in the finally block, including on
		// the early returns.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			if(constantsList.getSelectionPath()==null)
				return;
			
			if(!(constantsList.getSelectionPath().getLastPathComponent() instanceof ClickerObject))
				return;
			
			// The constant is removed from the data's constants tree by its full name. Nodes that
			// are not ClickerObject are left alone.
			data.getConstants().removeConstant(((ClickerObject)constantsList.getSelectionPath().getLastPathComponent()).getFullName());
			
			repaint();
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	@Override
	protected void closeWindow()
	{
		// After the superclass closes the window, the first registered tree selection listener is
		// removed.
		super.closeWindow();
		constantsList.removeTreeSelectionListener(constantsList.getTreeSelectionListeners()[0]);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// In this class only addVar registers this listener. Any other source throws a
		// RuntimeException carrying the source's text.
		if(e.getSource()==addVar)
		{
			new CreateVariablePanel(dialog,mainPanel,data).doShow();
			return;
		}
		
		throw new RuntimeException(e.getSource().toString());
	}
	
	public JTree getGlobalVariablesTree()
	{
		return constantsList;
	}
	
	/**
	 * Shows dialog with list of constants.
	 * @param mainPanel - parent panel.
	 */
	public static ConstantsListPanel doShow(Window w,final MainPanel mainPanel)
	{
		ConstantsListPanel cl=new ConstantsListPanel(w,mainPanel);
		
		cl.doShow();
		
		// Added after doShow. When the window is closed it removes the first tree selection
		// listener, as closeWindow does.
		cl.dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent event)
			{
				cl.constantsList.removeTreeSelectionListener(cl.constantsList.getTreeSelectionListeners()[0]);
			}
		});
		
		return cl;
	}
}
