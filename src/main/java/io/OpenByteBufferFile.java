package io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import elteMex.Version;

public class OpenByteBufferFile implements OpenByteBuffer{
	private FileChannel readChannel = null;


	private Version fileVersion;

	public void readVersion(OpenByteBuffer obb, int digits) throws IOException {
		int d1 = 0, d2 = 0, d3 = 0;
		d1 = obb.readInt();
		if (digits > 1)
			d2 = obb.readInt();
		if (digits > 2)
			d3 = obb.readInt();
		switch (digits) {
		case 1:
			fileVersion = new Version(d1);
			break;
		case 2:
			fileVersion = new Version(d1, d2);
			break;
		case 3:
			fileVersion = new Version(d1, d2, d3);
			break;
		default:
			throw new RuntimeException(""+digits);
		}

	}

	@Override
	public Version fileVersion() {
		return fileVersion;
	}



	@Override
	public void close() throws IOException {
		if (readChannel != null) {
			readChannel.close();
			readChannel = null;
		} else {
			throw new IOException("channel not opened");
		}
	}

	public void init(FileChannel readChannel) {
		this.readChannel = readChannel;
	}

	public void init(File file) throws FileNotFoundException {
		readChannel = new FileInputStream(file).getChannel();
	}

	public boolean eof() {
		try {
			if (readChannel.position() >= readChannel.size())
				return true;
			else
				return false;
		} catch (IOException e) {
			return true;
		}
	}


	@Override
	public boolean readBool() throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(1);
		readChannel.read(bb);
		bb.rewind();
		if (bb.get() == 1)
			return true;
		else
			return false;
	}

	@Override
	public int readInt() throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(4);
		readChannel.read(bb);
		bb.rewind();
		return bb.getInt();
	}

	@Override
	public char readChar() throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(2);
		readChannel.read(bb);
		bb.rewind();
		return bb.getChar();
	}

	@Override
	public float readFloat() throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(4);
		readChannel.read(bb);
		bb.rewind();
		return bb.getFloat();
	}

	@Override
	public long readLong() throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(8);
		readChannel.read(bb);
		bb.rewind();
		return bb.getLong();
	}

	@Override
	public void readByte(byte[] bytes) throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(bytes.length);
		readChannel.read(bb);
		byte[] b2 = bb.array();
		for (int i = 0; i < b2.length; i++) {
			bytes[i] = b2[i];
		}
	}

	@Override
	public byte readByte() throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(1);
		readChannel.read(bb);
		bb.rewind();
		return bb.get();
	}

	@Override
	public double readDouble() throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(8);
		readChannel.read(bb);
		bb.rewind();
		return bb.getDouble();
	}

	@Override
	public String readString() throws IOException {
		int n = readInt();
		if (n > 10000)
			throw new IOException("Zly format pliku - za dlugi napis");
		ByteBuffer bb = ByteBuffer.allocate(2 * n);
		readChannel.read(bb);
		bb.rewind();
		String s = "";
		for (int i = 0; i < n; i++) {
			s += bb.getChar();
		}
		return s;
	}

	@Override
	public void readKontrola(String string) throws IOException {
		if (readString().compareTo(string) != 0)
			throw new IOException(string);
	}

}
