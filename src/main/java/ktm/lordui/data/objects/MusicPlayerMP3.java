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
	
	private Object monitor;
	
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
			mp3 = new AdvancedPlayer(inputStream);
			mp3.setPlayBackListener(new PlaybackListener() {});
			starting();
			new Thread() {
				@Override
				public void run() {
					try {
						mp3.play();
						ended();
					} catch (JavaLayerException e) {
						e.printStackTrace();
					};
				}
			}.start();
	}

	@Override
	public void waitUntilEnd() {
		if (monitor == null) {
			return;
		}
		synchronized (monitor) {
			try {
				monitor.wait();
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
	
	private void ended() {
		Object obj;
		synchronized (this) {
			obj = monitor;
			monitor = null;
		}
		synchronized(obj) {
			obj.notifyAll();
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
