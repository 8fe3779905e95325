package ktm.lordui.data.dataElement.sound;

/**
 * Sound being played, stored in a MusicPlayer variable by the play sound command.
 */
public interface MusicPlayer {
	/** Blocks until the sound has ended or was stopped. */
	public void waitUntilEnd();
	public void stopPlaying();
	public boolean isPlaying();
}
