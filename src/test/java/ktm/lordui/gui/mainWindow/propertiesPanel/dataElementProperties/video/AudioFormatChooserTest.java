package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ktm.lordui.lang.LangSupportEditor;

/** The chooser's own main shows its panel: the capture line, a supported default format, and mono when chosen. */
class AudioFormatChooserTest {

	@Test
	void mainShowsThePanel() throws Exception {
		AudioFormatChooser.main(new String[0]);
		JDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane() instanceof AudioFormatChooser)
					dialog = (JDialog) w;
		}
		JDialog shown = dialog;
		try {
			AudioFormatChooser chooser = (AudioFormatChooser) shown.getContentPane();
			List<Component> parts = new ArrayList<>();
			SwingUtilities.invokeAndWait(() -> {
				collect(chooser, parts);
				parts.stream().filter(c -> c instanceof JRadioButton && LangSupportEditor.MONO().equals(((JRadioButton) c).getText()))
						.forEach(c -> ((JRadioButton) c).doClick());
			});
			assertTrue(parts.stream().anyMatch(c -> c instanceof JLabel && LangSupportEditor.FORMAT_IS_SUPPORTED().equals(((JLabel) c).getText())));
			assertEquals(1, chooser.getFormat().getChannels());
			assertEquals("default [default]", chooser.getSelectetMixerInfo().getName());
		} finally {
			SwingUtilities.invokeAndWait(shown::dispose);
		}
	}

	private static void collect(Container c, List<Component> parts) {
		for (Component child : c.getComponents()) {
			parts.add(child);
			if (child instanceof Container)
				collect((Container) child, parts);
		}
	}
}
