/*
 * Shows a ClickerObjectInterface value as editable text, with each image, sound or other non-text
 * value replaced by a placeholder key and drawn as a small icon button. The constructor walks the
 * value's variables through doAction with editorToValue false, which stores each non-text value
 * under a new key and swaps the key in as a string, and then prints the result as text. Every
 * document change queues doUpdate, which turns each key it finds in the changed range into a
 * button component and then calls scanForpartlyRemovedComponents to delete any button run the user
 * has partly erased. caretUpdate keeps the caret out of those runs, and fillStringWithObject runs
 * doAction with editorToValue true to put the stored values back in place of their keys.
 */
package ktm.lordui.gui.lorduiComponent;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.Utilities;

import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.LorduiCodePrinter;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.constants.FileDrop;
import ktm.lordui.gui.constants.propertiesPanels.MultitypedPropertiesPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

public class ExpressionTextPane extends JEditorPane
		implements CaretListener, DocumentListener, VariableOperation {
	private static final long serialVersionUID = 1L;
	private int prevCaretPos;
	/**
	 * Maps each button component to the key text it replaced, so the scan knows how many
	 * characters its run should span.
	 */
	private Map<Object, String> attributeSetMap;
	/**
	 * Key text to the scaled icon shown for it; its size numbers the next key, and entries are
	 * never removed.
	 */
	private Map<String, ImageIcon> objectIcon;
	/**
	 * Key text to the copied object the key stands for; read by the button popup and by the
	 * reverse pass in doAction.
	 */
	private Map<String, ClickerObjectInterface> objectValue;
	/**
	 * updating and scanning stop doUpdate and the scan from re-entering while they edit the
	 * document themselves.
	 */
	private AtomicBoolean updating;
	private AtomicBoolean scanning;
	/**
	 * Set while caretUpdate runs, so its own setCaretPosition call does not start another
	 * adjustment.
	 */
	private AtomicBoolean checkingCarretPos;
	private ClickerObjectInterface valueImage;
	private MultitypedPropertiesPanel panel;
	/**
	 * The key matched by the last getFirstOccurance call; doUpdate reads it right after each call.
	 */
	private String key;
	/**
	 * Chooses the direction doAction works in: true turns keys back into values, false turns
	 * values into keys.
	 */
	private boolean editorToValue;

	public ExpressionTextPane(ClickerObjectInterface value, MultitypedPropertiesPanel panel) {
		super();
		this.panel=panel;
		objectIcon = new HashMap<>();
		objectValue = new HashMap<>();
		// Works on the structure returned by createRedundantStructure rather than on the given
		// value, because doAction rewrites values in place.
		valueImage = value.createRedundantStructure();
		attributeSetMap = new HashMap<>();
		prevCaretPos = 0;
		updating = new AtomicBoolean(false);
		scanning = new AtomicBoolean(false);
		checkingCarretPos = new AtomicBoolean(false);
		StyledEditorKit sek = new StyledEditorKit();
		setEditorKit(sek);
		// Keys must be registered before setText, and the doUpdate(null) queued here runs later on
		// the event thread, after the text is set, and scans the whole text.
		fillObjectWithValue(valueImage);
		setText(LorduiCodePrinter.createUserString(valueImage));
		StyledDocument doc = (StyledDocument) getDocument();
		MutableAttributeSet attrs = new SimpleAttributeSet();

		initFont(attrs);
		// Length plus one also covers the document's closing newline, so text typed at the very
		// end gets the same font.
		doc.setCharacterAttributes(0, doc.getLength() + 1, attrs, false);

		// Listeners are added only after the initial text and font are set.
		getDocument().addDocumentListener(this);
		addCaretListener(this);

		new FileDrop(this, BorderFactory.createRaisedBevelBorder(), false, new FileDrop.Listener() {

			/**
			 * Checks if a given file is an accepted music file by checking file extension
			 *
			 * @param f The file to check
			 * @return True if the file is an accepted music file, false otherwise
			 */
			private boolean isMusicFile(File f) {
				// The extension is checked on the lower-cased absolute path, so ".MP3" matches as
				// well.
				String name = f.getAbsolutePath().toLowerCase();

				if (name.endsWith(".mp3"))
					return true;

				if (name.endsWith(".wav"))
					return true;

				if (name.endsWith(".wave"))
					return true;

				return false;
			}

			@Override
			public void filesDropped(File[] files) {
				for (File f : files)

					if (isMusicFile(f)) {
						SoundObject.Extension ext = SoundObject.Extension.fromFile(f);
						if (ext != null) {
							try {
								FileInputStream fis = new FileInputStream(f);
								ByteArrayOutputStream buffer = new ByteArrayOutputStream();
								byte[] bytes = new byte[16384];
								int nRead;
								while ((nRead = fis.read(bytes, 0, bytes.length)) != -1)
									buffer.write(bytes, 0, nRead);
								buffer.flush();
								fis.close();
							} catch (IOException e) {
								JOptionPane.showMessageDialog(null,
										LangSupportEditor.soundNotLoaded(e.getLocalizedMessage()));
							}
						}
					} else {
						// A file that ImageIO cannot read yields null or an exception and is
						// skipped without a message.
						BufferedImage img;
						try {
							img = ImageIO.read(f);
							if (img != null)
								ExpressionTextPane.this.addImage(new AtomValue(img, ObjectTypeEnum.Image));
						} catch (IOException e) {
						}
					}
			}
		});
	}

	/**
	 * Copies family, size, italic and bold from the shared normal font into attrs; used for the
	 * whole text and for each button run.
	 */
	private void initFont(MutableAttributeSet attrs) {
		Font font = StyleManagerLordUIGreen.createNormalFont();
		StyleConstants.setFontFamily(attrs, font.getFamily());
		StyleConstants.setFontSize(attrs, font.getSize());
		StyleConstants.setItalic(attrs, (font.getStyle() & Font.ITALIC) != 0);
		StyleConstants.setBold(attrs, (font.getStyle() & Font.BOLD) != 0);
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		if (checkingCarretPos.get())
			return;
		checkingCarretPos.set(true);
		StyledDocument sd = (StyledDocument) getDocument();
		AttributeSet attrsAt, attrsBefore;
		// When the character before and the character at the caret share one attribute set that
		// holds a component, the caret is inside a button run, so it is moved in the direction it
		// was travelling until it reaches either end of the run.
		int pos = e.getDot();
		if (pos > 0) {
			attrsAt = sd.getCharacterElement(pos).getAttributes();
			attrsBefore = sd.getCharacterElement(pos - 1).getAttributes();
			// Moving left goes to the run's start and moving right goes to its end; a caret that
			// did not move counts as moving right.
			int move = prevCaretPos > pos ? -1 : 1;
			while ((pos > 0 && move < 0 || pos < sd.getLength() && move > 0) && attrsBefore != null
					&& attrsBefore == attrsAt && StyleConstants.getComponent(attrsBefore) != null) {
				pos += move;
				if (move > 0)
					attrsAt = sd.getCharacterElement(pos).getAttributes();
				else
					attrsBefore = sd.getCharacterElement(pos - 1).getAttributes();
			}
		}
		if (pos != e.getDot())
			setCaretPosition(pos);
		prevCaretPos = pos;
		checkingCarretPos.set(false);
	}

	@Override
	public void paste() {
		if (isEditable() && isEnabled()) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable contents = clipboard.getContents(null);
			if (null != contents) {
				try {
					// A clipboard image is drawn into an ARGB BufferedImage, inserted as a button,
					// and the default paste is skipped.
					if (contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
						Image img = (Image) contents.getTransferData(DataFlavor.imageFlavor);
						BufferedImage image = new BufferedImage(img.getWidth(null), img.getHeight(null),
								BufferedImage.TYPE_INT_ARGB);
						image.getGraphics().drawImage(img, 0, 0, null);
						addImage(new AtomValue(image, ObjectTypeEnum.Image));
						return;
					} else if (contents.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						// Each listed file that reads as an image is inserted; after the loop
						// control falls through to the default paste.
						List<File> files = (List<File>) contents.getTransferData(DataFlavor.javaFileListFlavor);
						for (int i = 0; i < files.size(); i++)
							try {
								BufferedImage image = ImageIO.read(files.get(i));
								if (image != null)
									addImage(new AtomValue(image, ObjectTypeEnum.Image));
							} catch (IOException e1) {
							}
					}
				} catch (UnsupportedFlavorException ex) {
					System.out.println(ex);
					ex.printStackTrace();
				} catch (IOException ex) {
					System.out.println(ex);
					ex.printStackTrace();
				}
			}
		}
		super.paste();
	}

	private void scanForpartlyRemovedComponents() {
		if (updating.get() || scanning.get())
			return;
		scanning.set(true);
		StyledDocument sd = (StyledDocument) getDocument();
		// Walks backwards, so removing a run does not shift the characters still to be checked.
		for (int i = getText().length() - 1; i >= 0; i--) {
			AttributeSet as = sd.getCharacterElement(i).getAttributes();
			if (as == null)
				continue;
			String txt = attributeSetMap.get(StyleConstants.getComponent(as));
			boolean remove = false;
			if (txt != null) {
				// A full run of txt.length() characters must end at i; if there is no room for it,
				// or the character at its expected start has another attribute set, the run is
				// partial. For the 15-character key "{#{Object0}#}" in quotes with one character
				// deleted, index i-14 lies outside the 14 that remain, so those 14 are removed.
				if (i < txt.length() - 1)
					remove = true;
				else if (sd.getCharacterElement(i - txt.length() + 1).getAttributes() != as)
					remove = true;
				if (remove) {
					int lastChar = i;
					// Steps i back to the first character of the run so the whole run is removed.
					for (; i > 0 && sd.getCharacterElement(i - 1).getAttributes() == as; i--) {
						;
					}
					try {
						sd.remove(i, lastChar - i + 1);
					} catch (BadLocationException e) {
						e.printStackTrace();
					}
				} else
					i -= txt.length() - 1;
			}
		}
		scanning.set(false);
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		doUpdate(event);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		doUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		doUpdate(e);
	}

	/**
	 * Returns the smallest index at or after indexStart where any key occurs, or -1, and leaves
	 * that key in this.key; when two keys start at the same index, the one met first in the map
	 * wins.
	 */
	private int getFirstOccurance(String text, int indexStart) {
		int first = -1;
		for (String key : objectIcon.keySet()) {
			int curPos = text.indexOf(key, indexStart);
			if (curPos != -1 && (first == -1 || curPos < first)) {
				this.key = key;
				first = curPos;
			}
		}
		return first;
	}

	private void doUpdate(final DocumentEvent e) {
		if (updating.get() || scanning.get()) {
			return;
		}
		// The work is queued because a Swing document cannot be changed from inside its own
		// listener notification.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				updating.set(true);
				if (getDocument() instanceof StyledDocument) {
					StyledDocument doc;
					try {
						doc = (StyledDocument) getDocument();
						// Without an event the whole text is scanned; otherwise it runs from the
						// row start of the character before the change to the word start after its
						// end.
						int start = e == null ? 0
								: Utilities.getRowStart(ExpressionTextPane.this, Math.max(0, e.getOffset() - 1));
						int end = e == null ? getText().length()
								: Math.min(getText().length(),
										Utilities.getWordStart(ExpressionTextPane.this, e.getOffset() + e.getLength()));
						String text = doc.getText(start, end - start + 1);
						for (int i = getFirstOccurance(text, 0); i >= 0; i = getFirstOccurance(text,
								i + key.length())) {
							String currentPattern = key;
							SimpleAttributeSet attrs = new SimpleAttributeSet(
									doc.getCharacterElement(start + i).getAttributes());

							initFont(attrs);
							// Text that already carries a component is a converted key and is left
							// alone.
							if (StyleConstants.getComponent(attrs) == null) {
								Icon icon = objectIcon.get(currentPattern);
								Component component = createButton(icon, key);
								attributeSetMap.put(component, currentPattern);
								StyleConstants.setComponent(attrs, component);
								// Add text of same length as the key and
								// set the component as attribute, then remove the
								// text, so we see only the component.
								panel.ignoreListeners(true);
								// The key is inserted after its first character with the component
								// attribute, then that first character and the remaining original
								// characters are removed, so a run of key length holds the key's
								// old place.
								doc.insertString(start + i + 1, currentPattern, attrs);
								doc.remove(start + i, 1);
								panel.ignoreListeners(false);
								doc.remove(start + i + currentPattern.length(), currentPattern.length() - 1);
								// Puts prevCaretPos just past the new run, so caretUpdate treats
								// the next caret move there as movement to the right.
								prevCaretPos = start + i + currentPattern.length();
							}
						}
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
				// updating is cleared first because the scan returns at once while either flag is
				// set.
				updating.set(false);
				scanForpartlyRemovedComponents();
			}
		});
	}

	private String addNonTextObject(ClickerObjectInterface object, boolean formatAsString) {
		BufferedImage image = null;
		if (object.getValue() instanceof BufferedImage)
			image = (BufferedImage) object.getValue();
		else if (object.getValue() instanceof ImageElement)
			image = ((ImageElement) object.getValue()).getImage();
		else if (object.getValue() instanceof SoundObject)
			image = StyleManagerLordUIGreen.getSound().getImage();
		else
			image = StyleManagerLordUIGreen.getGlobalVars().getImage();
		int imgH = getFont().getSize();
		// The image is scaled to the font height and keeps its aspect ratio: a 200 by 100 image
		// with a 12-point font becomes 24 by 12.
		BufferedImage bi = new BufferedImage(image.getWidth() * imgH / image.getHeight(), imgH,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D) bi.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(image, 0, 0, bi.getWidth(), bi.getHeight(), null);
		// Numbering by the map size gives each call a new key, since entries are never removed.
		String keyText = new StringBuilder("{#{Object").append(objectIcon.size()).append("}#}").toString();
		if (formatAsString)
			keyText = new StringBuilder("\"").append(keyText).append("\"").toString();
		objectIcon.put(keyText, new ImageIcon(bi));
		objectValue.put(keyText, object);
		return keyText;
	}

	private void fillObjectWithValue(ClickerObjectInterface valueToChangeToString) {
		editorToValue = false;
		valueToChangeToString.performOperationOnVariables(this);
		doUpdate(null);
	}

	public void fillStringWithObject(ClickerObjectInterface value) {
		editorToValue = true;
		value.performOperationOnVariables(this);
	}

	@Override
	public void doAction(ClickerObjectInterface value) {
		if (editorToValue) {
			Object objVal = value.getValue();
			if (objVal instanceof String) {
				// Keys are stored with their quotes, so the bare string is wrapped in quotes
				// before the lookup; strings that match no key stay unchanged.
				ClickerObjectInterface realVal = objectValue.get(new StringBuilder("\"").append(objVal).append("\"").toString());
				if (realVal != null) {
					value.setValue(realVal.getValue());
					value.setType(realVal.getType());
				}
			}
			return;
		}

		// Plain values are left as text; every other type, or a missing type, is stored as a copy
		// and replaced by its key without the quotes, typed as String.
		if(value.getTypeEnum()!=null)
		switch (value.getTypeEnum()) {
		case Array:
		case Boolean:
		case Integer:
		case Point:
		case PointList:
		case Rectangle:
		case String:
			return;
		case Image:
		case Sound:
		case PositionedImage:
			String textKey = addNonTextObject(value.copy(), true);
			textKey = textKey.substring(1, textKey.length() - 1);

			value.setValue(textKey);
			value.setType(ObjectType.String);
			return;
		default:
			String otherObjectKey = addNonTextObject(value.copy(), true);
			otherObjectKey = otherObjectKey.substring(1, otherObjectKey.length() - 1);
			value.setValue(otherObjectKey);
			value.setType(ObjectType.String);
			return;
		}
		String otherObjectKey = addNonTextObject(value.copy(), true);
		otherObjectKey = otherObjectKey.substring(1, otherObjectKey.length() - 1);
		value.setValue(otherObjectKey);
		value.setType(ObjectType.String);
	}

	private JButton createButton(Icon icon, final String textKey) {
		JButton b = new JButton(icon);
		int vertical = 5;
		int horizontal = 0;
		// Gives the icon a 5-pixel margin on the left and right and none at the top and bottom.
		b.setMargin(new Insets(horizontal, vertical, horizontal, vertical));
		b.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JButton b = (JButton) e.getSource();
				// The popup shows the value stored under this button's key and opens just below
				// the button.
				new ExpressionPanePopup(objectValue.get(textKey).getValue(),panel).show(b, 0, b.getHeight());
			}
		});

		return b;
	}

	public void addText(String text) {

		// Clamps the caret position to the text length; the insert fires doUpdate, which converts
		// any keys in the text.
		int pos = Math.max(0, Math.min(getText().length(), getCaretPosition()));
		try {
			getDocument().insertString(pos, text, null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	public void addSound(SoundObject sound) {
		// Registers the sound under a new quoted key and types the key at the caret, where
		// doUpdate turns it into a button.
		String keyText = addNonTextObject(new AtomValue(sound, ObjectTypeEnum.Sound), true);
		addText(keyText);
	}

	public void addImage(ClickerObjectInterface img) {
		String keyText = addNonTextObject(img, true);
		addText(keyText);
	}
}
