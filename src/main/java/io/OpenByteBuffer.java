package io;

import java.io.IOException;

import elteMex.Version;

public interface OpenByteBuffer {

	Version fileVersion();
	int readInt() throws IOException;
	char readChar() throws IOException;
	boolean readBool()  throws IOException;
	String readString()  throws IOException;
	float readFloat()  throws IOException;
	void readByte(byte[] bytes)  throws IOException;
	long readLong()  throws IOException;
	/**
	 * zamyka bufor 
	 * dla plików zamyka kanał wejscia
	 * @throws IOException
	 */
	void close() throws IOException ;
	byte readByte() throws IOException ;
	void readKontrola(String string) throws IOException;
	double readDouble() throws IOException;
	boolean eof();

}
