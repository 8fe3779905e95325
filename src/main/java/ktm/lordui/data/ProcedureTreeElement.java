/*
 * Procedure-tree node contract: parent link, package or procedure test, and enclosing procedure.
 */
package ktm.lordui.data;

public interface ProcedureTreeElement {
	public void setParent(ProcedureTreeElement parent);
	public ProcedureTreeElement getParent();
	public boolean isPackage();
	public boolean isProcedure();
	public Procedure getRootProcedure();
}
