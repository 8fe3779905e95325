package ktm.lordui.data.objects;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.jl.player.advanced.AdvancedPlayer;

import ktm.lordui.data.dataElement.sound.MusicPlayer;

/**
 * Plays wav, au, snd, aiff and aifc sounds through javax.sound. Data that javax.sound
 * does not recognise is played as mp3 through JLayer.
 */
public class MusicPlayerOtherFormat implements MusicPlayer {

	private byte[] stream;
	private boolean playing;
	private boolean stopped;
	private SourceDataLine line;
	private AdvancedPlayer mp3;

	public MusicPlayerOtherFormat(byte[] stream) {
		this.stream = stream;
	}

	public void playSound() {
		synchronized (this) {
			if (playing)
				return;
			playing = true;
			stopped = false;
		}
		Thread t = new Thread("SoundPlayer") {
			@Override
			public void run() {
				try {
					play();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ended();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void play() throws Exception {
		AudioInputStream in;
		try {
			in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(stream));
		} catch (UnsupportedAudioFileException e) {
			playMP3();
			return;
		}
		AudioFormat format = in.getFormat();
		if (format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED && format.getEncoding() != AudioFormat.Encoding.PCM_UNSIGNED) {
			format = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
			in = AudioSystem.getAudioInputStream(format, in);
		}
		SourceDataLine l = AudioSystem.getSourceDataLine(format);
		l.open(format);
		synchronized (this) {
			if (stopped) {
				l.close();
				return;
			}
			line = l;
		}
		l.start();
		int frame = Math.max(1, format.getFrameSize());
		byte[] buf = new byte[frame * 4096];
		int n;
		while (!isStopped() && (n = in.read(buf)) > 0)
			l.write(buf, 0, n);
		if (!isStopped())
			l.drain();
		l.stop();
		l.close();
		in.close();
	}

	private void playMP3() throws Exception {
		AdvancedPlayer p = new AdvancedPlayer(new ByteArrayInputStream(stream));
		synchronized (this) {
			if (stopped) {
				p.close();
				return;
			}
			mp3 = p;
		}
		p.play();
	}

	private synchronized boolean isStopped() {
		return stopped;
	}

	private synchronized void ended() {
		playing = false;
		line = null;
		mp3 = null;
		notifyAll();
	}

	@Override
	public synchronized void waitUntilEnd() {
		while (playing) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	@Override
	public synchronized void stopPlaying() {
		if (!playing)
			return;
		stopped = true;
		if (line != null) {
			line.stop();
			line.flush();
		}
		if (mp3 != null)
			mp3.close();
	}

	@Override
	public synchronized boolean isPlaying() {
		return playing;
	}

}
