/*
 * Holds raw sound-file bytes with their format and maps file names or strings to the supported
 * formats.
 */
package ktm.lordui.data.objects;

import java.io.File;

public class SoundObject {

	/**
	 * Uzywane typy plików dźwiękowych
	 */
	public static enum Extension {
		mp3, aifc, aiff, au, snd, wav;
		/**
		 * Takes the text after the last dot of the absolute path and matches it
		 * case-insensitively, accepting wave as wav. For example, /a/song.MP3 gives mp3, and a
		 * path without a dot gives null.
		 */
		public static Extension fromFile(File file) {
			String path = file.getAbsolutePath();
			if (path.contains(".") == false) {
				return null;
			}
			String extStr = path.substring(path.lastIndexOf(".")+1);
			Extension[] values = Extension.values();
			for (int i = 0; i < values.length; i++) {
				if (values[i].name().equals(extStr.toLowerCase())) {
					return values[i];
				}
			}
			if (extStr.toLowerCase().equals("wave")) {
				return wav;
			}
			return null;
		}
		/**
		 * Unlike fromFile, this match is exact and case-sensitive.
		 */
		public static Extension getExtension(String extString) {
			Extension[] values = Extension.values();
			for (int i = 0; i < values.length; i++) {
				if (values[i].name().equals(extString)) {
					return values[i];
				}
			}
			return null;
		}
	};

	private byte[] stream;
	private Extension extension;

	public SoundObject(byte[] stream, Extension extension) {
		this.stream = stream;
		this.extension = extension;
	}

	public Extension getExtension() {
		if (extension==null)
			return Extension.mp3;
		return extension;
	}

	public void setExtension(Extension extension) {
		this.extension = extension;
	}

	public byte[] getStream() {
		return stream;
	}

	public void setStream(byte[] stream) {
		this.stream = stream;
	}	

	/**
	 * Copies the bytes so the copy can be changed independently; the extension value is shared.
	 */
	public SoundObject copy() {
		byte[] cp = new byte[stream.length];
		for (int i = 0; i < cp.length; i++) {
			cp[i] = stream[i];
		}
		return new SoundObject(cp, extension);
	}

}
