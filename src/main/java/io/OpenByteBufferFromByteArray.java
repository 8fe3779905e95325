package io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import elteMex.Version;

public class OpenByteBufferFromByteArray implements OpenByteBuffer {

	private byte[] bytes;
	private int pos;
	private Version fileVersion;
	private int bytesPerChar;


	public OpenByteBufferFromByteArray(byte[] data, int bytesPerChar) {
		this.bytesPerChar = bytesPerChar;
		bytes = data;
		fileVersion = null;
		pos = 0;
	}

	@Deprecated
	public OpenByteBufferFromByteArray(byte[] data) {
		bytesPerChar = 1;
		this.bytes = data;
		fileVersion = null;
		pos = 0;
	}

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
			throw new RuntimeException("" + digits);
		}

	}

	public void setVersion(Version version) {
		this.fileVersion = version;
	}

	@Override
	public Version fileVersion() {
		return this.fileVersion;
	}

	public void initReading() {
		pos = 0;
	}

	public void init(InputStream inputStream) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		byte[] data = new byte[1024];
		int n = -1;
		bytes = new byte[0];
		while ((n = bis.read(data)) >= 0) {
			byte[] tmp = new byte[bytes.length + n];
			for (int i = 0; i < this.bytes.length; i++) {
				tmp[i] = this.bytes[i];
			}
			for (int i = 0; i < n; i++) {
				tmp[bytes.length + i] = data[i];
			}
			bytes = tmp;
		}
		fileVersion = null;
		pos = 0;
	}

	private byte next() {
		pos++;
		return bytes[pos - 1];
	}

	@Override
	public boolean readBool() {
		if (next() == 1)
			return true;
		else
			return false;
	}

	@Override
	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	@Override
	public int readInt() {
		return (0xff & next()) << 24 | (0xff & next()) << 16
				| (0xff & next()) << 8 | (0xff & next()) << 0;

	}

	@Override
	public long readLong() {
		return (long) (0xff & next()) << 56 | (long) (0xff & next()) << 48
				| (long) (0xff & next()) << 40 | (long) (0xff & next()) << 32
				| (long) (0xff & next()) << 24 | (long) (0xff & next()) << 16
				| (long) (0xff & next()) << 8 | (long) (0xff & next()) << 0;
	}

	@Override
	public void readByte(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = next();
		}
	}

	@Override
	public byte readByte() {
		return next();
	}

	@Override
	public float readFloat() {
		return Float.intBitsToFloat(readInt());
	}

	@Override
	public char readChar() {
		return (char) ((0xff & next()) << 8 | (0xff & next()) << 0);
	}

	@Override
	public String readString() {
		int n = readInt();
		byte[] bytes = new byte[this.bytesPerChar * n];
		readByte(bytes);
		if (this.bytesPerChar == 1) {
			return new String(bytes);
		} else {
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			bb.rewind();
			String s = "";
			for (int i = 0; i < n; i++) {
				s += bb.getChar();
			}
			return s;
		}
	}

	@Override
	public void readKontrola(String string) throws IOException {
		if (readString().compareTo(string) != 0)
			throw new IOException(string);
	}

	@Override
	public void close() {
	}

	@Override
	public boolean eof() {
		if (pos >= bytes.length) {
			return true;
		} else {
			return false;
		}
	}

}
