/*
 * Builds the property editor for a video-recording data element as a vertical stack: three value
 * inputs bound to field IDs 0, 2 and 1, plus a checkbox bound to boolean field 3. The sound-source
 * input gets an extra button that opens a popup menu listing every audio mixer able to supply a
 * capture line. Picking one writes the quoted mixer name into both the visible text field and
 * field 1 of the data element. The checkbox writes its state back to field 3 whenever its model
 * changes.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.AbstractPropertiesPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.lang.LangSupportEditor;

public class StartVideoRecordingDataElementPanel extends AbstractPropertiesPanel implements ActionListener, ChangeListener {
	private static final long serialVersionUID = 1L;
	private MainPanel mainPanel;
	private JButton selectInput;
	private ValueInputFieldByFieldID soundSource;
	private JCheckBox runImageProcessor;

	public StartVideoRecordingDataElementPanel(DataElementGeneric dataElement, MainPanel mainPanel) {
		super(dataElement);
		this.mainPanel = mainPanel;
		init();
	}

	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(ValueInputFieldByFieldID.create((ObjectType[]) null, getDataElement(), 0, mainPanel, 0, LangSupportEditor.recordingVarName(), (JPanel) this));
		add(ValueInputFieldByFieldID.create((ObjectType[]) null, getDataElement(), 2, mainPanel, 0, LangSupportEditor.recArea(), (JPanel) this));

		soundSource = ValueInputFieldByFieldID.create((ObjectType[]) null, getDataElement(), 1, mainPanel, 0, LangSupportEditor.SOUND_INPUT_SOURCE(), (JPanel) this);
		add(soundSource);
		// The panel is the button's action listener, and the button is kept in selectInput so
		// actionPerformed can tell its clicks apart from clicks on the generated menu items.
		soundSource.addBeforeHelp(selectInput = soundSource.createButton(LangSupportEditor.SELECT_INPUT(), this));
		soundSource.init();
		
		// The initial tick state is read from boolean field 3 of the data element.
		add(runImageProcessor = new JCheckBox(LangSupportEditor.runImgProcessProc(), getDataElement().getBoolean(3)));
		runImageProcessor.addChangeListener(this);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// A ChangeListener also fires on arm, press and rollover changes, so one click may write
		// the same value to field 3 several times.
		getDataElement().setValue(3, runImageProcessor.isSelected());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == selectInput){
			JPopupMenu menu = new JPopupMenu();
			Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
			// Describes a recording line (TargetDataLine), which is used to filter mixers down to
			// those that can capture sound.
			Line.Info recordInfo = new Line.Info(TargetDataLine.class);

			for(int i=0;i<mixerInfos.length;i++){
				Mixer mixer = AudioSystem.getMixer(mixerInfos[i]);
				// Only capture-capable mixers are listed; if there are none, the menu is shown
				// empty.
				if(mixer.isLineSupported(recordInfo)){
					JMenuItem item = new JMenuItem(mixerInfos[i].getName());
					menu.add(item);
					// Menu items share this listener, so a selection arrives in the JMenuItem
					// branch below.
					item.addActionListener(this);
				}
			}
			// Opens the menu directly under the button by offsetting it by the button's height.
			menu.show(selectInput, 0, selectInput.getHeight());
		} else if(e.getSource() instanceof JMenuItem){
			String caption = ((JMenuItem)e.getSource()).getText();
			// The mixer name is wrapped in double quotes, so a mixer named Mic is written as "Mic"
			// with the quotes included, in both the field and the data element.
			soundSource.setTextFieldText("\""+caption+"\"");
			getDataElement().setValue(1, "\""+caption+"\"");
		} else {
			// Any other event source is rejected with an exception naming that source.
			throw new RuntimeException(e.getSource().toString());
		}
	}
}
