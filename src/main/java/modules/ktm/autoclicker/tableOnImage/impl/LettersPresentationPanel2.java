/*
 * Modal Swing editor in which a user types a translation for each OCR character class. init sorts
 * the classes by the size of their representative image and builds one row per class: a text field
 * with the current translation followed by every sample letter image. showUp wraps the panel in an
 * application-modal dialog, and pressing ok copies each field's text back into its class and
 * closes the dialog. Key listeners on the fields move focus to the next row on Enter, or on any
 * typed key while auto advance is on.
 */
package modules.ktm.autoclicker.tableOnImage.impl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import modules.ktm.autoclicker.tableOnImage.impl.letter.Letter;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharacterClass;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;

public class LettersPresentationPanel2 extends JPanel 
	implements Comparator<CharacterClass>, ActionListener, KeyListener 
{
private static final long serialVersionUID = 1L;
/**
 * The list passed to init, kept to show its size in the dialog title.
 */
private List<CharacterClass> characterClassRepresentation;
/**
 * Maps each text field to the class whose translation it edits; read when ok is pressed.
 */
private Map<JTextField, CharacterClass> translations;
/**
 * Fields in display order, which is the sorted order from init, so keyReleased can find the next
 * field by index.
 */
private ArrayList<JTextField> textFields;
private JButton ok;
private JDialog dialog;
private JCheckBox autoAdvance;
private JPanel mainPanel;
private JScrollPane northScrollPane;

public LettersPresentationPanel2()
{
	setLayout(new BorderLayout());
	translations = new HashMap<JTextField, CharacterClass>();
	textFields = new ArrayList<JTextField>();
}

private JPanel createClassPanel(CharacterClass characterClass, TableOCREngine ocr)
{
	JPanel panel = new JPanel();
	panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2,2));
	// Preloaded with the current translation, so an untouched field writes the same text back on
	// ok.
	JTextField letterTranslation = new JTextField(characterClass.getTranslation(), 5);
	textFields.add(letterTranslation);
	letterTranslation.addKeyListener(this);
	letterTranslation.setMaximumSize(letterTranslation.getPreferredSize());
	panel.add(letterTranslation);
	translations.put(letterTranslation, characterClass);
	for (Letter letter : characterClass.getImages())
	{
		JLabel label = new JLabel(new ImageIcon(letter.getImage()));
		// ocr may be null, as in main, and then no tooltips are set.
		if (ocr != null)
			label.setToolTipText(ocr.getCharacterInfo(letter));
		panel.add(label);
	}
	return panel;
}

public void init(List<CharacterClass> rep, TableOCREngine ocr)
{
	characterClassRepresentation = rep;
	mainPanel = new JPanel();
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	// Sorts the caller's list in place; Collections.sort is stable, so classes of equal size keep
	// their incoming order.
	Collections.sort(rep, this);
	for (int i=0 ; i<rep.size() ; i++)
	{
		JPanel panel = createClassPanel(rep.get(i), ocr);
		mainPanel.add(panel);
	}
	northScrollPane = new JScrollPane(mainPanel); 
 
	add(northScrollPane, BorderLayout.CENTER);

	
	JPanel okPanel = new JPanel();
	add(okPanel, BorderLayout.SOUTH);
	
	autoAdvance = new JCheckBox("Auto advance", true);
	okPanel.add(autoAdvance);
	ok = new JButton("ok");
	okPanel.add(ok);
	ok.addActionListener(this);
}

@Override
public void keyPressed(KeyEvent arg0) {
	
}

@Override
public void keyReleased(KeyEvent e) 
{
	Component component = e.getComponent();
	// Ctrl combinations, Backspace, Alt and Shift never move focus, so shortcuts and corrections
	// stay in the current field.
	if (
			e.isControlDown() ||
			e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
			e.getKeyCode() == KeyEvent.VK_ALT ||
			e.getKeyCode() == KeyEvent.VK_SHIFT
			)
		return;
	// Without auto advance only Enter moves on; with it, any other released key does, e.g. typing
	// one letter jumps to the next class.
	if (e.getKeyCode() != KeyEvent.VK_ENTER &&
		!autoAdvance.isSelected())
		return;
	
	int index = textFields.indexOf(component);
	// The last field has no successor, and a component not in the list gives -1, so neither moves
	// focus.
	if (index >= 0 && index < textFields.size() - 1)
	{
		JTextField newField = textFields.get(index+1);
		newField.requestFocusInWindow();
		// Scrolls to a rectangle six rows tall starting at the next row, so several upcoming rows
		// come into view, not just the focused one.
		Rectangle targetPosition = newField.getParent().getBounds(); //x,y,width,height
		Rectangle r = new Rectangle(targetPosition.x, targetPosition.y, 
				(int)targetPosition.getWidth(), (int)targetPosition.getHeight()*6);
		mainPanel.scrollRectToVisible(r);
	}
}

@Override
public void keyTyped(KeyEvent arg0) {
	
}

@Override
public void actionPerformed(ActionEvent e) {
	// Relies on the dialog created by showUp.
	if (e.getSource() == ok)
	{
		for (JTextField tf : translations.keySet())
			translations.get(tf).setTranslation(tf.getText());
		dialog.setVisible(false);
		dialog.dispose();
		return;
	}
}

@Override
public int compare(CharacterClass o1, CharacterClass o2) {
	// Orders by representative image height, then width, smallest first; e.g. an 8-wide 12-high
	// image precedes a 10-wide 12-high one, and both precede a 6-wide 14-high one.
	if (o1.getRepresentant().getImage().getHeight() != o2.getRepresentant().getImage().getHeight())
		return (o1.getRepresentant().getImage().getHeight() < o2.getRepresentant().getImage().getHeight()) ? -1 : 1;
	if (o1.getRepresentant().getImage().getWidth() != o2.getRepresentant().getImage().getWidth())
		return (o1.getRepresentant().getImage().getWidth() < o2.getRepresentant().getImage().getWidth()) ? -1 : 1;
	return 0;
}

public void showUp()
{
	// init must run first, because the title reads the class list; setVisible blocks until the
	// modal dialog is closed.
	dialog = new JDialog();
	dialog.setTitle("Characters: "+characterClassRepresentation.size());
	dialog.setContentPane(this);
	dialog.setPreferredSize(new Dimension(800,600));
	dialog.pack();
	dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
	dialog.setVisible(true);
}

public static void main(String[] args) {
	// Shows the editor with no classes and no OCR engine.
	LettersPresentationPanel2 panel = new LettersPresentationPanel2();
	panel.init(new ArrayList<CharacterClass>(), null);
	panel.showUp();
}


}
