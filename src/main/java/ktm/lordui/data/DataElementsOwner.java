/*
 * Contract for a container of DataElements kept in index order. It also gives a separate count of
 * and indexed access to declarative elements, plus a flag saying whether the user may edit the
 * elements.
 */
package ktm.lordui.data;

import ktm.lordui.data.dataElement.generic.DataElement;

public interface DataElementsOwner
	{
	public void addElement( DataElement de );
	public void insertElement( int n, DataElement de );
	public void removeElement( int n );
	public int elementsCount();
	public int declarativeElementsCount();
	public DataElement getElement( int n );
	public Object getDeclarativeElement(int n);
	public int indexOf( DataElement de );
	public boolean userMayEditElements();
	public void removeElement(DataElement de);
	}
