/*
 * An AudioInputStream that yields a fixed number of silence bytes and then end of stream, used to
 * insert gaps between merged audio.
 */
package ktm.lordui.data.video.audio;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

public class PauseInputStream extends AudioInputStream
{
	private long bytesRead;
	private long bytesLength;

	public PauseInputStream(AudioFormat format, long bytesLength)
	{
		super(new ByteArrayInputStream(new byte[0]), format, bytesLength);
		this.bytesLength = bytesLength;
		bytesRead = 0;
	}

	public static PauseInputStream getPause(AudioFormat format, long milisecondLength)
	{
		// The byte count is frameSize × frameRate × ms / 1000, e.g. 4-byte frames at 44100 Hz for
		// 500 ms gives 88200 bytes.
		return new PauseInputStream(format, (long) (format.getFrameSize() * format.getFrameRate() * milisecondLength / 1000f));
	}

	@Override
	public long getFrameLength()
	{
		return bytesLength / getFormat().getFrameSize();
	}

	@Override
	public int read() throws IOException
	{
		if (bytesLength <= bytesRead) return -1;
		++bytesRead;
		return silence() & 0xFF;
	}

	private byte silence()
	{
		// Unsigned PCM is silent at the midpoint 0x80; other encodings use zero.
		return AudioFormat.Encoding.PCM_UNSIGNED.equals(getFormat().getEncoding()) ? (byte) -0x80 : 0;
	}

	@Override
	public int read(byte abData[], int nOffset, int nLength) throws IOException
	{
		if (bytesLength <= bytesRead) return -1;
		// Fills no more than the bytes remaining, so the last read may be short.
		long n = Math.min(bytesRead + nLength, bytesLength);
		int delta = (int) (n - bytesRead);
		byte s = silence();
		for (int i = 0; i < delta; i++)
			abData[i + nOffset] = s;
		bytesRead = n;
		return delta;
	}
}
