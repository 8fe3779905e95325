package io;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SaveByteBufferToByteArray implements SaveByteBuffer
{
	private List<Byte> byteBuffers;

	public SaveByteBufferToByteArray()
	{
		byteBuffers = new LinkedList<>();
	}

	public byte[] toBytes()
	{
		byte[] bytes = new byte[byteBuffers.size()];

		Iterator<Byte> it = byteBuffers.iterator();
		for(int i=0; i < bytes.length; i++)
		{
			bytes[i] = it.next();
		}

		return bytes;
	}

	public static byte[] intToByteArray(int value) 
	{
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((value >>> offset) & 0xFF);
		}
		return b;
	}

	@Override
	public void saveInt(int number)
	{
		for (int i = 0; i < 4; i++)
		{
			int offset = (3 - i) * 8;
			byteBuffers.add((byte) ((number >>> offset) & 0xFF));
		}
	}

	@Override
	public void saveLong(long value)
	{
		for (int i = 0; i < 8; i++)
		{
			int offset = (7 - i) * 8;
			byteBuffers.add((byte) ((value >>> offset) & 0xFF));
		}
	}

	@Override
	public void saveFloat(float value) throws IOException
	{
		saveInt(Float.floatToIntBits(value));
	}

	@Override
	public void saveByte(byte[] bytes)
	{
		for(int i = 0; i < bytes.length; i++)
		{
			byteBuffers.add(bytes[i]);
		}
	}

	@Override
	public void saveChar(char znak)
	{
		byteBuffers.add((byte) (znak >> 8 & 0xFF));
		byteBuffers.add((byte) (znak >> 0 & 0xFF));
	}

	@Override
	public void saveString(String text)
	{
		byte[] bytes = text.getBytes();
		saveInt(bytes.length);
		saveByte(bytes);
	}

	@Override
	public void saveBool(boolean bool)
	{
		byteBuffers.add((byte) (bool ? 1 : 0));
	}

	@Override
	public void saveDouble(double valDouble) throws IOException
	{
		saveLong(Double.doubleToRawLongBits(valDouble));
	}

}
