/*
 * Shows an application-modal dialog where the user picks an image-valued global variable from a
 * filtered constants tree, and returns that image. Selecting a tree node previews its image and
 * puts the variable's full name in a read-only field. chooseImage builds the dialog, calls doShow,
 * then reads the image from whatever tree selection is left. Cancel clears the selection first, so
 * a cancelled choice yields null.
 */
package ktm.lordui.gui.constants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.gui.ImagePanelScroll;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ChooseImagePanel extends AutoclickerDialogPanel
{
	private static final long serialVersionUID=1L;

	private JTextField variableName;
	
	private JTree variableTree;
	
	private ImagePanelScroll imagePanel;
	
	/**
	 * Stacks the tree above the name field in a vertical box, places that box beside the preview
	 * in a horizontal box, and puts OK/Cancel below.
	 */
	private ChooseImagePanel(MainPanel mainPanel)
	{
		super(mainPanel.getFrame(),LangSupportEditor.chooseImage(),Dialog.ModalityType.APPLICATION_MODAL);
		
		JPanel vertivalSplit=new JPanel();
		
		variableTree=new JTree(new ConstantsModelFiltered(mainPanel.getData().getConstants()));
		JScrollPane scroll=new JScrollPane(variableTree);
		scroll.setMinimumSize(new Dimension(100,100));
		vertivalSplit.add(scroll);
		variableTree.setCellRenderer(new ConstantsTreeRenderer());
		variableTree.setRootVisible(false);
		
		variableTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent event)
			{
				// The preview is updated before the name and size are set, so the size read below
				// belongs to the new image. A node that is not an image leaves the previous image
				// in place.
				checkPresentedImage();
				
				
				TreePath tp=variableTree.getSelectionPath();
				
				if(tp==null)
					return;
				
				Object lastObj=tp.getLastPathComponent();
				
				if(lastObj==null)
					return;
				
				if(lastObj instanceof ClickerObjectInterface)
				{
					ClickerObjectInterface obj=(ClickerObjectInterface)lastObj;
					
					variableName.setText(obj.getFullName());
					
					if(imagePanel.getImage()!=null)
					{
						// Sizes the preview to the image's pixel size, for example 640x480, then
						// invalidates this panel so the next layout pass uses that size.
						imagePanel.setPreferredSize(new Dimension(imagePanel.getImage().getWidth(),imagePanel.getImage().getHeight()));
						
						ChooseImagePanel.this.invalidate();
					}
				}
			}
		});
		
		vertivalSplit.add(variableName=new JTextField());
		
		// Capping the maximum height at the preferred height stops the vertical BoxLayout from
		// stretching the field; spare height goes to the tree instead.
		variableName.setMaximumSize(new Dimension(variableName.getMaximumSize().width,variableName.getPreferredSize().height));
		
		variableName.setEditable(false);
		
		
		vertivalSplit.setLayout(new BoxLayout(vertivalSplit,BoxLayout.Y_AXIS));
		
		
		
		JPanel horizontalSplit=new JPanel();
		horizontalSplit.setLayout(new BoxLayout(horizontalSplit,BoxLayout.X_AXIS));
		add(horizontalSplit);
		
		horizontalSplit.add(vertivalSplit);
		
		
		horizontalSplit.add(imagePanel=new ImagePanelScroll(null,false));
		
		imagePanel.setLayout(new BorderLayout());
		
		
		add(createOKCancelButtons(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// OK only hides the dialog, so the current tree selection stays and becomes the
				// result of getImage.
				dialog.setVisible(false);
			}
		},new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clearing the selection before hiding makes getImage return null, which marks the
				// choice as cancelled.
				variableTree.clearSelection();
				dialog.setVisible(false);
			}
		},true),BorderLayout.SOUTH);
		
		setPreferredSize(new Dimension(800,600));
	}
	
	
	/**
	 * Image values are shown directly and PositionedImage values supply their inner image. Null
	 * values and other types return early and leave the preview unchanged.
	 */
	private void checkPresentedImage()
	{
		TreePath tp=variableTree.getSelectionPath();
		
		if(tp==null)
			return;
		
		Object lastObj=tp.getLastPathComponent();
		
		if(lastObj==null)
			return;
		
		if(lastObj instanceof ClickerObjectInterface)
		{
			ClickerObjectInterface obj=(ClickerObjectInterface)lastObj;
			
			if(obj.isNull())
				return;
			
			BufferedImage img;
			
			switch(obj.getTypeEnum())
			{
			case Image:
				img=(BufferedImage)obj.getValue();
				break;
			case PositionedImage:
				img=((ImageElement)obj.getValue()).getImage();
				break;
				default:
					return;
			}
			
			imagePanel.setImage(img);
			
			revalidate();
		}
	}
	
	private BufferedImage getImage()
	{
		TreePath tp=variableTree.getSelectionPath();
		
		if(tp==null)
			return null;
		
		Object lastObj=tp.getLastPathComponent();
		
		if(lastObj==null)
			return null;
		
		if(lastObj instanceof ClickerObjectInterface)
		{
			ClickerObjectInterface obj=(ClickerObjectInterface)lastObj;
			
			// This checks getValue for null rather than isNull. Other types, and nodes that are
			// not ClickerObjectInterface, also give null.
			if(obj.getValue()==null)
				return null;
			
			switch(obj.getTypeEnum())
			{
			case Image:
				return ((BufferedImage)obj.getValue());
			case PositionedImage:
				return ((ImageElement)obj.getValue()).getImage();
			default:
				return null;
			}
		}
		
		return null;
	}
	
	public static BufferedImage chooseImage(MainPanel mainPanel)
	{
		ChooseImagePanel cip=new ChooseImagePanel(mainPanel);
		
		cip.doShow();
		
		return cip.getImage();
	}
}
