package io;

import java.io.IOException;

public interface SaveByteBuffer {
	void saveInt(int number) throws IOException;
	void saveString(String string) throws IOException;
	void saveBool(boolean bool) throws IOException;
	void saveFloat(float value) throws IOException;
	void saveByte(byte[] bytes) throws IOException;
	void saveLong(long value) throws IOException;
	void saveDouble(double value) throws IOException;
	void saveChar(char character) throws IOException;
	
}
