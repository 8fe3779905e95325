package ktm.lordui.data.dataElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Answers the dialogs that steps show, as a user would: waits for each visible dialog in turn and acts on it. */
public final class DialogAnswer {
	private DialogAnswer() {
	}

	/** On a daemon thread: for each action, waits up to 10 s for a visible dialog (not one already showing now), acts on it
	 * and waits until it is gone. */
	@SafeVarargs
	public static Thread answer(Consumer<Dialog>... actions) {
		List<Window> before = Arrays.stream(Window.getWindows()).filter(Window::isShowing).collect(Collectors.toList());
		Thread t = new Thread(() -> {
			for (Consumer<Dialog> action : actions) {
				Dialog d = null;
				for (int i = 0; i < 200 && d == null; i++) {
					sleep(50);
					for (Window w : Window.getWindows())
						if (w instanceof Dialog && w.isShowing() && !before.contains(w))
							d = (Dialog) w;
				}
				if (d == null)
					return;
				sleep(200);
				action.accept(d);
				for (int i = 0; i < 200 && d.isShowing(); i++)
					sleep(50);
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** An action that clicks the dialog's button with the given text. */
	public static Consumer<Dialog> click(String buttonText) {
		return d -> SwingUtilities.invokeLater(() -> find(d, AbstractButton.class, b -> buttonText.equals(b.getText())).doClick());
	}

	/** @return the first component of the type inside the container that passes the test, or null */
	public static <T> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
