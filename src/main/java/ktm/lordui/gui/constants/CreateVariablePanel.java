/*
 * Modal dialog for creating a global variable: a name field filled with a free name, a property
 * editor for a new String-typed object, and OK and Cancel buttons. switchVariableDisplay swaps the
 * editor between the expression view and the typed view, and both edit the same object. On OK the
 * name is checked and, if accepted, is set on the object, which is then added to the constants
 * before the dialog hides.
 */
package ktm.lordui.gui.constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.constants.propertiesPanels.ConstantsPanelsManager;
import ktm.lordui.gui.constants.propertiesPanels.MultitypedPropertiesPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

public class CreateVariablePanel extends AutoclickerDialogPanel implements ActionListener, SwitchExpressionDisplay
{
	private static final long serialVersionUID=1L;

	private JPanel centerPanel;
	private JPanel namePanel;
	private JTextField tf;
	private ClickerObject object;
	private MainPanel mainPanel;
	
	public CreateVariablePanel(Window owner, MainPanel mainPanel, AutoclickerData data)
	{
		super(owner, LangSupportEditor.CREATE_NEW_VARIABLE(), Dialog.ModalityType.APPLICATION_MODAL);

		this.mainPanel=mainPanel;
		// The property panels edit this one instance in place, so OK stores whatever they changed
		// in it.
		this.object=new ClickerObject(ObjectTypeEnum.String,LangSupportEditor.ENTER_VALUE(),"");
		
		namePanel=new JPanel();
		namePanel.setLayout(new BorderLayout());
		namePanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.variableName()));
		// The default name is an unused one built from the localised word for variable.
		namePanel.add(tf=new JTextField(data.getConstants().getFreeVariableName(LangSupportEditor.VARIABLE())));
		add(namePanel, BorderLayout.NORTH);
		
		add(centerPanel=new JPanel());
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new MultitypedPropertiesPanel(owner,object,false,this));
		
		add(createOKCancelButtons(this,this,true), BorderLayout.SOUTH);

		Dimension d=new Dimension(600,400);
		this.setMinimumSize(d);
		this.setPreferredSize(d);
		addEscapeExit();
	}

	@Override
	public void switchVariableDisplay(boolean toExpression)
	{
		centerPanel.removeAll();
		// true shows the expression editor and false the typed panel from ConstantsPanelsManager;
		// removeAll, then validate and repaint, drop the old panel and lay out the new one.
		centerPanel.add(toExpression?new MultitypedPropertiesPanel(getDialog(),object,false,this):ConstantsPanelsManager.getPanel(object,getDialog(),false,mainPanel,this));
		validate();
		repaint();
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==okButton)
		{
			String name=tf.getText();
			// An empty name puts a too-short note in the title border, turns the text red and
			// keeps the dialog open.
			if(name.equals(""))
			{
				namePanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.variableName()+" - "+LangSupportEditor.nameToShort()));
				tf.setForeground(Color.red);
				return;
			}
			// Dots become colons before the duplicate check, so "a.b" is checked and stored as
			// "a:b".
			name=name.replace('.', ':');
			// An existing name gets the same red warning, and the existing variable is not
			// overwritten.
			if(mainPanel.getData().getConstants().getByFullName(name)!=null)
			{
				namePanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.variableName()+" - "+LangSupportEditor.globalVariableExists(name)));
				tf.setForeground(Color.red);
				return;
			}
			object.setFullName(name);

			mainPanel.getData().getConstants().addConstant(object);
			// The dialog hides only after a successful add; Cancel hides it and leaves the
			// constants unchanged.
			dialog.setVisible(false);
		}
		else if(e.getSource()==CancelButton)
		{
			dialog.setVisible(false);
		}
		else throw new RuntimeException(e.getSource().toString());
	}
	
	@Override
	public void doShow()
	{
		super.doShow();
	}
}
