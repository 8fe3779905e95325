/*
 * A package node in the procedure tree. Its full name is a colon-separated path such as "a:b:c",
 * from which the short name, owner path and parent are computed rather than stored. Children are
 * procedures and subpackages, re-sorted after each add, insert or load. Saving, loading, debug
 * checks, expression operations, counting and collecting all recurse through the children.
 */
package ktm.lordui.data;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;

public class Package implements PackageElement {
	/**
	 * Kept sorted by compareTo. Package's own compareTo puts packages ahead of procedures and
	 * orders packages by short name, ignoring case.
	 */
	private List<PackageElement> elements;
	private String longPackageName;
	private AutoclickerData data;
	
	public Package(String longName, AutoclickerData data){
		this.data = data;
		longPackageName = longName;
		elements = new ArrayList<PackageElement>();
	} // constructor
	
	/**
	 * For "a:b:c" the parent is looked up as "a:b". A name without a colon gets the root, or null
	 * when this package is the root.
	 */
	public ProcedureTreeElement getParent(){
		if(longPackageName.contains(":")){
			return data.getProcedures()
				.getPackageElement(longPackageName.substring(0, longPackageName
						.lastIndexOf(":")));
		} else {
			if(this == data.getProcedures().getRoot()){
				return null;
			}
			return data.getProcedures().getRoot();
		} // if(':'...)
	} // getParent
	
	/**
	 * Left empty because the parent is derived from the name in getParent.
	 */
	public void setParent(ProcedureTreeElement parent) {
		
	}
	
	public void addElement(PackageElement ce){
		ce.setParent(this);
		elements.add(ce);
		Collections.sort(elements);
	} // addElement
	
	/**
	 * The index only sets where the element goes before sorting, so sorting decides its final
	 * position. Unlike addElement, this does not call setParent.
	 */
	public void insertElement(int beforeElementNo, PackageElement element){
		elements.add(beforeElementNo, element);
		Collections.sort(elements);
	} // insertElement
	
	public PackageElement removeElement(int index){
		return elements.remove(index);
	} // removeElement
	
	/**
	 * Removes only the first child with that short name and does nothing if none matches.
	 */
	public void removeElement(String shortPackageName){
		for(int i=0; i<elements.size(); i++){
			if(elements.get(i).getShortName().equals(shortPackageName)){
				elements.remove(i);
				break;
			} // if(equals)
		} // for
	} // removeElement
	
	public int elementsCount(){
		return elements.size();
	} // elementsCount
	
	public PackageElement getElement(int elNo){
		return elements.get(elNo);
	} // getElement
	
	public int indexOf(PackageElement  child){
		return elements.indexOf(child);
	}
	
	public int indexOf(String elementShortName){
		PackageElement element = getElement(elementShortName);
		if(element == null)
			return -1;
		else
			return indexOf(element);
	} // indexOf

	
	/**
	 * "a:b:c" gives "c"; a name without a colon is returned whole.
	 */
	public String getShortName() {
		String[] s = longPackageName.split(":");
		return s[s.length-1];
	}

	public String getFullName() {
		return longPackageName;
	}
	
	/**
	 * "a:b:c" gives "a:b"; a top-level name gives "".
	 */
	public String getPathToOwner(){
		if(longPackageName.contains(":"))
			return longPackageName.substring(0, longPackageName.lastIndexOf(":"));
		else
			return "";
	} // getPathToOwner
	
	public PackageElement getElement(String shortPackageName){
		for(int i=0; i<elements.size(); i++){
			if(elements.get(i).getShortName().equals(shortPackageName)){
				return elements.get(i);
			} // if(equals)
		} // for
		
		return null;
	} // getElement
	
	public boolean isPackage() {
		return true;
	} // isPackage

	public boolean isProcedure() {
		return false;
	} // isProcedure

	public void renamedConstantElement(String prevName, String currentName) {
		for(int i=0; i<elements.size(); i++){
			elements.get(i).renamedConstantElement(prevName, currentName);
		} // for
	} // renamedConstantElement

	/**
	 * Writes the name, then the count, then for each child an isProcedure flag followed by the
	 * child's own data. Children for which savePackageElement returns false are left out of both
	 * the count and the data. The cast requires sbb to be a SaveByteBufferLordui.
	 */
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveString(longPackageName);
		List<PackageElement> elmnts = new ArrayList<PackageElement>();
		for(int i=0; i<elements.size(); i++){
			if(((SaveByteBufferLordui)sbb).savePackageElement(elements.get(i)))
				elmnts.add(elements.get(i));
		} // for(i)...
		sbb.saveInt(elmnts.size());
		for(int i=0; i<elmnts.size(); i++){
			sbb.saveBool(elmnts.get(i).isProcedure());
			elmnts.get(i).save(sbb);
		} // for
	} // save

	/**
	 * Reads what save writes. Names from files older than 1.2.10 have '.' turned into ':'. Each
	 * child is created with an empty name and filled by its own open; the flag picks Procedure or
	 * Package.
	 */
	public void open(OpenByteBufferLordui obb) throws IOException {
		this.longPackageName = obb.readString();
		if(obb.fileVersion().olderThan(1,2,10))
			longPackageName = longPackageName.replace('.', ':');
		int n = obb.readInt();
		elements.clear();
		for(int i=0; i<n; i++){
			PackageElement pe;
			if(obb.readBool())
				pe = new Procedure("", data);
			else
				pe = new Package("", data);
			pe.open(obb);
			pe.setParent(this);
			elements.add(pe);
		} // for
		Collections.sort(elements);
	} // open

	public String toString(){
		return LangSupportEngine.packageName(getShortName());
	} // toString
	
	/**
	 * When fullPath is given, only the child named fullPath[thisElNoInPath + 1] is visited. A
	 * subpackage is removed after its own recursion, so one emptied by removing its children also
	 * goes. i-- keeps the next child, now in slot i, from being skipped. The result is 0 if a
	 * direct subpackage was removed or none was visited; otherwise it is one more than the
	 * smallest child result. One non-empty leaf subpackage gives 1.
	 */
	public int removeEmptySubpackages(String[] fullPath, int thisElNoInPath){
		int ret = -1;
		for(int i=0; i<elementsCount(); i++){
			if(fullPath != null){
				if(!((thisElNoInPath < fullPath.length - 1
						&& fullPath != null
							&& fullPath[thisElNoInPath + 1]
							                .equals(getElement(i).getShortName())))){
					continue;	
				} // if(!(( ... )))
			} // if(fullPath)
			if(getElement(i).isPackage()){
				Package p = (Package)getElement(i);
				int lvl = p.removeEmptySubpackages(fullPath, thisElNoInPath + 1) + 1;
				if(ret == -1 || lvl<ret)
					ret = lvl;
				if(p.elementsCount() ==0){
					removeElement(i);
					i--;
					ret = 0;
				} // if(empty)
			} // if(package)
		} // for(i) ...
		if(ret == -1)
			return 0;
		else
			return ret;
	} // removeEmptySubpackages

	/**
	 * path works as an ancestor stack: this package is pushed before its children are visited and
	 * removed afterwards.
	 */
	public void performOperationOnExpressions(ExpressionOperation op, LinkedList<Object> path) {
		path.add(this);
		for(int i=0; i<elementsCount(); i++){
			getElement(i).performOperationOnExpressions(op, path);
		}
		path.remove(this);
	} // performOperationOnExpressions
	
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {
		pathList.add(this);
		for(int i=0; i<elementsCount(); i++){
			getElement(i).performOperationOnExpressions(op, pathList);
		}
		pathList.remove(this);
	} // performOperationOnExpressions
	
	/**
	 * When a subpackage's full name does not start with this package's name, a confirmation dialog
	 * is shown. On Yes the subpackage is renamed to this name plus ":" plus its short name, and
	 * the recursive call below then checks its children against the new name.
	 */
	public void debug(DebugRuntime debugTime, LinkedList<DebugMessage> debugMsgs) {
		debugTime.enterObject(this);
		for(int i=0;i<elementsCount(); i++){
			if(getElement(i).isPackage()){
				if(!getElement(i).getFullName().startsWith(getFullName())){
					if(JOptionPane.showConfirmDialog(null, "Naprawianie pakietu " 
							+ getElement(i).getFullName() 
						+ " i " + getFullName()) == JOptionPane.YES_OPTION){
						((Package)getElement(i)).longPackageName = getFullName() + ":"
								+ ((Package)getElement(i)).getShortName();
					} // if(==YES)
				} // if(!startsWith)
			} // if(package)
			getElement(i).debug(debugTime, debugMsgs);
		} // for
		debugTime.exitObject(this);
	} // debug

	/**
	 * Visits in pre-order: this package first, then each child with its own full name.
	 */
	public void performOperationOnDataElement(DataElementOperation operation,
			String fullName) {
		operation.performOperation(fullName, this);
		for(int i=0; i<elementsCount(); i++){
			PackageElement obj = getElement(i);
			if(obj.isProcedure()){
				((Procedure)obj).performOperationOnDataElement(operation, obj.getFullName());
			} else if(obj.isPackage()){
				((Package)obj).performOperationOnDataElement(operation, obj.getFullName());
			} // if(procedure)...if(package)
		} // for
	} // performOperationOnDataElement

	public void listFields(String fieldName, List<TreePath> paths) {
		for(int i=0; i<elementsCount(); i++){
			PackageElement pe = getElement(i);
			pe.listFields(fieldName, paths);
		} // for(i)
	} // listFields

	/**
	 * Returns -1 for any procedure, placing packages first. Packages compare case-insensitively,
	 * so "Lib" and "lib" are equal.
	 */
	@Override
	public int compareTo(PackageElement o) {
		if(o.isProcedure())
			return -1;
		
		return this.getShortName().toLowerCase()
				.compareTo(o.getShortName().toLowerCase());
	}

	/**
	 * Counts procedures through all nested packages. It throws for a child that is neither a
	 * package nor a procedure.
	 */
	public int getProceduresCount(){
		int n = 0;
		for(int i=0; i<elementsCount(); i++){
			PackageElement pe = getElement(i);
			if(pe.isProcedure())
				n++;
			else if(pe.isPackage())
				n += ((Package)pe).getProceduresCount();
			else {
				throw new RuntimeException();
			}
		} // for(i)
		return n;
	} // getProceduresCount
	
	public void clear(){
		elements.clear();
	} // clear
	
	public Procedure getRootProcedure(){
		return null;
	}

	public void addProceduresToList(Collection<Procedure> proc) {
		for(int i=0; i<elementsCount(); i++){
			PackageElement obj = getElement(i);
			if(obj.isProcedure()){
				proc.add((Procedure)obj);
			} else if(obj.isPackage()){
				((Package)obj).addProceduresToList(proc);
			} // if(procedure)... else if(package)
		} // for
	} // addProceduresToList

	/**
	 * Only this package's name changes; the stored full names of its children are not updated.
	 */
	public void setFullName(String name) {
		longPackageName = name;
	}

} // Package
