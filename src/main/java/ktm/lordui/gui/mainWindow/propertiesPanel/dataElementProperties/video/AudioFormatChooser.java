/*
 * Lets the user pick a javax.sound AudioFormat (sample rate, sample size, signed or unsigned PCM,
 * mono or stereo, byte order) and, optionally, a capture mixer. Every control change goes through
 * showIfSupported, which first runs the caller's callback and then checks the current format
 * against the system mixers, colouring a label at the top. With a line chooser, only the selected
 * mixer is checked. Without one, every mixer that offers a TargetDataLine is checked, and the
 * label lists which ones accept the format. getFormat builds the format from the controls on
 * demand and returns null when an editable box holds text that is not a number.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.video;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.lang.LangSupportEditor;

public class AudioFormatChooser extends JPanel implements ChangeListener, ItemListener {

	private static final long serialVersionUID = 1L;
	
	private String formatIsSupportedString = LangSupportEditor.FORMAT_IS_SUPPORTED();
	private String formatIsNotSupportedString = LangSupportEditor.FORMAT_IS_NOT_SUPPORTED();
	
	private JRadioButton signed;
	private JRadioButton unsigned;
	
	private JRadioButton stereo;
	private JRadioButton mono;
	
	private JRadioButton bigEndian;
	private JRadioButton littleEndian;
	
	
	/**
	 * Parallel to the items of recordLines: the same index in both refers to the same mixer, which
	 * getSelectetMixerInfo relies on. It stays null when the line chooser is off.
	 */
	private List<Mixer.Info> supportedMixersList;
	private JComboBox<String> recordLines;
	
	private JComboBox<Float> rate;
	private JComboBox<Integer> bitSize;
	
	private JLabel northLabel;
	
	/**
	 * Run on every control change, before the support check; may be null.
	 */
	private Runnable runOnFormatChange;
	
	public AudioFormatChooser(AudioFormat initFormat, Runnable runOnFormatChange, boolean choseLine) {
		this.runOnFormatChange = runOnFormatChange;
		
		AudioFormat defaultFormat = null;
		// With no initial format, the panel falls back to 44100 Hz, 16-bit, stereo, signed,
		// big-endian.
		if(initFormat != null)
			defaultFormat = initFormat;
		else defaultFormat = new AudioFormat(44100, 16, 2, true, true);
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		
		northLabel = new JLabel();
		JPanel northPanel = new JPanel();
		northPanel.add(northLabel);
		add(northPanel);
		
		//choose source line
		if(choseLine){
			List<String> lineName = new LinkedList<>();
			
			supportedMixersList = new java.util.LinkedList<>();
			Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
			Line.Info recordInfo = new Line.Info(TargetDataLine.class);
			// Lists only mixers that offer some capture line; the format is not checked here, so a
			// listed mixer can still reject the chosen format.
			for (int i = 0; i < mixerInfos.length; i++) {
			    Mixer m = AudioSystem.getMixer( mixerInfos[i] );
			    if(m.isLineSupported(recordInfo)){
			    	lineName.add( mixerInfos[i].getName() );
			    	supportedMixersList.add(mixerInfos[i]);
			    }
			}
			
			
			JPanel recordLinePanel = (JPanel) add(new JPanel());
			recordLinePanel.add(new JLabel(LangSupportEditor.SOURCE()+": "));
			recordLinePanel.add( recordLines = new JComboBox<>( lineName.toArray(new String[0]) ));
			if(lineName.isEmpty() == false)
				recordLines.setSelectedItem(0);
			recordLines.addItemListener(this);
		}

		JPanel ratePanel = (JPanel) add(new JPanel());
		ratePanel.add(new JLabel(LangSupportEditor.RATE()+": "));
		// Editable, so other rates can be typed in; the typed text is validated by formulaIsOK and
		// parsed in getFormat.
		rate = new JComboBox<Float>(new Float[]{8000f, 22050f, 44100f, 48000f, 96000f});
		ratePanel.add( rate );
		rate.setEditable(true);
		// For PCM, the AudioFormat constructor used here sets the frame rate equal to the sample
		// rate, so this shows the sample rate.
		rate.setSelectedItem(defaultFormat.getFrameRate());
		rate.addItemListener(this);
		
		JPanel sign = new JPanel();
		add(sign);
		// An encoding that is neither PCM type leaves both buttons unselected, and getFormat then
		// builds an unsigned format.
		sign.add( signed = new JRadioButton("PCM_SIGNED", defaultFormat.getEncoding() == AudioFormat.Encoding.PCM_SIGNED) );
		sign.add( unsigned = new JRadioButton("PCM_UNSIGNED", defaultFormat.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED) );
		signed.addChangeListener(this);
		unsigned.addChangeListener(this);
		
		ButtonGroup bg;
		(bg = new ButtonGroup()).add(signed);
		bg.add(unsigned);
		
		JPanel stereoPanel = new JPanel();
		add(stereoPanel);
		// Any channel count other than 1 shows as stereo, which getFormat turns into 2 channels.
		stereoPanel.add( stereo = new JRadioButton(LangSupportEditor.STEREO(), defaultFormat.getChannels() != 1) );
		stereoPanel.add( mono = new JRadioButton(LangSupportEditor.MONO(), defaultFormat.getChannels() == 1) );
		stereo.addChangeListener(this);
		mono.addChangeListener(this);

		(bg = new ButtonGroup()).add(stereo);
		bg.add(mono);
		
		JPanel endianPanel = new JPanel();
		add(endianPanel);
		endianPanel.add(bigEndian = new JRadioButton("big-endian", defaultFormat.isBigEndian()) );
		endianPanel.add( littleEndian = new JRadioButton("little-endian", defaultFormat.isBigEndian() == false) );
		littleEndian.addChangeListener(this);
		bigEndian.addChangeListener(this);
		
		(bg = new ButtonGroup()).add(bigEndian);
		bg.add(littleEndian);
		
		JPanel bitSizePanel = (JPanel) add(new JPanel());
		bitSizePanel.add(new JLabel(LangSupportEditor.SAMPLE_SIZE()+": "));
		bitSize = new JComboBox<>(new Integer[]{8, 16, 24, 32});
		bitSizePanel.add( bitSize );
		bitSize.setEditable(true);
		bitSize.setSelectedItem(defaultFormat.getSampleSizeInBits());
		bitSize.addItemListener(this);
	
		// Runs once during construction, so the callback fires and the label is set before the
		// panel is shown.
		showIfSupported();
	}
	 
	@Override
	public void stateChanged(ChangeEvent e) {
		showIfSupported();
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		showIfSupported();
	}
	
	/**
	 * The callback runs first so the owner sees the new format, then the label is refreshed.
	 */
	private void showIfSupported(){
		if(runOnFormatChange != null)
			runOnFormatChange.run();
		
		checkFormatIsSupported();	
		repaint();
	}
	
	private void checkFormatIsSupported(){
		AudioFormat format = getFormat();
		boolean formatSupported = false;
		// A non-numeric rate or sample size gives a null format, which skips the whole check and
		// shows the red "not supported" state.
		if(formulaIsOK() && format != null){
			DataLine.Info info = new DataLine.Info( TargetDataLine.class, format, AudioSystem.NOT_SPECIFIED);
			
			// Without a line chooser, every capture-capable mixer is sorted into a supported or an
			// unsupported list.
			if(recordLines == null){
				String supported = "";
				String unSupported = "";
				Line.Info recordInfo = new Line.Info(TargetDataLine.class);

				Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
				for (int i = 0; i < mixerInfos.length; i++) {
				    Mixer m = AudioSystem.getMixer( mixerInfos[i] );
				    if(m.isLineSupported(recordInfo)){
		
				    	if(m.isLineSupported(info))
				    		supported += ","+mixerInfos[i].getName();
				    	else unSupported += ","+mixerInfos[i].getName();
				    }
				}
				
				// drop the leading separator
				if(supported.length() > 1)
					supported = supported.substring(1);
				if(unSupported.length() > 1)
					unSupported = unSupported.substring(1);
				
				// Example: if mixers A and B can capture and only A accepts the format, the label
				// turns orange and names A as supported and B as not. If no mixer can capture at
				// all, the label is cleared.
				if(supported.length() > 0 || unSupported.length() > 0){
					if(supported.length() > 0 && unSupported.length() <= 0){
						northLabel.setBackground(null);
						northLabel.setOpaque(false);
						
						northLabel.setText(formatIsSupportedString);
					}
					else if(supported.length() <= 0 && unSupported.length() > 0){
						northLabel.setBackground(Color.red);
						northLabel.setOpaque(true);
						northLabel.setText(formatIsNotSupportedString);
					}
					else {
						northLabel.setBackground(Color.orange);
						northLabel.setOpaque(true);
						
						northLabel.setText(LangSupportEditor.supportedUnsupported(supported, unSupported));
					}
				}else {
					northLabel.setBackground(null);
					northLabel.setOpaque(false);
					northLabel.setText("");
				}
				return;
			}
		
			// With a line chooser, the format counts as supported only if the mixer whose name
			// matches the selected entry accepts the line.
			Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
			for (int i = 0; i < mixerInfos.length; i++) {
			    Mixer m = AudioSystem.getMixer( mixerInfos[i] );
			    if(
			    		m.isLineSupported(info) && 
			    		mixerInfos[i].getName().equals(recordLines.getSelectedItem().toString())
			    )
			    	formatSupported = true;
			}
		}
		
		if(formatSupported){
			northLabel.setBackground(null);
			northLabel.setOpaque(false);
			
			northLabel.setText(formatIsSupportedString);
		}
		else {
			northLabel.setBackground(Color.red);
			northLabel.setOpaque(true);
			
			northLabel.setText(formatIsNotSupportedString);
		}
	}
	
	/**
	 * Checks both boxes separately, so each bad box is marked red; for example, "abc" as the rate
	 * with 16 as the size reddens only the rate box and returns false.
	 */
	private boolean formulaIsOK(){
		boolean ok = true;
		
		try {
			Float.parseFloat( rate.getSelectedItem().toString() );
			rate.setBackground(null);
		}catch (Exception e) {
			ok = false;
			rate.setBackground(Color.red);
		}
		try {
			Integer.parseInt( bitSize.getSelectedItem().toString() );
			bitSize.setBackground(null);
		}catch (Exception e) {
			ok = false;
			bitSize.setBackground(Color.red);
		}

		return ok;
	}
	
	/**
	 * Only meaningful when the line chooser was built; the combo's selected index is used directly
	 * into supportedMixersList.
	 */
	public Mixer.Info getSelectetMixerInfo(){
		return supportedMixersList.get(recordLines.getSelectedIndex());
	}
	
	/**
	 * For 44100, 16 bits and stereo, the constructor derives a 4-byte frame from 2 channels times
	 * 2 bytes per sample.
	 */
	public AudioFormat getFormat(){
		try {
			return new AudioFormat(
					Float.parseFloat( rate.getSelectedItem().toString() ),
					Integer.parseInt( bitSize.getSelectedItem().toString() ),
					stereo.isSelected() ? 2 : 1,
					signed.isSelected(),
					bigEndian.isSelected()
			);
		}catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Standalone demo that opens the chooser with the default format and line selection in a
	 * dialog on the Swing event thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				JDialog d = new JDialog();
				d.setContentPane( new AudioFormatChooser(null, null, true) );
				d.pack();
				d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				d.setVisible(true);
			}
		});
		
	}
}
