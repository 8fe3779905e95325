/*
 * Builds a modal error dialog in three parts. The first is a text area with the throwable's
 * toString, message and localized message. The second is a stack trace list built from the running
 * memory. The third is a text area with the system clipboard's contents, headed for parsing
 * exceptions by the current values of the expression's variables. Both constructors pass the same
 * pieces to handleError.
 */
package ktm.lordui.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.ReadClipboardValueElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.exceptions.AutoclickerParsingException;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ErrorPanel extends AutoclickerDialogPanel{
	
	private static final long serialVersionUID = 1L;

	public ErrorPanel(final Window parentFrame, final Throwable e, final Memory memory){
		super(parentFrame, LangSupportEditor.errorOccured(), Dialog.ModalityType.APPLICATION_MODAL);
		handleError(e.toString(), e.getMessage(), e.getLocalizedMessage(), memory, e);
	}
	
	public ErrorPanel(final Window parentFrame, final Exception e, final Memory memory){
		super(parentFrame, LangSupportEditor.errorOccured(), Dialog.ModalityType.APPLICATION_MODAL);
		handleError(e.toString(), e.getMessage(), e.getLocalizedMessage(), memory, e);
	}

	/**
	 * The exception is passed as Object so that one instanceof check decides whether the variable
	 * listing is added.
	 */
	private void handleError(final String exceptionToString, final String exceptionMsg, final String exceptionLocalizedMessage, final Memory memory, final Object exception){
		JPanel centerPanel = createCenterPanel();

		final String separator = "\n";
		JTextArea jta = new JTextArea(exceptionToString+separator+exceptionMsg+separator+exceptionLocalizedMessage);
		JScrollPane scroll = new JScrollPane(jta);
		centerPanel.add(scroll);

		centerPanel.add(new StackTraceJList(memory, (MainPanel) memory.getAutoclickerData().getMainPanel()));
		String str = "";
		// Only parsing exceptions get the variable listing, followed by a blank line.
		if(exception instanceof AutoclickerParsingException){
			str = calculateVariableList(((AutoclickerParsingException) exception).getExpression(), memory)+separator+separator;
		}
		
		jta = new JTextArea(str+LangSupportEditor.systemClipboard()+": "+ReadClipboardValueElement.getClipboardContents(memory, ""));
		scroll = new JScrollPane(jta);
		centerPanel.add(scroll);

		this.add(createOKButton(new ActionListener(){
			public void actionPerformed(final ActionEvent event){
				// OK both hides and disposes the dialog.
				dialog.setVisible(false);
				dialog.dispose();
			}
		}, true), BorderLayout.SOUTH);

		this.setPreferredSize(new Dimension(800, 600));
	}
	
	/**
	 * Parses the expression, collects its variable names and writes one line per name, "name =
	 * (type)value" or "name = null" when unset, with newlines only between entries. A null tree
	 * gives "", and any exception during parsing or lookup gives the canNotParse text instead.
	 */
	private String calculateVariableList(final String expression, final Memory memory){
		try{
			AbstractTreeElement tree = Parsing.getInstance().createTree(expression, true);
			if(tree == null) return "";
			
			LinkedList<String> variables = new LinkedList<String>();
			tree.storeVariablesInto(variables);
			
			String res = "";
			while(!variables.isEmpty()){
				String varName = variables.removeFirst();
				ClickerObject value = memory.getVariable(varName);
				if(value == null){
					res += varName + " = null";
				}else{
					res += varName + " = " + "(" + value.getTypeEnum() + ")" + value.getValue();
				}
				if(!variables.isEmpty()) res += "\n";
			}
			return res;
		}catch(Exception e){
			return LangSupportEditor.canNotParse(expression);
		}
	}
	
	@Override
	public void doShow(){
		super.doShow();
	}
}
