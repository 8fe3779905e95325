/*
 * Presents the constants tree to a Swing JTree with only image entries visible: Image and
 * PositionedImage elements, plus Collection packages that hold such an element at any depth.
 * getChild, getChildCount and getIndexOfChild each walk a package's elements in order and count
 * only those that pass showMe, so the indices they give agree with each other. Non-collection
 * nodes are leaves with no children. Listener registration and value edits do nothing, so the
 * model never tells the tree about changes.
 */
package ktm.lordui.gui.constants;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ObjectTypeEnum;

public class ConstantsModelFiltered implements TreeModel
{
	private ConstantsTree constants;

	public ConstantsModelFiltered(ConstantsTree constants)
	{
		this.constants=constants;
	}
	
	@Override
	public void addTreeModelListener(TreeModelListener l)
	{

	}

	/**
	 * Only the two image types pass here; every other non-collection type is hidden.
	 */
	private boolean showElement(ClickerObjectInterface object)
	{
		if(object.getTypeEnum()==ObjectTypeEnum.Image)return true;
		if(object.getTypeEnum()==ObjectTypeEnum.PositionedImage)return true;
		return false;
	}
	
	/**
	 * Recurses into nested collections, so a package shows if any descendant is an image; a
	 * package with no visible descendant, including an empty one, is hidden. Each call rescans the
	 * whole subtree.
	 */
	private boolean showPackage(ConstantsPackage pack)
	{
		for(int i=0;i<pack.getSize();i++)
		{
			// Each element is found by the key that getElementAt gives, then resolved with
			// getElement.
			ClickerObjectInterface obj=pack.getElement(pack.getElementAt(i));
			
			if(showElement(obj))return true;
			else if(obj.getTypeEnum()==ObjectTypeEnum.Collection)
			{
				if(showPackage((ConstantsPackage)obj))return true;
			}
		}
		return false;
	}
	
	private boolean showMe(ClickerObjectInterface object)
	{
		if(object.getTypeEnum()==ObjectTypeEnum.Collection)
		{
			return showPackage((ConstantsPackage)object);
		}
		return showElement(object);
	}
	
	@Override
	public Object getChild(Object parent, int index)
	{
		ClickerObjectInterface owner=(ClickerObjectInterface)parent;
		if(owner.getTypeEnum()==ObjectTypeEnum.Collection)
		{
			ConstantsPackage cp=(ConstantsPackage)owner;
			int n=index;
			for(int i=0;i<cp.getSize();i++)
			{
				ClickerObjectInterface obj=cp.getElement(cp.getElementAt(i));
				if(showMe(obj))
				{
					// n counts down over visible elements only; e.g. index 1 over [text, image,
					// image] skips the text, meets the first image with n=1 and lowers it to 0,
					// then returns the second image.
					if(n<=0)return obj;
					n--;
				}
			}
			// An index past the last visible child gives null.
			return null;
		}
		else return null;
	}

	@Override
	public int getChildCount(Object parent)
	{
		ClickerObjectInterface owner=(ClickerObjectInterface)parent;
		if(owner.getTypeEnum()==ObjectTypeEnum.Collection)
		{
			ConstantsPackage cp=(ConstantsPackage)owner;
			int n=0;
			for(int i=0;i<cp.getSize();i++)
			{
				if(showMe(cp.getElement(cp.getElementAt(i))))n++;
			}
			return n;
		}
		else return 0;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child)
	{
		if((parent instanceof ConstantsPackage)==false)return -1;
		ConstantsPackage owner=(ConstantsPackage)parent;
		// The raw position is found by short name, then turned into a filtered index by counting
		// the visible siblings before it; a negative raw result is passed back unchanged.
		int raw=owner.indexOf(((ClickerObjectInterface)child).getShortName());
		if(raw<0)return raw;
		int n=0;
		for(int i=0;i<raw;i++)
		{
			if(showMe(owner.getElement(owner.getElementAt(i))))n++;
		}
		return n;
	}

	@Override
	public ConstantsPackage getRoot()
	{
		return constants.getRoot();
	}

	@Override
	public boolean isLeaf(Object node)
	{
		ClickerObjectInterface obj=(ClickerObjectInterface)node;
		// A collection is never a leaf, even when none of its children are visible, such as an
		// empty root.
		if(obj.getTypeEnum()!=ObjectTypeEnum.Collection)return true;
		return false;
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l)
	{
		
	}
	
	@Override
	public void valueForPathChanged(TreePath path, Object newValue)
	{

	}
}
