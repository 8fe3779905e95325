/*
 * Concatenates a queue of audio files and silences into one output file of a chosen type. Sources
 * and pause marks are queued in call order, then mergeAudios drains the queue, chaining the
 * streams into one SequenceAudioInputStream. The first readable file fixes the audio format, and
 * later files in another format are converted to it.
 */
package ktm.lordui.data.video.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class AudioMerger
{
	/**
	 * Holds String names, Files and Long pause targets in call order. mergeAudios empties it.
	 */
	private LinkedList<Object> playList;
	private File outputPath;
	private AudioFileFormat.Type outputType;

	public AudioMerger(File outputFilePath, AudioFileFormat.Type outputType)
	{
		this.outputPath = outputFilePath;
		this.outputType = outputType;
		this.playList = new LinkedList<Object>();
	}

	public void addSourceFile(String fileName)
	{
		this.playList.add(fileName);
	}

	public void addSourceFile(File file)
	{
		this.playList.add(file);
	}

	/**
	 * The value is an absolute position in milliseconds from the start of the output, not a length
	 * of silence.
	 */
	public void addPauseTo(long pauseEndMiliseconds)
	{
		this.playList.add(pauseEndMiliseconds);
	}

	public void mergeAudios()
	{
		try
		{
			AudioFormat audioFormat = null;
			SequenceAudioInputStream is = null;
			long leadingPause = 0; // a pause before any audio, put in once the first audio gives the format
			while (!playList.isEmpty())
			{
				Object obj = playList.removeFirst();
				AudioInputStream ais = null;
				if (obj instanceof String || obj instanceof File)
				{
					if (obj instanceof String)
					{
						obj = new File((String) obj);
					}
					try
					{
						ais = AudioSystem.getAudioInputStream((File) obj);
					}
					catch (Exception e)
					{
						// An unreadable source is skipped and merging goes on.
						e.printStackTrace();
						continue;
					}
					AudioFormat format = ais.getFormat();
					if (audioFormat == null)
					{
						audioFormat = format;
					}
					else
					{
						if (!audioFormat.matches(format))
						{
							ais = AudioSystem.getAudioInputStream(audioFormat, ais);
						}
					}
				}
				else if (obj instanceof Integer || obj instanceof Long)
				{
					// Silence fills only the gap up to the target. At 3000 ms and a target of
					// 5000, 2000 ms are added. A target of 2500 adds nothing.
					long length = is == null ? 0 : is.getMilisecondsLength();
					long startPos = obj instanceof Long ? (Long) obj : (Integer) obj;
					if (audioFormat == null)
						leadingPause = Math.max(leadingPause, startPos);
					else if (length < startPos)
						ais = PauseInputStream.getPause(audioFormat, startPos - length);
				}
				if (ais == null)
					continue;
				if (is == null)
				{
					is = new SequenceAudioInputStream(ais.getFormat());
					// A pause queued before any file waits here, since a silence needs the format
					// the first file gives.
					if (leadingPause > 0)
						is.addAudioInputStream(PauseInputStream.getPause(audioFormat, leadingPause));
				}
				is.addAudioInputStream(ais);
			}
			// If no source could be read, no output file is written.
			if (is == null)
				return;
			FileOutputStream fos = new FileOutputStream(outputPath);
			AudioSystem.write(is, outputType, fos);
			fos.flush();
			is.close();
			fos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
