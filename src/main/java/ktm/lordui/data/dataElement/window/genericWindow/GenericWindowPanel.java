/*
 * Shows a script-described form in its own dialog and writes its text fields back into script
 * memory. build clears the panel, has GenericWindowBuilder add components from the description,
 * applies the Title and MaxSize settings, then sizes and shows the dialog. Text fields registered
 * through addField are the ones accept copies into variables; the builder's OK button calls accept
 * and then hide.
 */
package ktm.lordui.data.dataElement.window.genericWindow;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

import ktm.lordui.data.Memory;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

/**
 * General panel for GUI panel.
 */
public class GenericWindowPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * Supported parameters for customization of window. 
		 */
		private static final String TITLE = "Title";
		private static final String MAX_SIZE = "MaxSize";
		
		/** Text fields added to the window. */
		private List<GenericTextField> textFields;
		
		/** my dialog */
		private JDialog dialog = new JDialog();
		
		/**
		 * The panel is the dialog's content pane, so components the builder adds to it appear in
		 * the dialog.
		 */
		public GenericWindowPanel(String title) {
			dialog.setTitle(title);
			dialog.setContentPane(this);
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			textFields = new ArrayList<>();
		}

		public void build(Memory state, List<AbstractTreeElement> description, Map<ClickerObjectInterface, ClickerObjectInterface> windowSettings) {
			// Clearing first lets the same panel be built again without stacking old components or
			// keeping old fields.
			removeAll();
			textFields.clear();
			GenericWindowBuilder builder = new GenericWindowBuilder(this);
			builder.createPanel(this, description, state);

			// Settings are applied before pack so a MaxSize value can clamp the packed size below.
			applyWindowSettings(windowSettings);
			dialog.pack();
			// Each dimension is clamped separately: a packed 800x600 dialog with MaxSize (500,400)
			// becomes 500x400.
			dialog.setSize(Math.min(dialog.getMaximumSize().width, dialog.getWidth()), Math.min(dialog.getMaximumSize().height, dialog.getHeight()));
			dialog.setVisible(true);
		}

		private void applyWindowSettings(Map<ClickerObjectInterface, ClickerObjectInterface> windowSettings) {
			Set<ClickerObjectInterface> keys = windowSettings.keySet();
			for(ClickerObjectInterface keyObject : keys) {
				String key = keyObject.getStringValue();
				ClickerObjectInterface value = windowSettings.get(keyObject);
				
				if (key.equalsIgnoreCase(TITLE)) {
					dialog.setTitle(value.getStringValue());
				} else if (key.equalsIgnoreCase(MAX_SIZE)) {
					Point size = value.getPointValue();
					dialog.setMaximumSize(new Dimension(size.x, size.y));
					this.setMaximumSize(new Dimension(size.x, size.y));
				} else {
					throw new AutoclickerRuntimeException("Unknown window property: "+key);
				}
			}
		}

		/**
		 * Return true if the dialog can be accepted. In that case, store values of GenericTextField in the panel as variables.
		 * @param state
		 * @return
		 */
		public boolean accept(Memory state) {
			// store variables
			for(int i = 0; i < textFields.size(); i++) {
				GenericTextField textField = textFields.get(i);
				// Each field becomes a String variable named by the field, in the global or local
				// scope the field records.
				state.setVariable(new ClickerObject(ObjectType.String, textField.getText(), textField.getVariableName()),
						textField.isVariableGlobal());
			}

			return true;
		}

		/**
		 * Close the GUI object
		 */
		@Override
		public void hide() {
			dialog.setVisible(false);
			dialog.dispose();
		}

		public void addField(GenericTextField tf) {
			textFields.add(tf);
		}

}
