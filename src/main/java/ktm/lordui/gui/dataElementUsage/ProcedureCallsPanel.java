/*
 * Finds every place in the procedures tree that calls a given procedure by its full name.
 * calculatePaths walks packages and procedures depth first, keeping a stack of the nodes on the
 * current branch. At each data element it records the stack as a TreePath when the element is a
 * call by that name, or when one of its expression fields contains a function identifier with that
 * name. Expression parse trees are searched by passing this object as the visitor, and doOperation
 * sets the shared found flag.
 */
package ktm.lordui.gui.dataElementUsage;

import java.awt.Window;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreePath;

import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ProcedureCallsPanel extends DataElementUsageAbstractPanel implements TreeElementsIterationOperation
{
	private static final long serialVersionUID = 1L;
	
	private String procedureFullName;
	private boolean found;
	
	public ProcedureCallsPanel(Window window, String procedureFullName, MainPanel mainPanel)
	{
		super(window, LangSupportEditor.callsOf(procedureFullName), mainPanel);
		this.procedureFullName = procedureFullName;
	}
	
	@Override
	protected List<TreePath> calculatePaths()
	{
		// The stack starts with the procedures root, so each result path runs from the root
		// through packages and the procedure down to the nested data elements.
		List<Object> stack = new LinkedList<Object>();
		List<TreePath> results = new LinkedList<TreePath>();
		LorduiProcedures proc = this.getMainPanel().getData().getProcedures();
		
		stack.add(proc.getRoot());
		for (int i = 0; i < proc.getSize(); i++)
		{
			PackageElement pe = proc.getPackageElement(proc.getElementAt(i));
			this.iterateOverPackageElement(pe, stack, results);
		}
		
		return results;
	}

	private void iterateOverPackageElement(PackageElement pe, List<Object> stack, List<TreePath> resultList)
	{
		stack.add(pe);
		
		if (pe instanceof Procedure)
		{
			Procedure p = ((Procedure) pe);
			for (int i = 0; i < p.elementsCount(); i++)
			{
				this.iterateOverDataElements(p.getElement(i), stack, resultList);
			}
		}
		
		if (pe instanceof ktm.lordui.data.Package)
		{
			ktm.lordui.data.Package p = ((ktm.lordui.data.Package) pe);
			for (int i = 0; i < p.elementsCount(); i++)
			{
				this.iterateOverPackageElement(p.getElement(i), stack, resultList);
			}
		}
		
		// Removing the element on the way out leaves only this node's ancestors on the stack.
		stack.remove(pe);
	}
	
	private void iterateOverDataElements(DataElement de, List<Object> stack, List<TreePath> resultList)
	{
		stack.add(de);
		
		// A matching call element is recorded here, and the owner branch runs only for elements
		// that are not call elements.
		if (de instanceof ProcedureCallByNameElement)
		{
			if (((ProcedureCallByNameElement) de).getProcedureName().equals(this.procedureFullName))
			{
				resultList.add(new TreePath(stack.toArray()));
			}
		}
		else if (de instanceof DataElementsOwner)
		{
			DataElementsOwner deo = (DataElementsOwner) de;
			for (int i = 0; i < deo.elementsCount(); i++)
			{
				this.iterateOverDataElements(deo.getElement(i), stack, resultList);
			}
		}
		
		if (de instanceof DataElementGeneric)
		{
			DataElementGeneric deg = (DataElementGeneric) de;
			for (int i = 0; i < deg.getFieldsCount(); i++)
			{
				DataElementFieldDefinition field = deg.getField(i);
				if (field.getType() == ObjectTypeEnum.Expression)
				{
					AbstractTreeElement parseTree = deg.getTree(i);
					// found is reset for each expression field, so an element gets one path per
					// matching field and can appear more than once in the results.
					this.found = false;
					// A field without a parse tree counts as not containing the call.
					if (parseTree != null)
					{
						parseTree.iterateOverElements(this);
					}
					
					if (this.found)
					{
						resultList.add(new TreePath(stack.toArray()));
					}
				}
			}
		}
		
		stack.remove(de);
	}

	@Override
	public void doOperation(AbstractTreeElement element)
	{
		// node type of identifier atoms
		if (element.getNodeType() == 105)
		{
			AtomIdentifier id = (AtomIdentifier) element;
			// Matches only identifiers marked as function calls whose name equals the full
			// procedure name exactly.
			if (id.isFunction() && id.getName().equals(this.procedureFullName))
			{
				this.found = true;
			}
		}
	}
}
