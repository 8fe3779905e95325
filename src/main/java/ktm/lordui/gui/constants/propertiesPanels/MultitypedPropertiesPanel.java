/*
 * Edits one value as expression text, with toolbar buttons that insert images, sounds, screen
 * points and rectangles into the expression pane. Every document change reparses the whole text
 * with Parsing, and when editable copies the result's value and type into the original object.
 * Parse failures show their message in a text pane added below the editor, which is removed again
 * once the text parses. The text captured at construction is what undo restores, and
 * ignoreListeners lets callers make document edits without triggering a reparse.
 */
package ktm.lordui.gui.constants.propertiesPanels;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.sound.MusicPlayer;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.LorduiCodePrinter;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.ChooseImage;
import ktm.lordui.gui.constants.ConstantsPopup;
import ktm.lordui.gui.constants.RecordSoundPanel;
import ktm.lordui.gui.constants.SwitchExpressionDisplay;
import ktm.lordui.gui.lorduiComponent.ExpressionTextPane;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.gui.transparentView.SelectImagePanel;
import ktm.lordui.gui.transparentView.SelectPointView;
import ktm.lordui.lang.LangSupportEditor;

public class MultitypedPropertiesPanel extends JPanel implements DocumentListener, ActionListener {

	private static final long serialVersionUID = 1L;

	private Window window;
	/**
	 * The edited object itself: on each successful parse in editable mode its value and type are
	 * overwritten in place, so the caller sees changes without a save step.
	 */
	private ClickerObjectInterface orygValue;
	private ExpressionTextPane valuePanel;
	private Memory memory;
	// true to turn off editing/withdraw option
	private boolean readOnly;

	// content panel
	private JPanel northToolbar;
	private JLabel type;
	private JButton addImg, soundButton, pointButton, areaButton, undo, switchDisplay;
	private JMenuItem recordSnd, loadSndFromFile, loadImgFromFile, loadImgFromClipboard, selectOnScreen;
	/**
	 * Shared with callers through getMusicPlayers; this class never puts entries into it.
	 */
	private Map<SoundObject, MusicPlayer> players;

	private SwitchExpressionDisplay switchExpressionListener;

	private JPanel centerPanel;
	/**
	 * Null while no error is shown; valueChanged uses this to decide whether to add, update or
	 * remove the error pane.
	 */
	private JScrollPane bugScrollPane;
	private JTextPane bugTextPane;

	// for reset display
	private String orygTextValue;

	// true to ignore document listeners
	private boolean ignoreListeners;

	/**
	 * Passing readOnly true disables the four insert buttons, leaves out the undo button, makes
	 * the text pane uneditable and stops parse results and errors from being applied.
	 */
	public MultitypedPropertiesPanel(Window window, ClickerObjectInterface value, boolean readOnly,
			SwitchExpressionDisplay switchExpressionListener) {
		super();

		this.window = window;
		this.orygValue = value;
		this.readOnly = readOnly;
		this.switchExpressionListener = switchExpressionListener;
		this.ignoreListeners = false;

		players = new HashMap<>();
		bugScrollPane = null;

		setLayout(new BorderLayout());

		// north panel
		add(northToolbar = new JPanel(), BorderLayout.NORTH);

		// add as first
		northToolbar.add(addImg = new ToolbarButton(StyleManagerLordUIGreen.getImage().getIcon()));
		addImg.setEnabled(!readOnly);
		addImg.addActionListener(this);
		addImg.setToolTipText(LangSupportEditor.insertImage());

		// add as second
		northToolbar.add(soundButton = new ToolbarButton(StyleManagerLordUIGreen.getSound().getIcon()));
		soundButton.setEnabled(!readOnly);
		soundButton.addActionListener(this);
		soundButton.setToolTipText(LangSupportEditor.insertSound());

		northToolbar.add(pointButton = new ToolbarButton(StyleManagerLordUIGreen.getSmallSelectPoint()));
		pointButton.setEnabled(!readOnly);
		pointButton.addActionListener(this);
		pointButton.setToolTipText(LangSupportEditor.SELECT_POINT_ON_SCREEN());

		northToolbar.add(areaButton = new ToolbarButton(StyleManagerLordUIGreen.getArea().getIcon()));
		areaButton.setEnabled(!readOnly);
		areaButton.addActionListener(this);
		areaButton.setToolTipText(LangSupportEditor.SELECT_AREA_ON_SCREEN());

		// Undo exists only in editable mode, which is why actionPerformed checks it for null.
		if (!readOnly) {
			northToolbar.add(new JSeparator(SwingConstants.HORIZONTAL));
			northToolbar.add(undo = new ToolbarButton(StyleManagerLordUIGreen.getUndo().getIcon()));
			undo.addActionListener(this);
			undo.setToolTipText(LangSupportEditor.UNDO_CHANGES());
		}

		northToolbar.add(new JSeparator(SwingConstants.HORIZONTAL));
		northToolbar.add(switchDisplay = new ToolbarButton(StyleManagerLordUIGreen.getSwitch().getIcon()));
		switchDisplay.addActionListener(this);
		switchDisplay.setToolTipText(LangSupportEditor.switchBetweenCompositeAndExpressionView());

		northToolbar.add(type = new JLabel(LangSupportEditor.variableType() + ": " + value.getTypeEnum().name()));

		// center panel
		add(centerPanel = new JPanel());
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

		centerPanel.add(new JScrollPane(valuePanel = new ExpressionTextPane(orygValue, this)));
		// Read after the pane is built from orygValue, so undo restores exactly the initial
		// rendering of the value.
		orygTextValue = valuePanel.getText();

		// This Memory, built from four null arguments, is passed to every parse in valueChanged.
		memory = new Memory(null, null, null, null);

		// The listener is attached only after the pane holds its initial text, so building the
		// pane cannot reach valueChanged.
		valuePanel.getDocument().addDocumentListener(this);
		valuePanel.setEditable(!readOnly);

		// A null event skips parsing and uses orygValue directly, which sets the switch button
		// state and type label for the starting value.
		valueChanged(null);
	}

	/**
	 * The menu items are recreated on every call and replace the fields, so actionPerformed
	 * compares sources against the items of the latest popup.
	 */
	private void showAddImgPopup() {
		JPopupMenu menu = new JPopupMenu();

		menu.add(loadImgFromFile = new JMenuItem(LangSupportEditor.FROM_FILE()));
		loadImgFromFile.addActionListener(this);

		menu.add(loadImgFromClipboard = new JMenuItem(LangSupportEditor.FROM_CLIPBOARD()));
		loadImgFromClipboard.addActionListener(this);

		// adjust menu for clipboard content
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(null);
		// The clipboard entry is enabled only when the clipboard currently offers image data.
		loadImgFromClipboard.setEnabled(contents != null && contents.isDataFlavorSupported(DataFlavor.imageFlavor));

		menu.add(selectOnScreen = new JMenuItem(LangSupportEditor.SELECT_ON_SCREEN()));
		selectOnScreen.addActionListener(this);

		// Opens the menu just below the button, at its bottom edge.
		menu.show(addImg, 0, addImg.getHeight());
	}

	private void showAddSndPopup() {
		JPopupMenu menu = new JPopupMenu();

		menu.add(loadSndFromFile = new JMenuItem(LangSupportEditor.FROM_FILE()));
		loadSndFromFile.addActionListener(this);

		menu.add(recordSnd = new JMenuItem(LangSupportEditor.record()));
		recordSnd.addActionListener(this);

		menu.show(soundButton, 0, soundButton.getHeight());
	}

	/**
	 * Dispatches by comparing the event source to each control; menu items are null until their
	 * popup is first shown, hence the null checks, and any unmatched source throws a
	 * RuntimeException.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addImg) {
			showAddImgPopup();
		} else if (undo != null && e.getSource() == undo) {
			// setText fires document events, so the restored text is reparsed and written back
			// into orygValue unless listeners are being ignored.
			valuePanel.setText(orygTextValue);
		} else if (areaButton != null && e.getSource() == areaButton) {
			// A zero rectangle is the starting selection; a null result means nothing was selected
			// and the text stays unchanged.
			Rectangle r = new Rectangle(0, 0, 0, 0);
			r = SelectImagePanel.doShow(r);
			if (r != null) {
				valuePanel.addText(LorduiCodePrinter.createUserString(r, ObjectTypeEnum.Rectangle));
			}
		} else if (pointButton != null && e.getSource() == pointButton) {
			Point p = SelectPointView.selectPoint(null);
			if (p != null) {
				valuePanel.addText(LorduiCodePrinter.createUserString(p, ObjectTypeEnum.Point));
			}
		} else if (e.getSource() == soundButton) {
			showAddSndPopup();
		} else if (e.getSource() == loadSndFromFile) {
			// The AtomValue starts with a null value; when loadSoundFromFile returns true its
			// value is read back as a SoundObject.
			AtomValue av = new AtomValue(null, ObjectTypeEnum.Sound);
			if (ConstantsPopup.loadSoundFromFile(av, this)) {
				valuePanel.addSound((SoundObject) av.getValue());
			}
		} else if (e.getSource() == recordSnd) {
			SoundObject so = RecordSoundPanel.recordSound(window);
			if (so != null) {
				valuePanel.addSound(so);
			}
		} else if (e.getSource() == switchDisplay) {
			// switch to normal
			switchExpressionListener.switchVariableDisplay(false);
		} else if (loadImgFromFile != null && e.getSource() == loadImgFromFile) {
			AtomValue av = new AtomValue(null, ObjectTypeEnum.Image);
			if (ConstantsPopup.loadImageFromFile(av, this)) {
				valuePanel.addImage(av);
			}
		} else if (loadImgFromClipboard != null && e.getSource() == loadImgFromClipboard) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable contents = clipboard.getContents(null);
			if (contents != null && contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
				try {
					Image img = (Image) contents.getTransferData(DataFlavor.imageFlavor);
					// The clipboard image is drawn into a new ARGB BufferedImage of the same width
					// and height; if reading the clipboard fails, nothing is inserted.
					BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null),
							BufferedImage.TYPE_INT_ARGB);
					bi.getGraphics().drawImage(img, 0, 0, null);
					valuePanel.addImage(new AtomValue(bi, ObjectTypeEnum.Image));
				} catch (UnsupportedFlavorException | IOException e1) {
				}
			}
		} else if (selectOnScreen != null && e.getSource() == selectOnScreen) {
			ImageElement ie = ChooseImage.selectImage();
			if (ie != null) {
				// Images picked on screen are inserted as PositionedImage, whereas file and
				// clipboard images use the plain Image type.
				valuePanel.addImage(new AtomValue(ie, ObjectTypeEnum.PositionedImage));
			}
		} else {
			throw new RuntimeException(e.getSource().toString());
		}
	}

	/**
	 * The switch button is disabled first, so any exception leaves it disabled and also leaves the
	 * type label showing its previous type. For example, typing text that does not parse adds the
	 * error pane once, later failures only replace its text, and the next text that parses removes
	 * it.
	 */
	protected void valueChanged(DocumentEvent event) {
		String errMsg = null;

		try {
			switchDisplay.setEnabled(false);

			// A null event means the initial call from the constructor, so orygValue is used as
			// is; otherwise the current text is parsed, and a parse failure jumps to the catch
			// with its message.
			ClickerObjectInterface co = event == null ? orygValue
					: Parsing.getInstance().calculateClickerObject(valuePanel.getText(), memory);
			if (!readOnly) {
				valuePanel.fillStringWithObject(co);
				// if correct then set object to old stored object
				orygValue.setValue(co.getValue());
				orygValue.setType(co.getType());
			}

			// Whether switching to the other view is allowed depends only on the type the value
			// now has.
			if (ConstantsPanelsManager.enableTypeSwitch(orygValue.getType())) {
				switchDisplay.setEnabled(true);
			}

			type.setText(LangSupportEditor.variableType() + ": " + orygValue.getTypeEnum().name());
		} catch (Exception e) {
			errMsg = e.getMessage();
		}

		// In read-only mode the error pane is never shown, so parse failures there leave no
		// visible message.
		if (!readOnly) {
			// if there's no error and scroll pane exists than remove scroll pane
			if (errMsg == null && bugScrollPane != null) {
				centerPanel.remove(bugScrollPane);
				bugScrollPane = null;
				revalidate();
			} else if (errMsg != null && bugScrollPane == null) {// if there's error and scroll pane doesn't exist than
																	// add it
				bugTextPane = new JTextPane();
				bugTextPane.setText(errMsg);
				centerPanel.add(bugScrollPane = new JScrollPane(bugTextPane));
				revalidate();
			} else if (errMsg != null) {// just set text
				bugTextPane.setText(errMsg);
			}

			repaint();
		}
	}

	/**
	 * All three document callbacks route to valueChanged unless ignoreListeners is set, so every
	 * insertion, removal or attribute change triggers a full reparse.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		if (!ignoreListeners) {
			valueChanged(e);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		if (!ignoreListeners) {
			valueChanged(e);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (!ignoreListeners) {
			valueChanged(e);
		}
	}

	public Map<SoundObject, MusicPlayer> getMusicPlayers() {
		return players;
	}

	public Window getWindow() {
		return window;
	}

	/**
	 * While set to true, document edits neither reparse, write back to the original object, nor
	 * update the error pane or type label.
	 */
	public void ignoreListeners(boolean ignoreListeners) {
		this.ignoreListeners = ignoreListeners;
	}
	
}
