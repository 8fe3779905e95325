/*
 * Captures audio from a sound input mixer on its own thread and writes it as WAVE data. Each
 * record overload opens and starts a TargetDataLine, wraps it in an AudioInputStream and then
 * starts the thread. run either streams straight into a file or buffers in memory for an
 * OutputStream. stopRecording closes the line, which ends the read in run, and then joins the
 * thread, so the caller blocks until the output is written.
 */
package ktm.lordui.data.video;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

public class AudioRecorder extends Thread
{
	private AudioInputStream stream;

	private File outputFile;

	private TargetDataLine targetLine;

	private boolean keepRecording;

	private OutputStream outputStream;

	public AudioRecorder()
	{
		super("AudioRecorder");
	}

	/**
	 * Uses the given mixer directly; if the line cannot be opened the error is printed and no
	 * thread is started.
	 */
	public void record(OutputStream output, AudioFormat format, Mixer.Info inputMixer)
	{
		outputStream = output;
		DataLine.Info info = new DataLine.Info(TargetDataLine.class, format, AudioSystem.NOT_SPECIFIED);
		Mixer m = AudioSystem.getMixer(inputMixer);
		try
		{
			targetLine = (TargetDataLine) m.getLine(info);
			targetLine.open(format);
			stream = new AudioInputStream(targetLine);
			targetLine.start();
			start();
		}
		catch (LineUnavailableException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Searches for a mixer whose name equals inputName and that supports a capture line in this
	 * format; the first one that opens is used and the search stops. If none matches, no thread is
	 * started.
	 */
	public void record(File output, AudioFormat format, String inputName)
	{
		outputFile = output;

		DataLine.Info info = new DataLine.Info(TargetDataLine.class, format, AudioSystem.NOT_SPECIFIED);
		Mixer.Info[] aInfos = AudioSystem.getMixerInfo();
		Line.Info recordInfo = new Line.Info(TargetDataLine.class);
		for (int i = 0; i < aInfos.length; i++)
		{
			Mixer m = AudioSystem.getMixer(aInfos[i]);
			if (m.isLineSupported(recordInfo) && aInfos[i].getName().equals(inputName) && m.isLineSupported(info))
				try
				{
					targetLine = (TargetDataLine) m.getLine(info);
					targetLine.open(format, AudioSystem.NOT_SPECIFIED);
					stream = new AudioInputStream(targetLine);
					targetLine.start();
					start();
					return;
				}
				catch (LineUnavailableException e)
				{
					e.printStackTrace();
				}
		}
	}

	@Override
	public void run()
	{
		if (outputFile != null)
			try
			{
				// AudioSystem.write blocks until the stream ends, which happens when stopRecording
				// closes the line.
				AudioSystem.write(stream, AudioFileFormat.Type.WAVE, outputFile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		else if (outputStream != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			try
			{
				keepRecording = true;
				// Reads 1024-byte chunks until stopRecording clears the flag or the stream reports
				// end of data.
				while (keepRecording)
				{
					int size = stream.read(buffer, 0, buffer.length);
					if (size < 0)
						break;
					baos.write(buffer, 0, size);
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
				// The frame length is the byte count divided by the frame size, e.g. 88200 bytes
				// of 16-bit stereo (4-byte frames) gives 22050 frames; a known length lets WAVE be
				// written to a plain stream.
				AudioInputStream ais = new AudioInputStream(bais, targetLine.getFormat(), bais.available() / targetLine.getFormat().getFrameSize());
				AudioSystem.write(ais, AudioFileFormat.Type.WAVE, outputStream);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
			throw new RuntimeException("Output not found");
	}

	/**
	 * Without an open line this only clears the flag and returns without joining.
	 */
	public void stopRecording()
	{
		keepRecording = false;
		if (targetLine != null)
		{
			targetLine.stop();
			targetLine.drain();
			targetLine.close();
			try
			{
				if (stream != null)
					stream.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			System.gc();
			try
			{
				// Waits for run to finish writing, so the output is complete when this returns.
				join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public OutputStream getOutputStream()
	{
		return outputStream;
	}
}
