/*
 * Shows one named setting of an inspected object as a labeled row and turns it into search
 * conditions. The constructor shows the value by its type, either read-only in a text field or,
 * for images, as a save button that stores the image in the main panel's constants tree. The name
 * and raw value kept from construction feed both condition builders, and the optional check box
 * reports whether the row was ticked.
 */
package modules.ktm.autoclicker.remoteJava.ui.inspectPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

import modules.ktm.autoclicker.remoteJava.communication.data.SearchObjectCondition;

public class InspectPanelRow extends JPanel implements ActionListener {
	private static final long serialVersionUID = -5932929816300679504L;
	private JCheckBox select;
	private Object value;
	private MainPanel mainPanel;
	private String settingName;

	public InspectPanelRow(String settingName, Object settingValue, MainPanel mainPanel,
			boolean enableChecking) {
		this.mainPanel = mainPanel;
		this.settingName = settingName;
		value = settingValue;
		JPanel row = this;
		// With checking enabled the name labels the check box; otherwise a plain label is shown
		// and select stays null.
		if (enableChecking) {
			row.add(select = new JCheckBox(settingName, false));
		} else {
			row.add(new JLabel(settingName));
		}
		// A null value leaves the row showing only its name.
		if (settingValue != null) {
			JTextField tf = null;
			if (settingValue instanceof Point) {
				row.add(tf = new JTextField("(" + ((Point) settingValue).x + ", " + ((Point) settingValue).y + ")"));
			} else if (settingValue instanceof Dimension) {
				row.add(tf = new JTextField("(" + ((Dimension) settingValue).width + ", "
						+ ((Dimension) settingValue).height + ")"));
			} else if (settingValue instanceof Icon) {
				// Images get a button instead of a field, and actionPerformed recognises a save
				// click by matching this button text.
				JButton b = new JButton(LangSupportEditor.save(), (Icon) settingValue);
				row.add(b);
				b.addActionListener(this);
			} else if (settingValue instanceof ImageElement) {
				JButton b = new JButton(LangSupportEditor.save(), ((ImageElement) settingValue).getIcon());
				row.add(b);
				b.addActionListener(this);
			} else if (settingValue instanceof Color) {
				Color c = (Color) settingValue;
				tf = new JTextField("RGB: (" + c.getRed() + ", " + c.getGreen() + ", " + c.getBlue() + ") Alpha: "
						+ c.getAlpha());
				row.add(tf);
			} else {
				row.add(tf = new JTextField("" + settingValue));
			}
			// A JTextField built from a string starts with zero columns, so this sets every field
			// to 30 columns.
			if (tf != null) {
				tf.setEditable(false);
				tf.setColumns(Math.max(tf.getColumns(), 30));
			}
		}
	}

	/**
	 * Valid only for rows built with checking enabled, the only case in which the check box
	 * exists.
	 */
	public boolean isChecked() {
		return select.isSelected();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JButton && ((JButton) e.getSource()).getText().equals(LangSupportEditor.save())) {
			Icon icon = ((JButton) e.getSource()).getIcon();
			mainPanel.getData().getConstants().storeObject(this, ObjectType.PositionedImage, ImageElement.get(icon),
					LangSupportEditor.ProvideIconName());
		}
	}

	public SearchObjectCondition createCondition() {
		return new SearchObjectCondition(settingName, null, value);
	}

	/**
	 * Writes the setting as [["name"], value]: for "location" with Point(3, 4) this gives
	 * [["location"], (3, 4)], and for "text" with OK it gives [["text"], "OK"].
	 */
	public String createStringCondition(ConstantsTree constants) {
		String mainFolder = "remoteJava";
		String storedValue;
		if (value instanceof ImageElement) {
			// Image values are first stored in the tree under remoteJava/image, and the condition
			// refers to them by the full name that storeObject returns.
			storedValue = constants.storeObject(value, ObjectType.PositionedImage, new String[] { mainFolder, "image" })
					.getFullName();
		} else if (value instanceof Dimension) {
			storedValue = "(" + ((Dimension) value).width + ", " + ((Dimension) value).height + ")";
		} else if (value instanceof Point) {
			storedValue = "(" + ((Point) value).x + ", " + ((Point) value).y + ")";
		} else if (value instanceof Rectangle) {
			storedValue = "(" + ((Rectangle) value).x + ", " + ((Rectangle) value).y + ", "
					+ ((Rectangle) value).width + ", " + ((Rectangle) value).height + ")";
		} else if (value instanceof Integer || value instanceof Boolean) {
			storedValue = value + "";
		} else if (value instanceof String || value instanceof Class) {
			storedValue = "\"" + value + "\"";
		} else {
			storedValue = "" + value;
		}
		String res = "[[\"" + settingName + "\"], " + storedValue + "]";
		return res;
	}
}
