/*
 * Edits a procedure call by reference: one field holds the referenced procedure's full name and
 * one field per argument holds that argument's name. Each caret update writes the field's text
 * straight into the element, so edits apply as they are typed with no confirm step. Changing the
 * procedure name also notifies the owner through renamedProcedure.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

/**
 * A panel to edit properties of procedure by reference.
 */
public class ProcedureCallByRefPanel extends JPanel implements CaretListener
{

	private static final long serialVersionUID= 1L;





	/**
	 * Procedure by reference.
	 */
	private ProcedureCallByReferenceElement proc;

	/**
	 * Text field for procedure name.
	 */
	private JTextField name;

	/**
	 * Text fields for arguments names, value is used index of argument.
	 */
	private Map<JTextField,Integer> argumentNumber;

	/**
	 * Procedure owner.
	 */
	private DataElementGenericElementOwner procOwner;

	/**
	 * Constructor.
	 * @param procOwner Procedure owner.
	 * @param proc Procedure by reference.
	 * @param mainPanel Main panel.
	 */
	public ProcedureCallByRefPanel(DataElementGenericElementOwner procOwner,ProcedureCallByReferenceElement proc, MainPanel mainPanel)
	{
		// Both must be set before any field gets a listener, because caretUpdate uses them.
		this.proc= proc;
		this.procOwner= procOwner;
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		JPanel panel= new JPanel();
		add(panel);
		panel.add(new JLabel(LangSupportEditor.procedureName()+": "));
		panel.add(name= new JTextField(proc.getProcedure(null).getFullName(),20));
		name.addCaretListener(this);
		// Height is capped at the preferred height so the vertical BoxLayout does not stretch the
		// row; width stays unlimited.
		panel.setMaximumSize(new Dimension(Integer.MAX_VALUE,panel.getPreferredSize().height));
		// Maps each argument field to its argument index so caretUpdate can find which name to
		// set.
		argumentNumber= new HashMap<JTextField,Integer>();
		// The arguments section is built only when there is at least one argument name.
		if (proc.getArgumentNamesCount()>0)
		{
			add(panel= new JPanel());
			panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
			panel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.arguments()));
			for (int i=0; i<proc.getArgumentNamesCount(); i++)
			{
				JPanel argPanel= new JPanel();
				panel.add(argPanel= new JPanel());
				argPanel.add( new JLabel(LangSupportEditor.argumentName(i)) );
				JTextField tf= new JTextField(proc.getArgumentName(i),20);
				// The owner decides per index whether that argument name may be edited.
				tf.setEditable(procOwner.mayRenameProcedure(i));
				argumentNumber.put(tf,i);
				argPanel.add(tf);
				tf.addCaretListener(this);
				argPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,argPanel.getPreferredSize().height));
			}
		}
	}

	/**
	 * Listener.
	 * @param event Event.
	 */
	@Override
	public void caretUpdate(CaretEvent event)
	{
		// Caret moves without edits also fire here, rewriting the same text and notifying the
		// owner again.
		if (event.getSource()==name)
		{
			proc.getProcedure(null).setFullName(name.getText());
			procOwner.renamedProcedure(proc);
			return;
		}
		// Sources missing from the map get null and are ignored.
		Integer no= argumentNumber.get(event.getSource());
		if (no!=null) proc.setArgumentName(((JTextField)event.getSource()).getText(),no);
	}

}
