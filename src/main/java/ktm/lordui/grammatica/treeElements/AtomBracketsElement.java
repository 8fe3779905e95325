/*
 * Holds a list of subexpressions written in parentheses and evaluates it by its length: one
 * element acts as a plain parenthesized expression, two build a Point, four build a Rectangle.
 * Copying, saving, loading, renaming, variable listing and iteration all recurse over the list in
 * order, so each child handles itself as its own class defines.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.io.OpenByteBufferLordui;

public class AtomBracketsElement extends AbstractTreeElement {

	/**
	 * Child expressions in written order; their count decides what calculate produces, and any
	 * count other than 1, 2 or 4 makes calculate throw.
	 */
	private ArrayList<AbstractTreeElement> elements=new ArrayList<AbstractTreeElement>();
	
	@Override
	public AbstractTreeElement copy() {
		AtomBracketsElement cp = new AtomBracketsElement();
		this.copyTo(cp);
		return cp;
	}

	@Override
	public void copyTo(IOOBject copy) {
		// Replaces the target's list with a new one holding copy() of each child, so the two nodes
		// never share a list.
		AtomBracketsElement cp = (AtomBracketsElement) copy;
		cp.elements = new ArrayList<AbstractTreeElement>();
		for(int i=0;i<elements.size();i++)cp.elements.add(elements.get(i).copy());
	}

	@Override
	public AbstractTreeElement createRedundantStructure() {
		AtomBracketsElement cp = new AtomBracketsElement();
		this.fillRedundantStructure(cp);
		return cp;
	}

	@Override
	public void fillRedundantStructure(AbstractTreeElement copy) {
		((AtomBracketsElement)copy).elements = new ArrayList<AbstractTreeElement>();
		for(int i=0;i<elements.size();i++)((AtomBracketsElement)copy).elements.add(elements.get(i).createRedundantStructure());
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		// Reads the count, then for each child a node-type code followed by that node's own data,
		// mirroring save; clearing first keeps loading into a used node from appending to old
		// children.
		int n = obb.readInt();
		elements.clear();
		for(int i=0;i<n;i++){
			AbstractTreeElement elmnt = AbstractTreeElement.createTreeElement(obb.readInt());
			elmnt.load(obb);
			elements.add(elmnt);
		}
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveInt(elements.size());
		for(int i=0;i<elements.size();i++){
			sbb.saveInt(elements.get(i).getNodeType());
			elements.get(i).save(sbb);
		}
	}

	public void addElement(final AbstractTreeElement element){
		this.elements.add(element);
	}

	@Override
	public String createString() {
		// Children are joined by ", ", so elements x and 5 give "(x, 5)" and an empty list gives
		// "()".
		String s = "(";
		for(int i=0;i<elements.size();i++){
			s+=((i==0)?"":", ")+elements.get(i).createString();
		}
		s+=")";
		return s;
	}
	
	@Override
	public AtomValue calculate(final Memory state,final AutoclickerData data) {
		if(elements.size()==1){
			return elements.get(0).calculate(state, data);
		}else if(elements.size()==2){ //Point
			//TODO Is it correct????
			final AtomValue avX = elements.get(0).calculate(state, data);
			final AtomValue avY = elements.get(1).calculate(state, data);
			// These null checks run only when state is null, as when a debug pass calls
			// calculate(null, null) and a child has no known value; the whole point is then null.
			if(state==null){ //optimization
				if(avX==null || avY==null)return null;
			}
			final Object vx = avX.getValue();
			final Object vy = avY.getValue();
			if(state==null){ //optimization
				if(vx==null || vy==null)return null;
			}
			// Each value must be an Integer for the unboxing casts; for (3, 4) the result is a
			// Point with x 3 and y 4.
			return new AtomValue(new Point((int)vx,(int)vy),ObjectTypeEnum.Point);
		}else if(elements.size()==4){ //Rectangle
			//TODO Is it correct????
			final AtomValue avX = elements.get(0).calculate(state, data);
			final AtomValue avY = elements.get(1).calculate(state, data);
			final AtomValue avW = elements.get(2).calculate(state, data);
			final AtomValue avH = elements.get(3).calculate(state, data);
			if(state==null){ //optimization
				if(avX==null || avY==null || avW==null || avH==null)return null;
			}
			final Object vx = avX.getValue();
			final Object vy = avY.getValue();
			final Object vw = avW.getValue();
			final Object vh = avH.getValue();
			if(state==null){ //optimization
				if(vx==null || vy==null || vw==null || vh==null)return null;
			}
			// Values map in order to x, y, width and height, so (0, 0, 10, 20) gives a 10 by 20
			// rectangle at the origin.
			return new AtomValue(new Rectangle((int)vx,(int)vy,(int)vw,(int)vh),ObjectTypeEnum.Rectangle);
		}
		// The message is the element count, e.g. "3" for three elements.
		throw new RuntimeException(""+elements.size());
	}

	@Override
	public boolean hasIdentifier(String variableName) {
		for(int i=0;i<elements.size();i++){
			if(elements.get(i).hasIdentifier(variableName))return true;
		}
		return false;
	}

	@Override
	public int getNodeType() {
		return ATOM_TMP_POINTRECT;
	}

	@Override
	public void renameVariable(String oldFullName, String newFullName) {
		for(int i=0;i<elements.size();i++){
			elements.get(i).renameVariable(oldFullName, newFullName);
		}
	}
	
	@Override
	public void iterateOverElements(final TreeElementsIterationOperation operation){
		// Children are visited before this node, giving a post-order walk.
		for(int i=0;i<elements.size();i++){
			elements.get(i).iterateOverElements(operation);
		}
		super.iterateOverElements(operation);
	}

	@Override
	public void storeVariablesInto(List<String> variables) {
		for(int i=0;i<elements.size();i++)elements.get(i).storeVariablesInto(variables);
	}

	@Override
	public void performOperationOnVariables(VariableOperation operation) {
		for(int i=0;i<elements.size();i++)elements.get(i).performOperationOnVariables(operation);
	}
}
