package ktm.lordui.data.dataElement.media;

import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;

/** Records two seconds of a red screen area with sound into a QuickTime movie, then checks the movie's frames. */
class VideoStepsTest {
	@TempDir
	Path dir;

	@Test
	void recordsTheScreenIntoAMovie() throws Exception {
		assertRedFrames(record(null));
	}

	/** With no capture line of that name no sound is recorded, and the movie is still written. */
	@Test
	void recordsWithoutASoundLine() throws Exception {
		assertRedFrames(record("\"no such line\""));
	}

	private File record(String soundSource) throws Exception {
		JWindow red = new JWindow();
		SwingUtilities.invokeAndWait(() -> {
			red.getContentPane().setBackground(Color.RED);
			red.setBounds(100, 100, 160, 120);
			red.setVisible(true);
		});
		try {
			File movie = dir.resolve("movie.mov").toFile();
			StepProject project = new StepProject();
			StartRecordingVideoDataElement start = with(new StartRecordingVideoDataElement(project.data), "\"video\"");
			start.setValue(StartRecordingVideoDataElement.FIELD_RECORD_AREA, "(100, 100)");
			if (soundSource != null)
				start.setValue(StartRecordingVideoDataElement.FIELD_SOUND_SOURCE, soundSource);
			project.procedure("Main",
					with(new InitVideoDataElement(), "\"video\"", false, "(160, 120)", "5", "\"" + movie.getAbsolutePath() + "\""),
					start, new SleepElement(2000),
					with(new StopRecordingVideoDataElement(), "\"video\""),
					with(new CloseVideoDataElement(), "\"video\""));
			project.run(dir, "Main", 20000);
			return movie;
		} finally {
			SwingUtilities.invokeAndWait(red::dispose);
		}
	}

	private static void assertRedFrames(File movie) throws Exception {
		BufferedImage frame = firstJpeg(Files.readAllBytes(movie.toPath()));
		assertTrue(frame != null && frame.getWidth() == 160 && frame.getHeight() == 120, "a frame of the area");
		Color c = new Color(frame.getRGB(20, 100));
		assertTrue(c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60, "the red window: " + c);
	}

	/** Decodes the first JPEG frame found in the movie data. */
	private static BufferedImage firstJpeg(byte[] b) throws Exception {
		for (int i = 0; i + 3 < b.length; i++)
			if ((b[i] & 0xff) == 0xff && (b[i + 1] & 0xff) == 0xd8 && (b[i + 2] & 0xff) == 0xff)
				return ImageIO.read(new ByteArrayInputStream(b, i, b.length - i));
		return null;
	}
}
