/*
 * A Swing panel that shows a sound value held by a clicker object and lets the user save it to
 * disk, play it, stop it, or switch to an expression view. Playback runs on a worker thread that
 * toggles the play and stop buttons, and it stores its player in a field so that the stop button
 * and the owning dialog's hide event can halt it. Saving offers filters that depend on the sound's
 * extension. Mp3 bytes are written unchanged; every other format is converted through javax.sound
 * to the type given by the chosen file name. The stop button's enabled state doubles as the
 * "currently playing" flag read by stopPlaying.
 */
package ktm.lordui.gui.constants.propertiesPanels;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import ktm.lordui.data.dataElement.sound.MusicPlayer;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.MusicPlayerMP3;
import ktm.lordui.data.objects.MusicPlayerOtherFormat;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.data.objects.SoundObject.Extension;
import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.constants.SwitchExpressionDisplay;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.LordButton;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;

public class SoundVariablePanel extends TransparentPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private SoundObject snd;
	private JDialog dialog;
	/**
	 * Most recent player started by the play button; it is written by the worker thread and read
	 * by stopPlaying, and stays null until the first play.
	 */
	private MusicPlayer player;
	private JButton play;
	private JButton stop;
	private JButton switchToExpression;

	private SwitchExpressionDisplay displaySwitchListener;

	public SoundVariablePanel(final ClickerObjectInterface object, AutoclickerDialog autoclickerDialog,
			boolean readOnly, SwitchExpressionDisplay displaySwitchListener) {

		snd = (SoundObject) object.getValue();
		this.displaySwitchListener = displaySwitchListener;
		this.dialog = autoclickerDialog;

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(new JLabel(LangSupportEditor.sound() + " " + snd.getExtension().name()));

		LordButton button1 = new LordButton(LangSupportEditor.saveLoadedSoundfile());
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				saveSoundToFile(dialog, snd);
			}
		});
		add(button1);

		play = new JButton(LangSupportEditor.play());
		play.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				new Thread("PlayButtonEnabling") {
					@Override
					public void run() {
						// The buttons are switched before playback starts, so that a stop or a
						// dialog hide during playback passes the guard in stopPlaying.
						play.setEnabled(false);
						stop.setEnabled(true);
						try {
							MusicPlayer player = play(snd);
							SoundVariablePanel.this.player = player;
							player.waitUntilEnd();
							// The thread restores the buttons only if no later play has replaced
							// the field in the meantime, so an older thread that finishes late
							// cannot re-enable play while a newer sound is running.
							if (player == SoundVariablePanel.this.player) {
								play.setEnabled(true);
								stop.setEnabled(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							stop.setEnabled(false);
							play.setEnabled(true);
						}
					}
				}.start();
			}
		});
		add(play);

		stop = new JButton(LangSupportEditor.stop());
		stop.setEnabled(false);
		stop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				stopPlaying();
			}
		});
		add(stop);

		switchToExpression = new JButton(StyleManagerLordUIGreen.getSwitch().getIcon());
		switchToExpression.addActionListener(this);
		add(switchToExpression);

		// Hiding the owning dialog stops any running sound, so audio does not outlive the dialog.
		dialog.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent arg0) {
				stopPlaying();
			}
		});

	}

	/**
	 * The user picks a file in a save dialog, and the result decides between writing raw mp3 bytes
	 * and converting. Example: a non-mp3 sound saved as "clip" with the combined filter selected
	 * gets the name "clip.wav" from formatFile, then getFormat maps it to WAVE.
	 */
	public static void saveSoundToFile(Component popupsOwner, SoundObject snd) {
		JFileChooser jfc = new JFileChooser();
		FileFilter fileFilter;

		// The order matters: element 0 is the fallback used when the chosen file's extension is
		// missing or not allowed for this sound.
		List<Extension> availableExtensions = new LinkedList<>();

		if (snd.getExtension() == Extension.mp3) {
			addFileFormat(jfc, LangSupportEditor.soundFiles() + " *.mp3", "mp3");
			fileFilter = new FileNameExtensionFilter(LangSupportEditor.soundFiles(), "mp3");
			availableExtensions.add(SoundObject.Extension.mp3);
		} else {
			availableExtensions.add(SoundObject.Extension.wav);
			availableExtensions.add(SoundObject.Extension.aiff);
			availableExtensions.add(SoundObject.Extension.aifc);
			availableExtensions.add(SoundObject.Extension.au);
			availableExtensions.add(SoundObject.Extension.snd);
			addFileFormat(jfc, LangSupportEditor.soundFiles() + " *.wav", "wav");
			addFileFormat(jfc, LangSupportEditor.soundFiles() + " *.aiff", "aiff");
			addFileFormat(jfc, LangSupportEditor.soundFiles() + " *.aifc", "aifc");
			addFileFormat(jfc, LangSupportEditor.soundFiles() + " *.au", "au");
			addFileFormat(jfc, LangSupportEditor.soundFiles() + " *.snd", "snd");
			fileFilter = new FileNameExtensionFilter(LangSupportEditor.soundFiles(), "wav", "aifc", "aiff", "au",
					"snd");
		}

		jfc.setFileFilter(fileFilter);

		if (jfc.showSaveDialog(popupsOwner) != JFileChooser.APPROVE_OPTION)
			return;

		Extension ext = SoundObject.Extension.fromFile(jfc.getSelectedFile());

		// This value only chooses between a raw copy and conversion; for converted sounds the
		// actual output type comes from the final file name.
		if (ext == null || !availableExtensions.contains(ext)) {
			ext = availableExtensions.get(0);
		}

		// The name is kept if it already ends in any filter's extension; otherwise the current
		// filter's first extension is appended, and "wav" is used only when the current filter is
		// not an extension filter.
		File file = new File(formatFile(jfc, jfc.getSelectedFile().getAbsolutePath(), "wav"));

		try {
			if (ext == Extension.mp3) {
				saveToFile(file, snd);
			} else {
				convertAndSaveToFile(file, snd);
			}
		} catch (IOException e) {
			// Only failures to create or write the file arrive here; conversion problems are
			// reported inside convertStream.
			JOptionPane.showMessageDialog(popupsOwner, LangSupportEditor.soundNotLoaded(e.getLocalizedMessage()));
		}

	}

	private static void addFileFormat(JFileChooser jfc, String name, String ext) {
		FileFilter filterAif = new FileNameExtensionFilter(name, ext);
		jfc.addChoosableFileFilter(filterAif);
	}

	/**
	 * The check is case-insensitive: "Song.WAV" matches the "wav" filter and is returned
	 * unchanged.
	 */
	private static String formatFile(JFileChooser chooser, String fileName, String defaultExtension) {
		FileFilter[] ffs = chooser.getChoosableFileFilters();
		for (int ffNo = 0; ffNo < ffs.length; ffNo++) {
			if (ffs[ffNo] instanceof FileNameExtensionFilter) {
				FileNameExtensionFilter fnef = (FileNameExtensionFilter) ffs[ffNo];
				String[] extensions = fnef.getExtensions();
				for (int i = 0; i < extensions.length; i++) {
					if (fileName.toLowerCase().endsWith(("." + extensions[i]).toLowerCase())) {
						return fileName;
					}
				}
			}
		}

		FileFilter ff = chooser.getFileFilter();
		if (ff instanceof FileNameExtensionFilter) {
			FileNameExtensionFilter fnef = (FileNameExtensionFilter) ff;
			// For the combined filter the first extension is "wav"; a single-format filter has
			// only its own extension.
			return fileName + "." + fnef.getExtensions()[0];
		}

		return fileName + "." + defaultExtension;
	}

	private static void saveToFile(File f, SoundObject snd) throws IOException {
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(snd.getStream());
		fos.flush();
		fos.close();
	}

	/**
	 * Failures are shown as message dialogs instead of being thrown, so the caller still flushes
	 * and closes the output stream.
	 */
	private static void convertStream(Component messageOwner, InputStream inputStream, String inFormat,
			OutputStream outputStream, AudioFileFormat.Type outFormat) {
		AudioInputStream inFileAIS;
		try {
			inFileAIS = AudioSystem.getAudioInputStream(inputStream);

			inFileAIS.reset();

			// When the target type cannot be written from this input, nothing is written, and the
			// output file the caller has already created stays empty.
			if (AudioSystem.isFileTypeSupported(outFormat, inFileAIS)) {
				AudioSystem.write(inFileAIS, outFormat, outputStream);
				inFileAIS.close();
			} else {
				JOptionPane.showMessageDialog(messageOwner,
						LangSupportEngine.FileFormatNotSupported(outFormat.toString()));
			}
		} catch (UnsupportedAudioFileException e) {
			JOptionPane.showMessageDialog(messageOwner,
					LangSupportEngine.FileFormatNotSupportedMsg(e.getLocalizedMessage()));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(messageOwner,
					LangSupportEngine.errorWhileReadingInputData(e.getLocalizedMessage()));
		}
	}

	/**
	 * Takes the text after the last dot, in lower case, and accepts "wave" as well as "wav". The
	 * dot check covers the whole path, so "/my.dir/clip" yields "dir/clip" and returns null.
	 */
	private static AudioFileFormat.Type getFormat(String extension) {
		if (!extension.contains("."))
			return null;

		String ext = extension.substring(extension.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("aifc"))
			return AudioFileFormat.Type.AIFC;
		else if (ext.equals("aiff"))
			return AudioFileFormat.Type.AIFF;
		else if (ext.equals("au"))
			return AudioFileFormat.Type.AU;
		else if (ext.equals("snd"))
			return AudioFileFormat.Type.SND;
		else if (ext.equals("wav") || ext.equals("wave"))
			return AudioFileFormat.Type.WAVE;
		else
			return null;
	}

	private static void convertAndSaveToFile(File output, SoundObject snd) throws IOException {
		AudioFileFormat.Type outputFormat = getFormat(output.getAbsolutePath());
		// An unknown or missing extension returns before any file is created.
		if (outputFormat == null)
			return;

		ByteArrayInputStream bais = new ByteArrayInputStream(snd.getStream());
		FileOutputStream fos = new FileOutputStream(output);

		convertStream(null, bais, snd.getExtension().name(), fos, outputFormat);

		fos.flush();
		fos.close();
	}

	/**
	 * The switch button is the only registered source; any other source throws.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == switchToExpression) {
			displaySwitchListener.switchVariableDisplay(true);
		} else {
			throw new RuntimeException(e.getSource().toString());
		}
	}

	/**
	 * Mp3 failures from grajMelodie (line unavailable, unsupported data, I/O) make this return
	 * null instead of a player; other formats go to MusicPlayerOtherFormat.
	 */
	public static MusicPlayer play(SoundObject snd) {

		MusicPlayer player = null;

		if (snd.getExtension() == Extension.mp3) {

			player = new MusicPlayerMP3();
			try {
				((MusicPlayerMP3) player).grajMelodie(snd.getStream());
			} catch (LineUnavailableException e) {
				return null;
			} catch (UnsupportedAudioFileException e) {
				return null;
			} catch (IOException e) {
				return null;
			}

		} else {
			player = new MusicPlayerOtherFormat(snd.getStream());
			((MusicPlayerOtherFormat) player).playSound();
		}
		return player;
	}

	/**
	 * The guard makes repeated calls harmless: pressing stop and then hiding the dialog calls
	 * player.stopPlaying only once for a given playback.
	 */
	private void stopPlaying() {
		if (!stop.isEnabled())
			return;

		stop.setEnabled(false);
		play.setEnabled(true);

		player.stopPlaying();
	}

}
