/*
 * Records a movie from screen frames and captured audio, then merges them into one output file.
 * The constructor starts an ImagesToMovie encoder that writes frames from an
 * ImageContinuesInputStream into a temporary video beside the final file. Each startRecording
 * begins a new audio segment in its own temporary WAVE file, plus a new VideoRecordObject feeding
 * the same encoder, and stopRecording ends both. close stops everything and joins the audio
 * segments. Unless aborted, it merges audio and video into the final file, then deletes the
 * temporary files.
 */
package ktm.lordui.data.video;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.video.audio.AudioMerger;
import ktm.lordui.data.video.imgToMovie.ImageContinuesInputStream;
import ktm.lordui.data.video.imgToMovie.ImagesToMovie;
import ktm.lordui.data.video.imgToMovie.VideoRecordObject;
import ktm.lordui.data.video.merge.Merge;
import ktm.lordui.player.Player;

public class MovieRecordObject
{
	private List<File> audioTmpFiles;

	// tmp url of video (without audio)
	private String videoTmpURL;

	// tmp file of video (without audio)
	private File videoTmpFile;

	// output of audio/video (with audio)
	private File videoFinal;

	private VideoRecordObject videoRecord;

	private AudioRecorder audioRecord;

	private ImagesToMovie imageToMovie;

	private AudioFormat audioFormat;

	private ProcedureCallByReferenceElement imageProcessor;
	private AutoclickerData data;

	public MovieRecordObject(int width, int height, int frameRate, String movieOutput, AudioFormat format)
	{
		videoFinal = new File(movieOutput);
		audioFormat = format;
		try
		{
			// Temporary files go in the folder of the final output; if the URL conversion fails,
			// videoTmpURL stays null.
			videoTmpFile = createTemporaryFile("recordedVideo", ".mov");
			videoTmpURL = videoTmpFile.toURI().toURL().toString();
		}
		catch (MalformedURLException e)
		{
		}
		audioTmpFiles = new LinkedList<File>();

		ImageContinuesInputStream screenGrabber = new ImageContinuesInputStream(width, height, frameRate);
		imageToMovie = new ImagesToMovie(width, height, frameRate, screenGrabber, videoTmpURL);
		imageToMovie.start();
		videoRecord = null;
		videoRecord = null;
	}

	/**
	 * Appends a counter until the name is unused, e.g. audioTmp.wav, then audioTmp1.wav, then
	 * audioTmp2.wav; the file itself is not created here.
	 */
	private File createTemporaryFile(String name, String extension)
	{
		int i = 0;
		String base = new File(videoFinal.getAbsolutePath()).getParentFile().getAbsolutePath() +
				System.getProperty("file.separator");
		File f = new File(base + name + extension);
		while (f.exists())
			f = new File(base + name + ++i + extension);
		return f;
	}

	public void startRecording(String soundInputLineName, Rectangle area)
	{
		File audioTmp = createTemporaryFile("audioTmp", ".wav");
		audioTmpFiles.add(audioTmp);

		// A running segment is stopped first so only one audio recorder and one video recorder
		// feed the output at a time.
		if (audioRecord != null)
			audioRecord.stopRecording();
		audioRecord = new AudioRecorder();
		audioRecord.record(audioTmp, audioFormat, soundInputLineName);

		if (videoRecord != null)
			videoRecord.stopRecording();
		videoRecord = new VideoRecordObject(imageToMovie.getInputStream(), imageToMovie.getFrameRate());
		// When an image processor was registered, each segment gets its own Player and Memory
		// built from the stored data to run it.
		if (imageProcessor != null)
		{
			Player player = new Player(data, "ImageProcessorPlayer");
			Memory memory = new Memory(null, data.getProcedures(), data.getConstants(), player);
			videoRecord.addImageProcessor(imageProcessor, memory, player);
		}
		videoRecord.startRecording(area);
	}

	/**
	 * Frames are JPEG-encoded and queued on the encoder's input stream; a frame that fails to
	 * encode is dropped.
	 */
	public void addVideoFrame(BufferedImage image)
	{
		if (imageToMovie != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				ImageIO.write(image, "jpeg", baos);
			}
			catch (IOException e)
			{
				return;
			}
			byte[] data = baos.toByteArray();
			((ImageContinuesInputStream) imageToMovie.getInputStream()).addImage(data);
		}
	}

	/**
	 * Requires a prior startRecording; both recorders are null afterwards, so the next segment
	 * starts fresh.
	 */
	public void stopRecording()
	{
		audioRecord.stopRecording();
		audioRecord = null;
		videoRecord.stopRecording();
		videoRecord = null;
	}

	public void close(boolean abort)
	{
		if (videoRecord != null)
			videoRecord.stopRecording();
		if (audioRecord != null)
			audioRecord.stopRecording();

		// The encoder must finish writing the temporary video before it is merged.
		imageToMovie.stopAndWait();
		File audioMerged = null;
		if (!abort)
		{
			// Several segments are concatenated into a new file, which is also added to the list
			// so it gets deleted at the end; a single segment is used as it is.
			if (audioTmpFiles.size() > 1)
			{

				audioMerged = createTemporaryFile("audioMerged", ".wav");
				AudioMerger audioMerger = new AudioMerger(audioMerged, AudioFileFormat.Type.WAVE);
				for (int i = 0; i < audioTmpFiles.size(); i++)
					audioMerger.addSourceFile(audioTmpFiles.get(i));
				audioMerger.mergeAudios();
				audioTmpFiles.add(audioMerged);
			}
			else if (audioTmpFiles.size() == 1)
				audioMerged = audioTmpFiles.get(0);
		}
		List<String> sources = new LinkedList<String>();
		if (audioMerged != null && audioMerged.exists()) // no wav when no capture line matched the sound source
			try
			{
				sources.add(audioMerged.toURI().toURL().toString());
			}
			catch (MalformedURLException e1)
			{
				e1.printStackTrace();
			}
		// The video source is always added, after the audio source if there is one.
		sources.add(videoTmpURL);

		if (!abort)
			try
			{
				new Merge(videoFinal.toURI().toURL().toString(), sources).doMerge();
			}
			catch (MalformedURLException e1)
			{
				e1.printStackTrace();
			}
		System.gc();
		// Files that cannot be deleted now are scheduled for deletion when the JVM exits.
		for (int i = 0; i < audioTmpFiles.size(); i++)
			if (!audioTmpFiles.get(i).delete())
				audioTmpFiles.get(i).deleteOnExit();
		if (!videoTmpFile.delete())
			videoTmpFile.deleteOnExit();
	}

	public int getWidth()
	{
		return imageToMovie.getWidth();
	}

	public int getHeight()
	{
		return imageToMovie.getHeight();
	}

	/**
	 * Only stored here; it takes effect from the next startRecording.
	 */
	public void addImageProcessor(ProcedureCallByReferenceElement procedureCallByReferenceElement,
			AutoclickerData data)
	{
		imageProcessor = procedureCallByReferenceElement;
		this.data = data;
	}

}
