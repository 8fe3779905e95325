/*
 * Contract for objects that write themselves to a byte buffer, read themselves back from a Lordui
 * buffer, and copy their state into another object.
 */
package ktm.lordui.data;

import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.io.OpenByteBufferLordui;

public interface IOOBject
	{
	public void save( SaveByteBuffer sbb ) throws IOException;
	public void load( OpenByteBufferLordui obb ) throws IOException;
	public void copyTo( IOOBject destination );
	}
