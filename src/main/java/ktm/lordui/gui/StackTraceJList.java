/*
 * A list of the player memory's stack-trace entries. Selecting one selects the matching node in
 * the procedure editor tree. highlightCurrentElement builds a TreePath in three parts: the
 * procedures root, then the path to the procedure that holds the selected frame, then the stack
 * entries from just after that call down to the selected index. To find that procedure it walks
 * backwards to the nearest dynamic call or "Function" entry. If there is none, it uses entry 1 as
 * the top-level call.
 */
package ktm.lordui.gui;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.gui.mainWindow.MainPanel;

public class StackTraceJList extends JList implements ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	private Memory memory;

	private MainPanel mainPanel;

	public StackTraceJList(final Memory memory, MainPanel mainPanel)
	{
		super(memory.getStackTrace());
		this.memory = memory;
                this.mainPanel = mainPanel;
		addListSelectionListener(this);
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		StackTraceJList list = StackTraceJList.this;
		// No selection (-1) and index 0 are ignored, so only entries from index 1 onward start a
		// highlight.
		if(list.getSelectedIndex() <= 0)
			return;
		highlightCurrentElement(mainPanel, memory.getStackTrace(), list.getSelectedIndex());
	}

	public static void highlightCurrentElement(MainPanel mainPanel, StackTraceLorduiElement[] stackTrace, int indexNo)
	{
		// Index 0 is never inspected, because of the i > 0 check.
		for(int i = indexNo; i >= 0; i--)
		{
			if(i > 0)
			{
				// A dynamic call counts only above the selected entry (i < indexNo); its penalty
				// info holds the called procedure's name as a String.
				if(stackTrace[i].getStackTraceObject() instanceof DataElement
						&& ((DataElement) stackTrace[i].getStackTraceObject()).getType() == DataElementType.CallProcedureDynamic
						&& i < indexNo)
				{
					List<Object> path = new LinkedList<>();
					path.add(mainPanel.getData().getProcedures().getRoot());
					mainPanel.getData().getProcedures()
							.addPathToProcedure((String) stackTrace[i].getPanaltyInfo(), path);
					// Adds entries i+1 through indexNo; with i = 3 and indexNo = 5, entries 4 and
					// 5 are added.
					for (int j = i + 1; j < indexNo + 1; j++)
						path.add(stackTrace[j].getStackTraceObject());
					mainPanel.getEditDataElementsMainPanel().selectedPath(new TreePath(path.toArray()));
					return;
				}
				else if(stackTrace[i].getPanaltyInfo() == "Function")
				{
					List<Object> path = new LinkedList<>();
					path.add(mainPanel.getData().getProcedures().getRoot());
					ProcedureCallByNameElement call = (ProcedureCallByNameElement) stackTrace[i].getStackTraceObject();
					mainPanel.getData().getProcedures().addPathToProcedure(call.getProcedureFullName(), path);
					for (int j = i + 1; j < indexNo + 1; j++)
						path.add(stackTrace[j].getStackTraceObject());
					mainPanel.getEditDataElementsMainPanel().selectedPath(new TreePath(path.toArray()));
					return;
				}
			}
		}
		// Reached when no enclosing call was found; entry 1 is treated as the top-level procedure
		// call.
		List<Object> path = new LinkedList<>();
		Object root = stackTrace[1].getStackTraceObject();
		if(root instanceof ProcedureCallByNameElement)
		{
			path.add(mainPanel.getData().getProcedures().getRoot());
			// The by-name root resolves through getProcedureName, whereas the "Function" branch
			// uses getProcedureFullName.
			mainPanel.getData().getProcedures().addPathToProcedure(((ProcedureCallByNameElement) root)
					.getProcedureName(), path);
		}
		else if(root instanceof ProcedureCallByReferenceElement)
		{
			//must find where the procedure is
			Object[] pathToObject = mainPanel.getData().getProcedures().findPathTo(root);
			// If the reference cannot be found in the tree, the selection is left as it is.
			if(pathToObject == null)
				return;
			for(int i = 0; i < pathToObject.length; i++)
				path.add(pathToObject[i]);
		}
		else
			throw new RuntimeException("Unknown root: "+root);
		// Adds entries 2 through indexNo; with indexNo = 1 nothing is added and the procedure
		// itself is selected.
		for(int i = 2; i < indexNo + 1; i++)
			path.add(stackTrace[i].getStackTraceObject());
		mainPanel.getEditDataElementsMainPanel().selectedPath(new TreePath(path.toArray()));
	}
}
