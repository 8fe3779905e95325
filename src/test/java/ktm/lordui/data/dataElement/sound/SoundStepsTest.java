package ktm.lordui.data.dataElement.sound;

import static ktm.lordui.data.dataElement.StepProject.global;
import static ktm.lordui.data.dataElement.StepProject.setGlobal;
import static ktm.lordui.data.dataElement.StepProject.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.StepProject;
import ktm.lordui.data.dataElement.javaObjectsSupport.CallMethodElement;

/**
 * Plays a WAV and an MP3 file (real time, on the sound server that .ci/run starts), waits with the monitor step
 * for a short sound played by the old play step to end, then stops the long ones with the stop step.
 */
class SoundStepsTest {
	@TempDir
	Path dir;

	@Test
	void playsMonitorsAndStopsSounds() throws Exception {
		File wav = tone(dir.resolve("long.wav"), 4), shortWav = tone(dir.resolve("short.wav"), 0.5);
		File mp3 = dir.resolve("tone.mp3").toFile();
		try (InputStream in = getClass().getResourceAsStream("tone.mp3")) {
			Files.copy(in, mp3.toPath());
		}
		StepProject project = new StepProject();
		project.procedure("Main",
				play(new StartSoundPlayElement(), StartSoundPlayElement.SOURCE_OTHER_URL, wav, "wavPlayer"),
				play(new StartSoundPlayElement(), StartSoundPlayElement.SOURCE_MP3_URL, mp3, "mp3Player"),
				play(new DeprecatedSoundPlayerElement(), StartSoundPlayElement.SOURCE_OTHER_URL, shortWav, "shortPlayer"),
				with(new SoundMonitor(), "\"shortPlayer\""), setGlobal("shortEnded", "true"),
				with(new CallMethodElement(), "\"isPlaying\"", "[]", "wavPlayer", "\"w\""),
				with(new CallMethodElement(), "\"isPlaying\"", "[]", "mp3Player", "\"m\""), setGlobal("longPlaying", "w && m"),
				with(new SoundPlayerStopper(), "\"wavPlayer\""), with(new SoundPlayerStopper(), "\"mp3Player\""),
				with(new SoundMonitor(), "\"wavPlayer\""), with(new SoundMonitor(), "\"mp3Player\""));
		long start = System.currentTimeMillis();
		AutoclickerData ran = project.run(dir, "Main", 10000);
		long took = System.currentTimeMillis() - start;

		MusicPlayer wavPlayer = (MusicPlayer) global(ran, "wavPlayer"), mp3Player = (MusicPlayer) global(ran, "mp3Player");
		assertEquals(true, global(ran, "shortEnded"));
		assertEquals(true, global(ran, "longPlaying"));
		assertFalse(((MusicPlayer) global(ran, "shortPlayer")).isPlaying());
		assertFalse(wavPlayer.isPlaying() || mp3Player.isPlaying());
		assertTrue(took >= 500 && took < 3500, "the short sound is waited for, the long ones are stopped: " + took + " ms");
	}

	private static StartSoundPlayElement play(StartSoundPlayElement step, int source, File file, String player) {
		step.setSourceType(source);
		step.setValue(StartSoundPlayElement.FIELD_FILE_URL, "\"" + file.getAbsolutePath() + "\"");
		step.setValue(StartSoundPlayElement.FIELD_PLAYER_NAME, "\"" + player + "\"");
		step.setValue(StartSoundPlayElement.FIELD_PLAYER_IS_GLOBAL, true);
		return step;
	}

	/** Writes a 440 Hz tone of the given length as a 16 kHz mono WAV. */
	private static File tone(Path path, double seconds) throws Exception {
		AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
		byte[] pcm = new byte[(int) (16000 * seconds) * 2];
		for (int i = 0; i < pcm.length / 2; i++) {
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2), AudioFileFormat.Type.WAVE,
				path.toFile());
		return path.toFile();
	}
}
