package ktm.lordui.gui.mainWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiFieldDefinitionImpl;
import ktm.lordui.grammatica.LorduiFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.ValuesLang;

/**
 * Show a window with list of all knows fields and functions - their description
 * and possibility to use them in editor as values to place.
 *
 */
public class ValuesHelpPanel extends AutoclickerDialogPanel implements
		ActionListener, ListCellRenderer, ListSelectionListener, ComponentListener, CaretListener {

	private static final long serialVersionUID = 1L;

	/**
	 * List of all functions.
	 */
	private JList list;

	private ValuesHelpList listModel;

	/**
	 * Panel with description of selected function.
	 */
	private JPanel rightPanel;

	/**
	 * Split between rightPanel and left panel.
	 */
	private JSplitPane split;

	/**
	 * Was ok button pressed?
	 */
	private boolean selectedValue;

	/**
	 * Filter field.
	 */
	private JTextField filterField;

	/**
	 * Main panel.
	 */
	private MainPanel mainPanel;

	/**
	 * Creates dialog box.
	 */
	public ValuesHelpPanel(final MainPanel mainPanel, final Window window, final boolean readOnly) {
		super(window, LangSupportEditor.EXPRESSION_HELP(), Dialog.ModalityType.DOCUMENT_MODAL);
		// Init
		this.mainPanel = mainPanel;
		selectedValue = false;
		// List
		final JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		final JScrollPane scroll = new JScrollPane(list = new JList(listModel = new ValuesHelpList()));
		list.setCellRenderer(this);
		leftPanel.add(scroll, "Center"); //$NON-NLS-1$
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		leftPanel.add(panel, "South"); //$NON-NLS-1$
		// Filter
		panel.add(filterField = new JTextField());
		panel.add(new JLabel(LangSupportEditor.FILTER() + ":"), "West"); //$NON-NLS-1$ //$NON-NLS-2$
		filterField.setToolTipText(LangSupportEditor.patternToSearchTooltip());
		// The filter field may grow to any width but keeps its preferred height.
		filterField.setMaximumSize(new Dimension(Integer.MAX_VALUE, filterField.getPreferredSize().height));
		filterField.addCaretListener(this);
		// Right of screen
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel = new JPanel(new BorderLayout()));
		split.setOpaque(false);
		// Shown and resized events reposition the divider so the list keeps its natural width when
		// it fits.
		addComponentListener(this);
		// Panel
		add(split);
		list.addListSelectionListener(this);
		if (readOnly) {
			add(createOKButton(this, true), "South"); //$NON-NLS-1$
		} else {
			add(createOKCancelButtons(this, this, true), "South"); //$NON-NLS-1$
			// In editable mode, OK inserts the chosen value into the editor, hence the label.
			okButton.setText(LangSupportEditor.INSERT());
		}
		dialog.setPreferredSize(new Dimension(800, 600));
		addEscapeExit();
	}

	@Override
	public void componentHidden(final ComponentEvent e) {
	}

	@Override
	public void componentMoved(final ComponentEvent e) {
	}

	/**
	 * Change divider
	 */
	@Override
	public void componentShown(final ComponentEvent e) {
		setDividerPos();
	}

	/**
	 * Change divider
	 */
	@Override
	public void componentResized(final ComponentEvent e) {
		setDividerPos();
	}

	private void setDividerPos() {
		// The divider goes at half the dialog width or at the list's preferred width, whichever is
		// smaller. For an 800-wide dialog, a list preferring 300 gives 300 and one preferring 500
		// gives 400.
		split.setDividerLocation(Math.min(getWidth() / 2, list.getPreferredSize().width));
	}

	/**
	 * Ok/cancel pressed.
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		if (event.getSource() == okButton) {
			selectedValue = true;
			getDialog().setVisible(false);
		} else if (event.getSource() == CancelButton) {
			getDialog().setVisible(false);
		} else {
			// Only the OK and Cancel buttons use this listener, so any other source throws.
			throw new RuntimeException(event.getSource().toString());
		}
	}

	/**
	 * Shows the dialog and returns template of the chosen value, or null when
	 * nothing was chosen.
	 */
	public String showToChoose() {
		doShow();
		// A value is returned only when OK was pressed and something is selected. Cancel or an
		// empty selection gives null.
		if (selectedValue && (list.getSelectedValue() != null)) {
			return ((LorduiFieldDefinition) list.getSelectedValue()).toTemplate();
		}
		return null;
	}

	/**
	 * Selection changed - update description.
	 */
	@Override
	public void valueChanged(final ListSelectionEvent event) {
		rightPanel.removeAll();
		final JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		rightPanel.add(p);
		final LorduiFieldDefinition element = (LorduiFieldDefinition) list.getSelectedValue();
		// With no selection, the description area is shown empty.
		final String description = (element == null) ? "" : getDescription(element); //$NON-NLS-1$
		JTextArea text = new JTextArea(description);
		text.setWrapStyleWord(true);
		text.setLineWrap(true);
		p.add(text);
		text.setEditable(false);
		rightPanel.validate();
		rightPanel.repaint();
	}

	/**
	 * Get description of given function.
	 */
	private String getDescription(final LorduiFieldDefinition element) {
		String s = ""; //$NON-NLS-1$
		ValuesLang lang = ValuesLang.getInstance(mainPanel);
		if (element.isField()) {
			s += "field " + element.getName() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			// Fields and object functions are expected to have at least one parent object, because
			// element 0 is read without a length check.
			s += "over: " + ((LorduiFieldDefinitionImpl) element).getParentObjects()[0]; //$NON-NLS-1$
			for (int i = 1; i < ((LorduiFieldDefinitionImpl) element).getParentObjects().length; i++) {
				s += ", " + ((LorduiFieldDefinitionImpl) element).getParentObjects()[i]; //$NON-NLS-1$
			}
			s += "\n"; //$NON-NLS-1$
		} else {
			LorduiFunctionDefinition fun = (LorduiFunctionDefinition) element;
			if (fun.isStaticFunction()) {
				s += "static function " + fun.getName() + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (fun.isObjectFunction()) {
				s += "function " + fun.getName() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
				s += "over: " + ((LorduiObjectFunctionDefinition) fun).getParentObjects()[0]; //$NON-NLS-1$
				for (int i = 1; i < ((LorduiObjectFunctionDefinition) fun).getParentObjects().length; i++) {
					s += ", " + ((LorduiObjectFunctionDefinition) fun).getParentObjects()[i]; //$NON-NLS-1$
				}
				s += "\n\n"; //$NON-NLS-1$
			}
			// Arguments
			if (fun.argumentsNo() != 0) {
				s += "Arguments:\n"; //$NON-NLS-1$ 
				for (int i = 0; i < fun.argumentsNo(); i++) {
					s += "  " + fun.getArgumentType()[i] + " " + fun.getArgumentNames()[i] + " - " //$NON-NLS-1$ //$NON-NLS-2$
							+ lang.getFieldDescription(fun, i) + "\n"; //$NON-NLS-1$
				}
			} else {
				s += "No arguments\n"; //$NON-NLS-1$
			}
			// Show warning related to modules
			ValuesLang.ObjectDescription desc = lang.getFunctionDescription(fun);
			// The module warning appears only when a description exists and it names a module.
			if (desc != null) {
				if (desc.getModuleName() != null) {
					s += "\nWARNING: Function available only when " + desc.getModuleName() //$NON-NLS-1$
							+ " module is downloaded\n."; //$NON-NLS-1$
				}
			}
		}
		// Description
		s += "\nOverall description:\n"; //$NON-NLS-1$ 
		s += lang.getDescription(element);
		return s;
	}

	/**
	 * Gets component for list.
	 */
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		// "???" stays for values that are not LorduiFieldDefinition. The tooltip repeats whatever
		// text the label ends up with.
		JLabel label = new JLabel("???"); //$NON-NLS-1$
		if (value instanceof LorduiFieldDefinition) {
			LorduiFieldDefinition field = (LorduiFieldDefinition) value;
			// HTML lets "static" be shown in italics. For example, a static function with two
			// arguments renders as static name(type a, type b).
			String s = "<HTML>"; //$NON-NLS-1$
			// Static function
			if (field.isStaticFunction()) {
				s += "<I>static</I> "; //$NON-NLS-1$
			}
			// Name
			s += field.getName();
			// Arguments
			if (field.isObjectFunction() || field.isStaticFunction()) {
				s += "("; //$NON-NLS-1$
				LorduiFunctionDefinition fun = ((LorduiFunctionDefinition) field);
				if (fun.argumentsNo() > 0) {
					s += fun.getArgumentType()[0].toString() + " " + fun.getArgumentNames()[0]; //$NON-NLS-1$
					for (int i = 1; i < fun.argumentsNo(); i++) {
						s += ", " + fun.getArgumentType()[i].toString() + " " + fun.getArgumentNames()[i]; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
			// Only functions get parentheses. Fields show just their name.
			if (field.isObjectFunction() || field.isStaticFunction()) {
				s += ")"; //$NON-NLS-1$
			}
			s += "</HTML>"; //$NON-NLS-1$
			label.setText(s);
		}
		label.setToolTipText(label.getText());
		if (cellHasFocus) {
			label.setBorder(BorderFactory.createLineBorder(StyleManagerLordUIGreen.createBrownColor()));
		}
		if (isSelected) {
			label.setBackground(StyleManagerLordUIGreen.createLightGreen());
		}
		return label;
	}

	/**
	 * Elements to show in dialog box. Contains object functions, static
	 * functions and fields.
	 *
	 */
	private class ValuesHelpList implements ListModel {

		/**
		 * All elements of list.
		 */
		private List<Object> list;
		
		/**
		 * All elements of list, but only matching to filter.
		 */
		private List<Object> filteredList;

		/**
		 * Add-initialise values.
		 */
		public ValuesHelpList() {
			// The display order is object functions, then static functions, then fields.
			list = new ArrayList<Object>();
			for (int i = 0; i < LorduiObjectFunctionDefinition.getFunctions().size(); i++) {
				list.add(LorduiObjectFunctionDefinition.getFunctions().get(i));
			}
			for (int i = 0; i < LorduiStaticFunctionDefinition.getFunctions().size(); i++) {
				list.add(LorduiStaticFunctionDefinition.getFunctions().get(i));
			}
			for (int i = 0; i < LorduiFieldDefinitionImpl.getFunctions().length; i++) {
				list.add(LorduiFieldDefinitionImpl.getFunctions()[i]);
			}
			// While unfiltered, filteredList is the same instance as list.
			filteredList = list;
		}

		/**
		 * Not implemented - not used.
		 */
		@Override
		public void addListDataListener(ListDataListener listener) {
		}

		/**
		 * Use given filter to narrow list of elements.
		 */
		public void setFilter(final String filter) {
			// null, "" and ".*" all mean no filtering, and they reuse the full list without
			// scanning it.
			if ((filter == null) || filter.equals(".*") || filter.equals("")) {  //$NON-NLS-1$  //$NON-NLS-2$ 
				filteredList = list;
			} else {
				filteredList = new ArrayList<Object>();
				for (int i = 0; i < list.size(); i++) {
					final LorduiFieldDefinition obj = (LorduiFieldDefinition) list.get(i);
					// The name match and the description match both run on lower-cased text.
					// DOTALL lets ".*" span the newlines of the multi-line description.
					if (Pattern.matches(filter, obj.getName().toLowerCase())
							|| Pattern.compile(filter, Pattern.DOTALL).matcher(getDescription(obj).toLowerCase()).matches()) {
						filteredList.add(obj);
					}
				}
			}
		}

		/**
		 * Simple - get object from {@link #filteredList}.
		 */
		@Override
		public Object getElementAt(final int index) {
			return filteredList.get(index);
		}

		/**
		 * Simple - get size of {@link #filteredList}.
		 */
		@Override
		public int getSize() {
			return filteredList.size();
		}

		/**
		 * Not implemented - not used.
		 */
		@Override
		public void removeListDataListener(ListDataListener listener) {
		}

	}

	/**
	 * @see #showToChoose()
	 */
	public LorduiFieldDefinition choosenValue() {
		return (LorduiFieldDefinition) list.getSelectedValue();
	}

	/**
	 * Listens to filter writing.
	 */
	@Override
	public void caretUpdate(final CaretEvent event) {
		if (event.getSource() == filterField) {
			// Change filter
			String realFilter = filterField.getText();
			if (realFilter.equals("")) { //$NON-NLS-1$
				// Empty text maps to null, which setFilter treats as no filter.
				realFilter = null;
			} else {
				// Wildcard text becomes a regex. A typed '*' becomes '.*', '?' and backslashes are
				// dropped, and '-' becomes '?'. For example, "Get-x" becomes ".*get?x.*".
				realFilter = "*" + realFilter + "*"; //$NON-NLS-1$ //$NON-NLS-2$
				// Turn the wildcard text into a lower-case regular expression
				realFilter = realFilter.replace("\\", "").replace("*", ".*").replace("?", "").replace("-", "?") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
						.toLowerCase();
			}
			// Test pattern
			try {
				// An invalid pattern, such as one with an unbalanced "(", throws here and falls
				// back to ".*", which shows the whole list.
				Pattern.matches(realFilter, "TEST"); //$NON-NLS-1$
			} catch (Exception e) {
				realFilter = ".*"; //$NON-NLS-1$
			}
			// The model fires no change events, so the list is revalidated and repainted by hand
			// after filtering.
			listModel.setFilter(realFilter);
			list.revalidate();
			repaint();
		} else {
			throw new RuntimeException(event.getSource().toString());
		}
	}

}
