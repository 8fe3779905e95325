/*
 * Builds a right-click menu for a value shown in an expression pane: images (BufferedImage or
 * ImageElement) get preview, save-to-file and copy-to-clipboard items, sound objects get play,
 * stop and save-to-file items, and any other object gets an empty menu. Every item reports back to
 * actionPerformed, which dispatches on the event source. Playback state lives in the owning
 * panel's map from SoundObject to MusicPlayer, so a popup built later sees players started through
 * an earlier one.
 */
package ktm.lordui.gui.lorduiComponent;

import java.awt.Dialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ktm.lordui.algorithms.TransferableImage;
import ktm.lordui.data.dataElement.sound.MusicPlayer;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.gui.ViewImagePanel;
import ktm.lordui.gui.constants.propertiesPanels.ImageElementPanel;
import ktm.lordui.gui.constants.propertiesPanels.MultitypedPropertiesPanel;
import ktm.lordui.gui.constants.propertiesPanels.SoundVariablePanel;
import ktm.lordui.lang.LangSupportEditor;

public class ExpressionPanePopup extends JPopupMenu implements ActionListener {
	private static final long serialVersionUID = 1L;

	private Object object;
	// Obrazek
	private JMenuItem preview;
	private JMenuItem saveToFile;
	private JMenuItem copyToClipboard;
	// Dzwiek
	private JMenuItem soundPlay;
	private JMenuItem soundStop;
	private JMenuItem soundSaveToFile;
	
	private MultitypedPropertiesPanel panel;
	
	/**
	 * Bazuje na wskazaniu dowolnego obiektu. Identyfikuje go w odpowiednich klasach.
	 */
	public ExpressionPanePopup(Object object, MultitypedPropertiesPanel panel) {
		// The panel is assigned before the init methods run because initSound reads its player
		// map.
		this.panel = panel;
		this.object = object;
		
		if (object instanceof BufferedImage || object instanceof ImageElement)
			initImage();
		
		else if (object instanceof SoundObject)
			initSound();
	}
	
	private void initSound() {
		// The enabled states of play and stop are decided once, here, and do not follow later
		// changes to the player while the menu is open.
		MusicPlayer player = panel.getMusicPlayers().get((SoundObject)object);
		boolean playing = player!=null && player.isPlaying();
		
		add(soundPlay = new JMenuItem(LangSupportEditor.play()));
		soundPlay.addActionListener(this);
		soundPlay.setEnabled(!playing);
		
		add(soundStop = new JMenuItem(LangSupportEditor.stop()));
		soundStop.addActionListener(this);
		soundStop.setEnabled(playing);
		
		add(soundSaveToFile = new JMenuItem(LangSupportEditor.SAVE_TO_FILE()));
		soundSaveToFile.addActionListener(this);
	}

	private void initImage() {
		add(preview = new JMenuItem(LangSupportEditor.VIEW_IMAGE()));
		preview.addActionListener(this);
		
		add(saveToFile = new JMenuItem(LangSupportEditor.SAVE_TO_FILE()));
		saveToFile.addActionListener(this);
		
		add(copyToClipboard = new JMenuItem(LangSupportEditor.COPY_TO_CLIPBOARD()));
		copyToClipboard.addActionListener(this);
	}

	/**
	 * Items are matched by identity with the event source; the items of the other media kind stay
	 * null and never match.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		//obraz
		if (e.getSource()==preview) {
			// wyciagamy wcisniety obrazek
			BufferedImage img;
			if (object instanceof BufferedImage)
				img = (BufferedImage) object;
			else if (object instanceof ImageElement)
				img = ((ImageElement) object).getImage();
			else
				throw new RuntimeException(object.getClass().getName());
	
			// The preview is modeless and owned by the panel's window, so the editor stays usable
			// while the image is shown.
			ViewImagePanel.doShow(this.panel.getWindow(), img, Dialog.ModalityType.MODELESS);
		}
		else if (e.getSource()==saveToFile) {
			// zapisz obrazek
			ImageElementPanel.saveImageToFile(null, this.object);
		}
		else if (e.getSource()==copyToClipboard) {
			// kopiowanie obrazka do schowka
			Image img = object instanceof Image ? (Image) object : ((ImageElement)object).getImage();
			TransferableImage trans = new TransferableImage(img);
			Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
			// A null owner means no callback arrives when other contents later replace this image
			// on the clipboard.
			c.setContents(trans,null);
		}
		//dzwiek
		else if (e.getSource()==soundPlay) {
			// The player is stored only when one is returned, so the stop item of a later popup
			// can find it.
			MusicPlayer player = SoundVariablePanel.play((SoundObject)object);	
			if (player != null) // jesli moze byc odtwarzane
				panel.getMusicPlayers().put((SoundObject)object, player);
		}
		else if (e.getSource()==soundStop) {
			MusicPlayer player = panel.getMusicPlayers().get((SoundObject)object);
			
			if (player!=null && player.isPlaying()) {
				player.stopPlaying();
				// Removing the entry lets the next popup for this sound enable play again.
				panel.getMusicPlayers().remove((SoundObject)object);			
			}
		}
		else if (e.getSource()==soundSaveToFile) {
			SoundVariablePanel.saveSoundToFile(null, (SoundObject)object);
		}

		else
			throw new RuntimeException(e.getSource().toString());
	}
}
