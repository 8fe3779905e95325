/*
 * Shows the program data as editable source text and rebuilds that data from the text on every
 * edit. At construction, LorduiCodePrinter renders the data into the text area. Each later
 * document change clears the data's procedures and shortcuts and sends the whole text to
 * LorduiCodeLogic, and any parser message goes to the bottom bar. reloadCode re-renders the text
 * with parsing switched off. The player callbacks make the text read-only while a procedure is
 * active, and caret moves update the "column, row" label.
 */
package ktm.lordui.gui.mainWindow.codeView;

import java.awt.BorderLayout;
import java.io.CharArrayReader;
import java.io.Reader;
import java.util.StringJoiner;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import ktm.lordui.grammatica.LorduiCodePrinter;
import ktm.lordui.grammatica.generatedCode.LorduiCodeLogic;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.ParserLogException;

public class CodeViewPanel extends JPanel implements DocumentListener,
		CaretListener, PlayerValueListener {
	private static final long serialVersionUID = 1L;
	private MainPanel mainPanel;
	private LorduiCodeLogic logic;
	private JTextArea textArea;
	private JPanel bottomPanel;
	private JLabel bottomErrorBar;
	private JLabel bottomPositionBar;
	/**
	 * Gate checked by parse under synchronized(this); it is false only while reloadCode rewrites
	 * the text, so text printed from the data is not parsed back into it.
	 */
	private boolean documentListenerOn;
	
	public CodeViewPanel(MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
		this.documentListenerOn = true;
		
		setLayout(new BorderLayout());
		logic = new LorduiCodeLogic(mainPanel.getData());
		
		textArea = new JTextArea();
		textArea.setFont(textArea.getFont().deriveFont(14.0f));
		add(new JScrollPane(textArea), BorderLayout.CENTER);
		textArea.addCaretListener(this);
		
		bottomPanel = new JPanel(new BorderLayout());
		add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.add(bottomErrorBar = new JLabel(), BorderLayout.SOUTH);
		bottomPanel.add(bottomPositionBar = new JLabel(), BorderLayout.EAST);
		
		init();
		
		textArea.getDocument().addDocumentListener(this);
		mainPanel.getData().getPlayerManager().addPlayerValueListener(this);
	}
	
	private void init() {
		// An empty delimiter concatenates the printer's pieces exactly as emitted.
		final StringJoiner code = new StringJoiner("");
		new LorduiCodePrinter() {
			@Override
			public void print(String str) {
				code.add(str);
			}
		}.print(mainPanel.getData());
		textArea.setText(code.toString());
	}
	
	public void reloadCode() {
		synchronized (this) {
			documentListenerOn = false;
		}
		try{
			init();
		} finally {
			synchronized (this) {
				documentListenerOn = true;
			}
		}
	}
	
	public void setCodeLock(boolean lockOn) {
		textArea.setEditable(!lockOn);
		// Only locking writes a message; unlocking leaves it until the next parse blanks the bar.
		if (lockOn)
			bottomErrorBar.setText(LangSupportEditor.turnOffProcedureMsg());
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		parse(e);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		parse(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		parse(e);
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		int caretpos = textArea.getCaretPosition();
		try {
			int row = textArea.getLineOfOffset(caretpos)+1;
			int column = caretpos - textArea.getLineStartOffset(row-1)+1;
			bottomPositionBar.setText(String.valueOf(column)+", "+String.valueOf(row));
		} catch (BadLocationException ex) {
	
		}
	}
	
	@Override
	public void addedPlayer(Player player) {
		setCodeLock(true);
	}
	
	@Override
	public void addedPlayerEvent(Player player, PlayerEvent playerEvent,	int index) {
		
	}
	
	@Override
	public boolean removedPlayer(Player player, int index) {
		return false;
	}
	
	@Override
	public void removedPlayerEvent(Player player, PlayerEvent procedureRuntimeCall, int index) {
		// Unlocks only once the manager reports no active procedure, so removing one of several
		// running events keeps the lock.
		setCodeLock(!mainPanel.getData().getPlayerManager().noActiveProcedure());
	}
	
	private void parse(DocumentEvent event) {
		synchronized (this) {
			if (!documentListenerOn)
				return;
		}
		String code = textArea.getText();
		// Clearing first means the data holds only what the current text defines; empty or blank
		// text returns right after, leaving no procedures or shortcuts.
		mainPanel.getData().getProcedures().clear();
		mainPanel.getData().getShortcuts().removeAllShortcuts();
		bottomErrorBar.setText("");
		bottomErrorBar.setToolTipText("");
		if (code.isEmpty() || code.trim().isEmpty())
			return;
		
		// The parser reads from a Reader, so the text snapshot is wrapped in one.
		Reader r = new CharArrayReader(code.toCharArray());
		
		try {
			logic.parse(r);
		} catch (ParserCreationException | ParserLogException e) {
			String msg = e.getMessage();
			if (msg == null)
				msg = "";
			// JLabel renders HTML, so newlines become <BR> to show a multi-line parser message; a
			// null message yields an empty HTML label.
			msg = "<HTML>"+msg.replace("\n", "<BR>")+"</HTML>";
			bottomErrorBar.setText(msg);
			bottomErrorBar.setToolTipText(msg);
		}
	}
}
