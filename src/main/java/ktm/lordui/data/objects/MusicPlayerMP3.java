/*
 * Plays MP3 data on a background thread and tracks each playback with a fresh monitor object.
 * grajMelodie installs the player and a new monitor under the instance lock, and the thread calls
 * ended with that monitor when play returns or throws. waitUntilEnd, isPlaying and stopPlaying all
 * read the current monitor.
 */
package ktm.lordui.data.objects;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.advanced.AdvancedPlayer;
import javazoom.jl.player.advanced.PlaybackListener;

import ktm.lordui.data.dataElement.sound.MusicPlayer;

public class MusicPlayerMP3 extends ClickerObject implements MusicPlayer {

	private AdvancedPlayer mp3;
	
	/**
	 * Null while idle and replaced on every start, so ended clears it only if no newer playback
	 * has taken over.
	 */
	private volatile Object monitor;
	
	public MusicPlayerMP3() {
		super(ObjectTypeEnum.MusicPlayer,null, "");
	}

	public void grajMelodie(byte[] stream) throws LineUnavailableException,
			UnsupportedAudioFileException, IOException {
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(stream);
			grajMelodie(is);
		} catch (JavaLayerException e) {
			throw new IOException(e);
		}
	}
	
	public void grajMelodie(InputStream inputStream) throws LineUnavailableException,
			UnsupportedAudioFileException, IOException, JavaLayerException {
			final AdvancedPlayer player = new AdvancedPlayer(inputStream);
			player.setPlayBackListener(new PlaybackListener() {});
			final Object own;
			synchronized (this) {
				mp3 = player;
				starting();
				own = monitor;
			}
			new Thread() {
				@Override
				public void run() {
					try {
						player.play();
					} catch (JavaLayerException e) {
						e.printStackTrace();
					} finally {
						ended(own);
					};
				}
			}.start();
	}

	/**
	 * Returns at once when idle; otherwise it waits until monitor no longer refers to the snapshot
	 * taken here. An interrupt is printed and ends the wait.
	 */
	@Override
	public void waitUntilEnd() {
		Object obj = monitor;
		if (obj == null) {
			return;
		}
		synchronized (obj) {
			try {
				while (monitor == obj) {
					obj.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void starting() {
		synchronized (this) {
			monitor = new Object();
		}		
	}
	
	private void ended(Object own) {
		synchronized (this) {
			if (monitor == own) {
				monitor = null;
			}
		}
		synchronized (own) {
			own.notifyAll();
		}
	}
	
	@Override
	public void stopPlaying() {
		synchronized (this) {
			if (monitor == null || mp3 == null) {
				return;
			}
			mp3.stop();
		}
	}
	
	@Override
	public boolean isPlaying() {
		synchronized (this) {
			return monitor != null;
		}
	}

}
