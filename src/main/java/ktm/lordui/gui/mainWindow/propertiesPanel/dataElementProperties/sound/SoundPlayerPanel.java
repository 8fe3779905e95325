/*
 * Builds the editor for a sound-play element: a player-name input, then three mutually exclusive
 * radio buttons that choose where the sound comes from. Each button writes its own source-type
 * code (201, 200 or 202) back into the element as soon as it becomes selected. The variable-name
 * input is enabled only for the variable choice, and the file/URL input only for either file
 * choice. Both the starting selection and the starting enablement come from the element's stored
 * source type, so the panel opens showing the saved state.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.sound;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.sound.StartSoundPlayElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.lang.LangSupportEditor;

public class SoundPlayerPanel extends JPanel{

	private static final long serialVersionUID = 1L;

	/**
	 * Kept so the anonymous listeners can write the chosen source type back to this same element.
	 */
	private StartSoundPlayElement sndEl;
	private JRadioButton bufferedFile;
	private JRadioButton urlFileMP3;
	private JRadioButton urlFileNonMp3;
	private ValueInputFieldByFieldID srcVarName;
	private ValueInputFieldByFieldID srcFileName;
	
	
	public SoundPlayerPanel(StartSoundPlayElement snd, MainPanel mainPanel, JPanel dePanelOwner) {
		this.sndEl = snd;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add( ValueInputFieldVariableName.create(snd, 1, 4, mainPanel, 0, LangSupportEditor.playerName(), dePanelOwner) );
		
		TransparentPanel sourcePanel;
		add( sourcePanel = new TransparentPanel() );
		sourcePanel.setLayout(new BoxLayout(sourcePanel, BoxLayout.Y_AXIS));
		// Starts selected only when the stored code is 201; a stored code other than 201, 200 or
		// 202 leaves all three buttons unselected and both inputs disabled.
		sourcePanel.add( bufferedFile = new JRadioButton(LangSupportEditor.playFromVariable(), snd.getSourceType() == 201) );
		srcVarName = ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, snd, 0, mainPanel, 0, LangSupportEditor.soundVariableName(), dePanelOwner);
		sourcePanel.add(srcVarName);
		
		TransparentPanel urlPanel;
		sourcePanel.add( urlPanel = new TransparentPanel() );
		urlPanel.setLayout(new BoxLayout(urlPanel, BoxLayout.Y_AXIS));
		urlPanel.add( urlFileMP3 = new JRadioButton(LangSupportEditor.mp3SoundFile(), snd.getSourceType() == 200) );
		urlPanel.add( urlFileNonMp3 = new JRadioButton(LangSupportEditor.wavOggSndFile(), snd.getSourceType() == 202) );
		// Bound to field 3 of the same element; this one input serves both the MP3 and the non-MP3
		// choice.
		srcFileName = ValueInputFieldByFieldID.create(new ObjectTypeEnum[]{ObjectTypeEnum.String}, snd, 3, mainPanel, 0, LangSupportEditor.fileURLaddress(), dePanelOwner);
		sourcePanel.add(srcFileName);
		
		

		// Grouping makes the buttons exclusive, so a click also fires a change on the button being
		// deselected, letting its listener update enablement too.
		ButtonGroup bg = new ButtonGroup();
		bg.add(bufferedFile);
		bg.add(urlFileMP3);
		bg.add(urlFileNonMp3);
		
		bufferedFile.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				// Only the button that is now selected writes its code; the listener of the
				// deselected button just updates enablement.
				if(bufferedFile.isSelected())
					sndEl.setSourceType(201);
				
				srcVarName.setEnabled(bufferedFile.isSelected());
							
			}
			
		});		
		urlFileMP3.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				if(urlFileMP3.isSelected())
					sndEl.setSourceType(200);
				
				// Checks both file buttons, so switching between MP3 and non-MP3 keeps the field
				// enabled whichever listener fires last.
				srcFileName.setEnabled(urlFileMP3.isSelected() || urlFileNonMp3.isSelected());
			}
			
		});		
		urlFileNonMp3.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				if(urlFileNonMp3.isSelected())
					sndEl.setSourceType(202);
				
				srcFileName.setEnabled(urlFileMP3.isSelected() || urlFileNonMp3.isSelected());
			}
			
		});
		
		
		// The listeners were attached after the initial selected flags were set, so they never saw
		// those states; enablement is applied once here by hand.
		srcVarName.setEnabled(bufferedFile.isSelected());
		srcFileName.setEnabled(urlFileMP3.isSelected() || urlFileNonMp3.isSelected());

		
	}

}
