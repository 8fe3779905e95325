/*
 * Gives a generic element a fixed list of sub-procedure calls, one per procedure definition
 * supplied by the subclass, and presents that list as its child elements. The list is built in the
 * constructor, and binary save/open, XML save/load, constant renaming, copying and expression
 * operations each run the inherited field handling first and then visit every procedure in index
 * order. Users cannot add, insert or remove children directly, so the procedure list changes only
 * through the protected helpers.
 */
package ktm.lordui.data.dataElement.generic;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;

import elteMex.xml.FlagaXML;

public abstract class DataElementGenericElementOwner extends DataElementGeneric implements DataElementsOwner {
	private ArrayList<ProcedureCallByReferenceElement> procedures;
	private AutoclickerData data;
	
	
	
	/**
	 * Builds one call per definition at construction, named after the definition and given its
	 * default argument names, so getProcedure(i) is valid for every index below
	 * getProceduresCount().
	 */
	public DataElementGenericElementOwner(AutoclickerData data) {
		this.data = data;
		procedures = new ArrayList<ProcedureCallByReferenceElement>(getFieldsCount());
		for (int i=0; i<getProceduresCount(); i++) {
			procedures.add(
				new ProcedureCallByReferenceElement(
					getProcedureDefinition(i).getName(), data, getProcedureDefinition(i).getArgumentDefaultNames())
			);
		}
	}
	
	
	
	public abstract int getProceduresCount();
	public abstract DataElementProcedureDefinition getProcedureDefinition(int index);


	public ProcedureCallByReferenceElement getProcedure(int id) {
		return this.procedures.get(id);
	}


	/**
	 * Matches when the procedure's full name, with spaces removed and lowercased, equals the
	 * argument exactly, so callers must pass a name already normalised that way; returns null when
	 * nothing matches.
	 */
	public ProcedureCallByReferenceElement getProcedure(String subProcFieldName) {
		for (int i=0; i<procedures.size(); i++) {
			if (procedures.get(i).getProcedureFullName().replace(" ", "").toLowerCase().equals(subProcFieldName))
				return procedures.get(i);
		}
		return null;
	}
	
	
	protected void setProcedure(int id, ProcedureCallByReferenceElement procedure) {
		this.procedures.set(id, procedure);
	}
	
	
	protected void removeProcedure(int procedureNo) {
		this.procedures.remove(procedureNo);
	}

	
	protected void addProcedure(String name) {
		this.procedures.add(new ProcedureCallByReferenceElement(name, getData()));
	}


	/**
	 * Hook with no action here; subclasses may override it to react to a rename.
	 */
	public void renamedProcedure(ProcedureCallByReferenceElement procedureCallByRefPanel) {
	}

	
	public boolean mayRenameProcedure(int procedureNo) {
		return true;
	}
	
	
	@Override
	public void renamedConstantElement(String prevName, String currentName) {
		super.renamedConstantElement(prevName, currentName);
		for (int i=0; i<getProceduresCount(); i++) {
			getProcedure(i).renamedConstantElement(prevName, currentName);
		}
	}
	
	
	/**
	 * Writes the inherited fields first, then each procedure by index; open below reads in this
	 * same order, so both loops must stay in step.
	 */
	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		super.save(sbb);
		for (int i=0; i<getProceduresCount(); i++)
			getProcedure(i).save(sbb);
	}
	
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		super.open(obb);
		for (int i=0; i<getProceduresCount(); i++)
			getProcedure(i).open(obb);
	}
	
	
	/**
	 * Creates fresh procedure objects for the copy from the copy's own definitions, bound to this
	 * element's data, then copies each original into its counterpart, so the copy shares no
	 * procedure objects with this element.
	 */
	@Override
	public void copyTo(DataElement copy) {
		DataElementGenericElementOwner cp = (DataElementGenericElementOwner)copy;
		super.copyTo(cp);
		cp.procedures = new ArrayList<ProcedureCallByReferenceElement>(getFieldsCount());
		for (int i=0; i<getProceduresCount(); i++) {
			ProcedureCallByReferenceElement procDef = new ProcedureCallByReferenceElement(cp.getProcedureDefinition(i).getName(), data,
					cp.getProcedureDefinition(i).getArgumentDefaultNames());
			cp.procedures.add(procDef);
			ProcedureCallByReferenceElement procFrom = getProcedure(i);
			procFrom.copyTo(procDef);
		}
	}
	
	
	@Override
	public boolean userMayEditElements() {
		return false;
	}


	public AutoclickerData getData() {
		return data;
	}


	/**
	 * Adding, inserting and removing children are ignored, in line with userMayEditElements
	 * returning false; the child list mirrors the procedure list.
	 */
	@Override
	public void addElement(DataElement ce) {
	}


	@Override
	public void insertElement(int beforeElementNo, DataElement element) {
	}


	@Override
	public void removeElement(int index) {
	}


	@Override
	public void removeElement(DataElement de) {
	}


	@Override
	public int elementsCount() {
		return getProceduresCount();
	}


	@Override
	public int declarativeElementsCount() {
		return elementsCount();
	}


	@Override
	public DataElement getElement(int elNo) {
		return getProcedure(elNo);
	}
	@Override
	public Object getDeclarativeElement(int index) {
		return getElement(index);
	}


	/**
	 * Compares by identity, so an equal but separate element gives -1.
	 */
	@Override
	public int indexOf(DataElement child) {
		for (int i=0; i<getProceduresCount(); i++) {
			if (getProcedure(i) == child) {
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Wraps the fields and all procedure elements in one ProcedureElement flag tagged with this
	 * element's type id.
	 */
	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		out.openFlag("ProcedureElement", "type", getTypeID());
		super.storeFieldsToXML(out);
		for (int i=0; i<getProceduresCount(); i++) {
			getProcedure(i).saveAsXML(out, io);
		}
		out.closeFlag("ProcedureElement");
	}
	
	
	/**
	 * Sub-flags are matched to procedures by position; if the XML holds more than
	 * getProceduresCount() reports, an unnamed procedure is appended so that the index exists
	 * before loading into it.
	 */
	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		super.loadFieldsFromXML(deFlag);
		List<FlagaXML> subProcedures = deFlag.getSubFlags("ProcedureElement");
		for (int i=0; i<subProcedures.size(); i++) {
			if (i >= getProceduresCount())
				addProcedure("");
			getProcedure(i).loadFromXML(subProcedures.get(i), io);
		}
	}
	
	
	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
		super.performOperationOnExpressions(operation, path);
		for (int i=0; i<getProceduresCount(); i++) {
			performOperationForSubprocedure(operation, path, getProcedure(i));
		}
	}
	
	
	/**
	 * When a path is given, this element and then the current sub-procedure are pushed before each
	 * child is visited and popped afterwards, so the path is left as it was; a null path skips all
	 * tracking.
	 */
	@Override
	public void performOperationOnExpressions(TreeExpressionOperation operation, LinkedList<Object> path) {
		super.performOperationOnExpressions(operation, path);

		if (path != null)
			path.add(this);
		for (int procNo=0; procNo < getProceduresCount(); procNo++) {
			ProcedureCallByReferenceElement subProcedure = getProcedure(procNo);
			for (int i=0; i<subProcedure.elementsCount(); i++) {
				if (path != null)
					path.add(subProcedure);
				subProcedure.getElement(i).performOperationOnExpressions(operation, path);
				if (path != null)
					path.removeLast();
			}
		}
		if (path != null)
			path.removeLast();
	}
}
