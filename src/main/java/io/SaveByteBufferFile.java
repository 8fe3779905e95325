package io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class SaveByteBufferFile implements SaveByteBuffer {

	private FileChannel writeChannel = null;
	
	public SaveByteBufferFile() {
	}
	
	public void init(FileChannel writeChannel)  {
		this.writeChannel = writeChannel; 
	}
	
	public void init(File file) throws FileNotFoundException
	{
		writeChannel = new FileOutputStream(file).getChannel();
	}
	
	public void close() throws IOException {
		writeChannel.force(true);
		writeChannel.close();
	}
	@Override
	public void saveInt(int number) throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.putInt(number);
		bb.rewind();
		writeChannel.write(bb);
	}
	@Override
	public void saveChar(char character) throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.putChar(character);
		bb.rewind();
		writeChannel.write(bb);
	}
	@Override
	public void saveLong(long tick) throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.putLong(tick);
		bb.rewind();
		writeChannel.write(bb);
	}
	@Override
	public void saveString(String string) throws IOException {
		saveInt(string.length());
		ByteBuffer buf = ByteBuffer.allocate(2*string.length());
		buf.asCharBuffer().put(string);
		writeChannel.write(buf);
	}
	@Override
	public void saveBool(boolean bool) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(1);
		buf.put(bool ? (byte)1 : (byte) 0);
		buf.rewind();
		writeChannel.write(buf);
	}
	@Override
	public void saveFloat(float fl) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.putFloat(fl);
		buf.rewind();
		writeChannel.write(buf);
	}
	@Override
	public void saveByte(byte[] bytes) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(bytes.length);
		buf.put(bytes);
		buf.rewind();
		writeChannel.write(buf);
	}
	@Override
	public void saveDouble(double valDouble) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(8);
		buf.putDouble(valDouble);
		buf.rewind();
		writeChannel.write(buf);
	}
	
	public void saveByte(byte byteVal) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(1);
		buf.put(byteVal);
		buf.rewind();
		writeChannel.write(buf);
	}

}
