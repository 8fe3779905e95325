package ktm.lordui.data.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.video.audio.AudioMerger;

/** Records 16-bit sound into memory as the record-sound dialog does, and merges recorded pieces as a movie does. */
class AudioRecorderTest {
	@TempDir
	Path dir;

	@Test
	void recordsIntoAStreamUntilStopped() throws Exception {
		AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AudioRecorder recorder = new AudioRecorder();
		recorder.record(out, format, captureMixer(format));
		Thread.sleep(3000); // the capture line can take a second or two to deliver
		recorder.stopRecording();
		AudioInputStream wav = AudioSystem.getAudioInputStream(new ByteArrayInputStream(out.toByteArray()));
		byte[] data = wav.readAllBytes();
		assertTrue(data.length > 0, "recorded sound");
		assertEquals(data.length / 2, wav.getFrameLength(), "frames in the header");
	}

	private static Mixer.Info captureMixer(AudioFormat format) {
		for (Mixer.Info info : AudioSystem.getMixerInfo())
			if (AudioSystem.getMixer(info).isLineSupported(new DataLine.Info(TargetDataLine.class, format)))
				return info;
		throw new AssertionError("no capture line");
	}

	/** A piece whose capture line was missing has no file; the others are still merged, after a leading pause too. */
	@Test
	void mergesAroundAMissingPiece() throws Exception {
		AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
		File piece = dir.resolve("piece.wav").toFile(), merged = dir.resolve("merged.wav").toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[3200]), format, 1600), AudioFileFormat.Type.WAVE, piece);
		AudioMerger merger = new AudioMerger(merged, AudioFileFormat.Type.WAVE);
		merger.addSourceFile(dir.resolve("missing.wav").toFile());
		merger.addSourceFile(piece);
		merger.addSourceFile(dir.resolve("missing2.wav").toFile());
		merger.mergeAudios();
		assertEquals(1600, AudioSystem.getAudioInputStream(merged).getFrameLength());

		File none = dir.resolve("none.wav").toFile();
		merger = new AudioMerger(none, AudioFileFormat.Type.WAVE);
		merger.addSourceFile(dir.resolve("missing.wav").toFile());
		merger.addSourceFile(dir.resolve("missing2.wav").toFile());
		merger.mergeAudios();
		assertFalse(none.exists(), "no sound, no file");

		File paused = dir.resolve("paused.wav").toFile();
		merger = new AudioMerger(paused, AudioFileFormat.Type.WAVE);
		merger.addPauseTo(500); // a pause before the first piece is kept as silence at the start
		merger.addSourceFile(piece);
		merger.mergeAudios();
		AudioInputStream wav = AudioSystem.getAudioInputStream(paused);
		assertEquals(8000 + 1600, wav.getFrameLength(), "500 ms of pause and the piece");
		assertEquals(2 * (8000 + 1600), wav.readAllBytes().length);
	}
}
