/*
 * Plays a queue of AudioInputStreams back to back as one stream in a single format. Added streams
 * are converted to that format, and reads go to the head of the queue. When the head ends it moves
 * to the used list and reading continues with the next stream. close closes the streams in both
 * lists.
 */
package ktm.lordui.data.video.audio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class SequenceAudioInputStream extends AudioInputStream
{

	private LinkedList<AudioInputStream> inputStreams;

	private LinkedList<AudioInputStream> usedStreams;

	private long bytesRead;

	public SequenceAudioInputStream(AudioFormat audioFormat)
	{
		// The empty source and unspecified length are replaced by the overridden read methods and
		// getFrameLength.
		super(new ByteArrayInputStream(new byte[0]), audioFormat, AudioSystem.NOT_SPECIFIED);
		usedStreams = new LinkedList<AudioInputStream>();
		inputStreams = new LinkedList<AudioInputStream>();
	}

	public long getMilisecondsLength()
	{
		long length = 0;
		for (AudioInputStream is : inputStreams)
			length += 1000l * is.getFrameLength() / is.getFormat().getFrameRate();
		return length;
	}

	public long getMilisecondsRead()
	{
		// Converts the bytes passed through the array read to milliseconds; single-byte reads are
		// not counted in bytesRead.
		return bytesRead * 1000l / (long) (getFormat().getFrameSize() * getFormat().getFrameRate());
	}

	public boolean addAudioInputStream(AudioInputStream audioStream)
	{
		AudioInputStream streamToAdd = audioStream;
		if (!getFormat().matches(streamToAdd.getFormat()))
			streamToAdd = javax.sound.sampled.AudioSystem.getAudioInputStream(getFormat(), streamToAdd);
		inputStreams.add(streamToAdd);
		return true;
	}

	private AudioInputStream getCurrentStream()
	{
		// Throws NoSuchElementException on an empty queue, so reads need at least one added
		// stream.
		return inputStreams.getFirst();
	}

	/**
	 * Moves the current stream to the used ones.
	 *
	 * @return whether any stream is left to read
	 */
	private boolean advanceStream()
	{
		usedStreams.add(inputStreams.removeFirst());
		return !inputStreams.isEmpty();
	}

	@Override
	public long getFrameLength()
	{
		long length = 0;
		Iterator<AudioInputStream> streamIterator = inputStreams.iterator();
		while (streamIterator.hasNext())
		{
			AudioInputStream stream = streamIterator.next();
			long lLength = stream.getFrameLength();
			// One stream of unknown length makes the total unknown, so this throws instead of
			// returning a partial sum.
			if (lLength == AudioSystem.NOT_SPECIFIED)
			{
				throw new RuntimeException("Length of output now known - are input wav files in same format?");
			}
			length += lLength;
		}
		return length;
	}

	@Override
	public int read()
		throws IOException
	{
		AudioInputStream stream = getCurrentStream();
		int nByte = stream.read();
		if (nByte == -1)
		{
			boolean isAnyStreamLeft = advanceStream();
			if (isAnyStreamLeft)
			{
				// Recurses into the next stream so an exhausted one is passed over without
				// returning end of data early.
				return read();
			}
			else
			{
				return -1;
			}
		}
		framePos++;
		return nByte;
	}

	@Override
	public int read(byte[] abData, int nOffset, int nLength)
		throws IOException
	{
		AudioInputStream stream = getCurrentStream();
		int read = stream.read(abData, nOffset, nLength);
		if (read == -1)
		{
			boolean isAnyStreamLeft = advanceStream();
			if (isAnyStreamLeft)
			{
				// Same as the single-byte read: the call goes on to the next stream until one
				// yields data or none is left.
				return read(abData, nOffset, nLength);
			}
			else
			{
				return -1;
			}
		}
		bytesRead += read;
		return read;
	}

	@Override
	public long skip(long lLength)
		throws IOException
	{
		throw new IOException("Not implemented");
	}

	@Override
	public int available()
		throws IOException
	{
		return getCurrentStream().available();
	}

	@Override
	public void close()
		throws IOException
	{
		for (AudioInputStream stream : usedStreams)
			stream.close();
		for (AudioInputStream stream : inputStreams)
			stream.close();
		System.gc();
	}

	@Override
	public void mark(int nReadLimit)
	{
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void reset()
		throws IOException
	{
		throw new IOException("Not implemented");
	}

	@Override
	public boolean markSupported()
	{
		return false;
	}
}
