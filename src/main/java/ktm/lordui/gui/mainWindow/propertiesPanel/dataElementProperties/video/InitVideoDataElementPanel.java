/*
 * Properties panel for a video-initialisation element. It shows a recording variable name, a
 * target file (field 4), and a titled video box with image size (field 2) and frame rate (field
 * 3). Below them sits an embedded AudioFormatChooser without line selection. The panel passes
 * itself as the chooser's callback, so every audio control change runs run(), which copies the
 * chooser's current format into the element.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.video;

import java.awt.Dimension;

import javax.sound.sampled.AudioFormat;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.media.InitVideoDataElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.AbstractPropertiesPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

public class InitVideoDataElementPanel extends AbstractPropertiesPanel implements Runnable {

	private static final long serialVersionUID = 1L;
	
	private MainPanel mainPanel;
	/**
	 * Set only after the chooser's constructor returns; until then run() sees null.
	 */
	private AudioFormatChooser audioFormatChooser;
	
	public InitVideoDataElementPanel(DataElementGeneric dataElement, MainPanel mainPanel) {
		super(dataElement);
		
		// Must be assigned before init, because init passes it to every input it creates.
		this.mainPanel = mainPanel;
		init();
	}

	private void init(){
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		add( ValueInputFieldVariableName.create(getDataElement(), 0, 1, mainPanel, 0, LangSupportEditor.recordingVarName(), this) );
		add( ValueInputFieldByFieldID.create((ObjectType[]) null, getDataElement(), 4, mainPanel, 0, LangSupportEditor.TARGET_FILE(), (JPanel) this) );
		
		
		JPanel videoSettingsPanel = new JPanel();
		videoSettingsPanel.setBorder( StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.VIDEO_SETTINGS()) );
		videoSettingsPanel.setLayout(new BoxLayout(videoSettingsPanel, BoxLayout.Y_AXIS));
		
		add(videoSettingsPanel);
		
		ValueInputFieldByFieldID inputField = ValueInputFieldByFieldID.create((ObjectType[]) null, getDataElement(), 2, mainPanel, 0, LangSupportEditor.VIDEO_IMAGE_SIZE(), (JPanel) this);
		inputField.setTitleInRow(true);
		videoSettingsPanel.add(inputField);
		
		inputField = ValueInputFieldByFieldID.create((ObjectType[]) null, getDataElement(), 3, mainPanel, 0, LangSupportEditor.FRAME_RATE(), (JPanel) this);
		inputField.setTitleInRow(true);
		videoSettingsPanel.add(inputField);

		// Caps the height at the preferred height so the vertical BoxLayout does not stretch this
		// box; the width can still grow.
		videoSettingsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, videoSettingsPanel.getPreferredSize().height));

		

		
		// The element's stored format seeds the chooser. The chooser's constructor already calls
		// run() once, before this assignment completes.
		add( audioFormatChooser = new AudioFormatChooser(((InitVideoDataElement)getDataElement()).getAudioFormat(null), this, false) );

		audioFormatChooser.setBorder( StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.AUDIO_SETTINGS()) );
		audioFormatChooser.setMaximumSize(new Dimension(Integer.MAX_VALUE, audioFormatChooser.getPreferredSize().height));
	}
	

	@Override
	public void run() {
		// Needed because the first callback arrives from inside the chooser's constructor, while
		// this field is still null; that call writes nothing.
		if(audioFormatChooser != null){
			// Null when the rate or sample size box holds non-numeric text; that null is passed to
			// the element as it is.
			AudioFormat format = audioFormatChooser.getFormat();
			
			((InitVideoDataElement)getDataElement()).setFormat(format);
		}
	}


	
}
