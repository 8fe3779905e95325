/*
 * Acts as an in-memory pipe that is both a SaveByteBuffer and an OpenByteBuffer. Each save call
 * queues its value boxed, and each read call takes the oldest value, waiting until a value
 * arrives. A writer thread and a reader thread can share one instance. Reads must follow the
 * writes in the same order and with the same types, because each read casts the next queued value.
 */
package ktm.lordui.io;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.lang.LangSupportEngine;

import elteMex.Version;

public class SBBtoOBBStream implements SaveByteBuffer, OpenByteBuffer{
	/**
	 * Queue in first-in, first-out order; it is only touched while holding this object's monitor.
	 */
	private List<Object> buffer;
	
	public SBBtoOBBStream() {
		buffer = new LinkedList<>();
	}
	
	private void addValue(Object value){
		synchronized (this) {
			buffer.add(value);
			// Wakes one thread that is waiting in getValue.
			notify();
		}
	}
	
	private Object getValue(){
		synchronized (this) {
			while(buffer.isEmpty())
				try {
					wait();
				} catch (InterruptedException e) {
					// On interrupt this returns null instead of a value.
					return null;
				}
			return buffer.remove(0);
		}
	}

	@Override
	public void saveBool(boolean bool) throws IOException {
		addValue(bool);
	}

	@Override
	public void saveByte(byte[] bytes) throws IOException {
		addValue(bytes);
	}

	@Override
	public void saveChar(char character) throws IOException {
		addValue(character);
	}

	@Override
	public void saveDouble(double valDouble) throws IOException {
		addValue(valDouble);
	}

	@Override
	public void saveFloat(float fl) throws IOException {
		addValue(fl);
	}

	@Override
	public void saveInt(int number) throws IOException {
		addValue(number);
	}

	@Override
	public void saveLong(long tick) throws IOException {
		addValue(tick);
	}

	@Override
	public void saveString(String string) throws IOException {
		addValue(string);
	}

	@Override
	public boolean readBool() throws IOException {
		// The cast needs a Boolean; if the next value was saved by another save method, a
		// ClassCastException is thrown.
		return (boolean) getValue();
	}

	@Override
	public byte readByte() throws IOException {
		return (byte) getValue();
	}

	@Override
	public void readByte(byte[] bytes) throws IOException {
		byte[] ret = (byte[]) getValue();
		// The queued array and the caller's array must have the same length; the contents are then
		// copied into the caller's array.
		if (ret.length!=bytes.length) throw new RuntimeException(LangSupportEngine.BYTE_ARRAY_SIZES_MISMATCH(bytes.length,ret.length));
		for (int i=0;i<bytes.length;i++){
			bytes[i]=ret[i];
		}
	}

	@Override
	public char readChar() throws IOException {
		return (char) getValue();
	}

	@Override
	public double readDouble() throws IOException {
		return (double) getValue();
	}

	@Override
	public float readFloat() throws IOException {
		return (float) getValue();
	}

	@Override
	public int readInt() throws IOException {
		return (int) getValue();
	}

	@Override
	public void readKontrola(String string) throws IOException {
		// Takes one queued value and throws it away; the argument is not compared with it.
		readString();
	}

	@Override
	public String readString() throws IOException {
		return (String) getValue();
	}

	@Override
	public long readLong() throws IOException {
		return (long) getValue();
	}

	@Override
	public Version fileVersion() {
		return AutoclickerData.fileVersion;
	}

	@Override
	public void close() throws IOException {
		
	}

	@Override
	public boolean eof() {
		// Always false, because a read waits for more data instead of reaching an end.
		return false;
	}
}
