/*
 * Shows a modal dialog with record, play and stop buttons and an audio format chooser, captures
 * audio input into memory, and returns the capture as a WAV SoundObject. recordSound builds the
 * dialog and blocks in doShow until it closes. It then stops any running capture, so its bytes
 * become the returned object. Cancel leaves the result null.
 */
package ktm.lordui.gui.constants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.objects.MusicPlayerOtherFormat;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.data.video.AudioRecorder;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.video.AudioFormatChooser;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

public class RecordSoundPanel extends AutoclickerDialogPanel implements ActionListener{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set when a capture is stopped and reset to null by cancel; recordSound returns it.
	 */
	private SoundObject soundObject=null;
	private JButton record, play, stop;
	
	private AudioFormatChooser audioChooser;
	private AudioRecorder recorder;
	private byte[] recordedData;
	/**
	 * The running recorder writes into this buffer, and stopCapturing reads it.
	 */
	private ByteArrayOutputStream baos; 
	

	private RecordSoundPanel(Window window) {
		super(window, LangSupportEditor.record(), Dialog.ModalityType.APPLICATION_MODAL);
		
		JPanel actionPanel = new JPanel();
		this.add(actionPanel, BorderLayout.NORTH);
		
		
		this.record=new JButton(StyleManagerLordUIGreen.getRecord().getIcon());
		actionPanel.add(this.record);
		this.record.addActionListener(this);
		this.play=new JButton(StyleManagerLordUIGreen.getPlay().getIcon());
		actionPanel.add(this.play);
		this.play.addActionListener(this);
		this.stop=new JButton(StyleManagerLordUIGreen.getSmallStop());
		actionPanel.add(this.stop);
		this.stop.addActionListener(this);
		
		
		JPanel centerPanel = new JPanel();
		this.add(centerPanel);

		this.audioChooser=new AudioFormatChooser(null, null, true);
		centerPanel.add(this.audioChooser);
		
		this.add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
		addEscapeExit();
		
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==this.record){
			captureAudio();
		}else if (e.getSource()==this.play){
			playSound();
		}else if (e.getSource()==this.stop){
			stopCapturing();
		}else if (e.getSource()==this.okButton){
			stopCapturing();
			dialog.setVisible(false);
		}else{
			stopCapturing();
			this.soundObject = null;
			dialog.setVisible(false);
		}
	}

	private void playSound() {
		// Plays the bytes of the last stopped capture.
		MusicPlayerOtherFormat player = new MusicPlayerOtherFormat(recordedData);
		player.playSound();
	}

	public void captureAudio(){
		// A new recording stops the running one first. Its bytes are discarded because a fresh
		// buffer replaces baos.
		if (recorder!=null) recorder.stopRecording();
		this.baos = new ByteArrayOutputStream();
		recorder = new AudioRecorder();
		recorder.record(baos, this.audioChooser.getFormat(), this.audioChooser.getSelectetMixerInfo());
	}
	
	public void stopCapturing(){
		// nothing to stop when no recording is running
		if (recorder==null) return;
		recorder.stopRecording();
		recorder = null;
		// Each stop replaces the result with the bytes of the capture that just ended.
		recordedData = baos.toByteArray();
		this.soundObject=new SoundObject(recordedData, SoundObject.Extension.wav);
	}

	public static SoundObject recordSound(Window window) {
		RecordSoundPanel panel = new RecordSoundPanel(window);
		panel.doShow();
		panel.stopCapturing(); // Escape closes the dialog without the buttons
		return panel.soundObject;
	}
		


}
