/*
 * A palette entry that generates a ready-made "find image and click it" element. The interactive
 * path asks the user for an image and then for a name through a modal dialog. The non-blocking
 * path uses a screenshot and a fixed name instead. Both paths register the image as a
 * PositionedImage constant under that name and return a FindImageElement. Procedure 0 of that
 * element gets a mouse action aimed at the image centre. Procedure 1 gets an optional message and
 * a break.
 */
package ktm.lordui.data.shortcut;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.lorduiMeta.BreakElement;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.ChooseImage;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ClickImage extends DataElementPalletBasicElement
{
	private static final long serialVersionUID = 1L;

	public ClickImage(MainPanel mainPanel)
	{
		// No DataElementType is given, so this class overrides both create methods instead of
		// relying on a type.
		super(LangSupportEditor.ClickImage(), null, -1, mainPanel);
	}

	@Override
	public DataElement createDataElementNonBlocking(AutoclickerData data)
	{
		// Runs with simulate set, so no dialog is opened.
		return createElement(data, true);
	}

	@Override
	public FindImageElement createDataElement(AutoclickerData data)
	{
		return createElement(data, false);
	}

	/**
	 * Returns null if the user cancels either the image chooser or the name dialog. In that case
	 * no constant is registered, because addConstant runs only after both steps have succeeded.
	 */
	private FindImageElement createElement(AutoclickerData data, boolean simulate)
	{
		ImageElement ie;
		// without user interaction a screenshot serves as the image to find
		if (simulate)
			try
			{
				Robot r = new Robot();
				ie = ImageElement.createScreenShot(r);
			}
			catch (AWTException e)
			{
				// Wraps the checked AWTException from the Robot constructor in an unchecked
				// exception, so the overridden signatures stay unchanged.
				throw new RuntimeException(e);
			}
		else
		{
			ie = ChooseImage.selectImage();
			if (ie == null)
				return null;
		}
		String imgName;
		ChooseImageDefinition userConf = null;
		// The fixed name is also used when there is no main panel, since the dialog needs its
		// frame as owner; userConf stays null on both of these paths.
		if (simulate || data.getMainPanel() == null)
			imgName = "ImageName";
		else
		{
			userConf = ChooseImageDefinition.askUser(((MainPanel) data.getMainPanel()).getFrame(), data.getConstants().getDefaultNameForImageToFind());
			if (userConf == null)
				return null;
			imgName = userConf.newName.getText();
		}
		// Registers the image under imgName so that expressions such as imgName.w and imgName.h
		// can refer to it.
		data.getConstants().addConstant(new ClickerObject(ObjectTypeEnum.PositionedImage, ie, imgName));
		FindImageElement de = new FindImageElement(data);
		de.setPatternVariableExpression(imgName);
		de.setVariableName("imageCoordinates");
		ProcedureCallByReferenceElement found = de.getProcedure(0);
		// click in the middle of the found image
		MouseActionElement clickDE = new MouseActionElement(103, 3001, 0, 0);
		// Adds half the image's width and height to the found coordinates. For example, if the
		// coordinates are (100, 50) and the image is 40 by 20, the expression gives (120, 60).
		clickDE.setPosition("imageCoordinates + (" + imgName + ".w/2, " + imgName + ".h/2)");
		found.addElement(clickDE);
		ProcedureCallByReferenceElement notfound = de.getProcedure(1);
		// When userConf is null (the non-blocking path or no main panel), the message is always
		// added; otherwise the checkbox decides.
		if (userConf == null || userConf.addErrMsg.isSelected())
		{
			OKMessageDataElement msg = new OKMessageDataElement();
			// The message is wrapped in double quotes so that it is a string literal expression.
			msg.setMessage("\"Image not found: " + imgName + "\"");
			notfound.addElement(msg);
		}
		// The break is appended whether or not the message was added.
		BreakElement stopAll = new BreakElement();
		notfound.addElement(stopAll);
		return de;
	}

	@Override
	public boolean isMenu()
	{
		return false;
	}

	@Override
	public ClickImage duplicate()
	{
		// The new instance shares the main panel and the parent; this class holds no other state
		// to copy.
		ClickImage ci = new ClickImage(getMainPanel());
		ci.setParent(getParent());
		return ci;
	}

	@Override
	public int getPalletMenuType()
	{
		return 3;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException
	{
		// Only the base class data is written; open reads back the same data.
		saveBasicObjects(sbb);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException
	{
		openBasicObjects(obb);
	}

	/**
	 * Modal dialog that asks for the variable name and whether to add the error message.
	 */
	private static class ChooseImageDefinition extends AutoclickerDialogPanel implements ActionListener
	{
		private static final long serialVersionUID = 1L;
		private JPanel centerPanel;
		private JTextField newName;
		private JCheckBox addErrMsg;
		/**
		 * Becomes true only through OK or Enter in the name field; any other way of closing leaves
		 * it false, so askUser returns null.
		 */
		private boolean choosedOK = false;

		public ChooseImageDefinition(Window window, String defaultName)
		{
			super(window, LangSupportEditor.chooseImageConfiguration(), Dialog.ModalityType.APPLICATION_MODAL);
			centerPanel = new JPanel();
			add(centerPanel);
			centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
			newName = new JTextField(defaultName, 40);
			JPanel newNamePanel = new JPanel();
			newNamePanel.setBorder(BorderFactory.createTitledBorder(LangSupportEditor.enterVariableName()));
			newNamePanel.add(newName);
			centerPanel.add(newNamePanel);
			// Enter in the name field counts as OK, because actionPerformed checks this field as a
			// source.
			newName.addActionListener(this);
			// The checkbox starts selected, so the message is added unless the user clears it.
			addErrMsg = new JCheckBox(LangSupportEditor.addErrorMsgOnImageNotFound(), true);
			centerPanel.add(addErrMsg);

			add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
		}

		public static ChooseImageDefinition askUser(Window window, String defaultName)
		{
			ChooseImageDefinition conf = new ChooseImageDefinition(window, defaultName);
			// choosedOK is read right after doShow, which relies on the dialog being modal as
			// requested in the constructor.
			conf.doShow();
			if (!conf.choosedOK)
				return null;
			return conf;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == okButton || e.getSource() == newName)
			{
				choosedOK = true;
				dialog.setVisible(false);
				dialog.dispose();
			}
			else
				if (e.getSource() == CancelButton)
				{
					dialog.setVisible(false);
					dialog.dispose();
				}
		}

	}

	@Override
	public boolean equals(Object obj)
	{
		// Only another ClickImage can compare equal; the rest of the comparison is left to the
		// superclass.
		if (obj instanceof ClickImage)
			return super.equals(obj);
		return false;
	}

}
