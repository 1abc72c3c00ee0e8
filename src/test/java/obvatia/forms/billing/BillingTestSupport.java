package obvatia.forms.billing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Answers the modal message dialogs that a test brings up, and reads forms' private fields. */
class BillingTestSupport {
	/** The messages of the option panes closed while the action ran. */
	static List<String> answeringDialogs(ThrowingRunnable action) throws Exception {
		List<String> messages = new ArrayList<String>();
		Timer timer = new Timer(100, e -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponentCount() > 0
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					messages.add(String.valueOf(pane.getMessage()));
					pane.setValue(JOptionPane.OK_OPTION);
					window.dispose();
				}
		});
		timer.start();
		try {
			Exception[] failure = new Exception[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					action.run();
				} catch (Exception e) {
					failure[0] = e;
				}
			});
			if (failure[0] != null)
				throw failure[0];
		} finally {
			timer.stop();
		}
		return messages;
	}

	static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			}
		throw new NoSuchFieldException(name);
	}

	/** The showing window of that name; null when none shows. */
	static Window showingWindow(String name) {
		for (Window window : Window.getWindows())
			if (window.isShowing() && name.equals(window.getName()))
				return window;
		return null;
	}

	static List<Component> all(Container container) {
		List<Component> found = new ArrayList<Component>();
		for (Component component : container.getComponents()) {
			found.add(component);
			if (component instanceof Container)
				found.addAll(all((Container) component));
		}
		return found;
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}
}
