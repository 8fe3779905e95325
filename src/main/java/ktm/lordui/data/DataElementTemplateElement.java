/*
 * Serves as a palette entry that stores one whole data element as serialized bytes rather than as
 * a live object. The base class writes and reads its own fields first in save and open, and then
 * this class writes a length-prefixed byte array after them. Each call to createDataElement
 * decodes those bytes into a new, independent element. The copy constructor and duplicate give the
 * new entry the same byte array object as the source, not a copy of it.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.OpenByteBufferFromByteArray;
import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.io.OpenByteBufferLordui;

public class DataElementTemplateElement extends	AbstractDataElementPalletElement
	{
	private static final long serialVersionUID = 5989995937700819348L;

	/**
	 * The first int in these bytes is the DataElementType id, and the remaining bytes are whatever
	 * that type's open reads.
	 */
	private byte [] templateData;

	//--------------------------------------------------------------------------------------------
	public DataElementTemplateElement( byte [] data, String name )
		{
		super( name, new String[0] );
		this.templateData = data;
		}

	//--------------------------------------------------------------------------------------------
	public DataElementTemplateElement( DataElementTemplateElement source )
		{
		super( source.getName(), new String[0] );
		this.templateData = source.templateData;
		}

	//--------------------------------------------------------------------------------------------
	@Override
	public boolean isMenu()
		{
		return false;
		}

	//--------------------------------------------------------------------------------------------
	@Override
	public void save( SaveByteBuffer sbb ) throws IOException
		{
		super.save( sbb );
		// The length goes before the bytes so that open can size its array, and open must read in
		// this same order.
		sbb.saveInt( this.templateData.length );
		sbb.saveByte( this.templateData );
		}

	//--------------------------------------------------------------------------------------------
	@Override
	public void open( OpenByteBuffer obb ) throws IOException
		{
		super.open( obb );
		int n = obb.readInt();
		this.templateData = new byte[ n ];
		obb.readByte( this.templateData );
		}

	//--------------------------------------------------------------------------------------------
	@Override
	public DataElement createDataElement( AutoclickerData data )
		{
		OpenByteBufferFromByteArray obbInner = new OpenByteBufferFromByteArray( this.templateData, 1 );
		obbInner.initReading();
		// The template is read as the current file version, so the bytes must match the format
		// that the current code writes.
		obbInner.setVersion( AutoclickerData.fileVersion );
		OpenByteBufferLordui obb = new OpenByteBufferLordui( obbInner, data );
		try
			{
			// The leading int selects the type, createInstance builds an empty element of that
			// type, and that element then reads its own fields from the rest of the buffer.
			DataElementType type = DataElementType.getFromInt( obb.readInt() );
			DataElement de = type.createInstance( data );
			de.open( obb );
			obbInner.close();
			return de;
			}
		catch (IOException e)
			{
			// An IOException is printed rather than thrown, and the method returns null in that
			// case, so callers must handle a null result.
			e.printStackTrace();
			}
		return null;
		}

	//--------------------------------------------------------------------------------------------
	@Override
	public DataElementTemplateElement duplicate()
		{
		return new DataElementTemplateElement( this );
		}

	//--------------------------------------------------------------------------------------------
	@Override
	public boolean isProducerOf( DataElement de )
		{
		return false;
		}

	//--------------------------------------------------------------------------------------------
	@Override
	public int getPalletMenuType()
		{
		return 4;
		}

	//--------------------------------------------------------------------------------------------
	@Override
	public boolean equals( Object obj )
		{
		// Two entries are equal only if their templates have the same length and the same bytes,
		// and the base class also agrees; for example {1,2} and {1,3} differ at index 1.
		if ( !(obj instanceof DataElementTemplateElement) )
			return false;
		DataElementTemplateElement element = (DataElementTemplateElement)obj;
		if ( element.templateData.length != this.templateData.length )
			return false;
		for ( int i=0; i<this.templateData.length; ++i )
			if ( this.templateData[i] != element.templateData[i] )
				return false;
		return super.equals( obj );
		}

	/**
	 * A template entry has no children, so both sub-element lookups return null and the count is
	 * 0.
	 */
	@Override
	public AbstractDataElementPalletElement getSubElement(int paletteElementID, String sortby) {
		return null;
	}

	@Override
	public int getSubElementsCount(String sortby) {
		return 0;
	}



	@Override
	public AbstractDataElementPalletElement getSubelement(String caption) {
		return null;
	}
	}
