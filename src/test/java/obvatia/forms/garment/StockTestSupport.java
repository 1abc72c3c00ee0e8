package obvatia.forms.garment;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

class StockTestSupport {
	interface Body {
		void run() throws Exception;
	}

	/** Runs the body on the event thread, as the user's actions run; what it throws comes back. */
	static void onEdt(Body body) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					body.run();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof IllegalStateException && e.getCause().getCause() != null ? e.getCause().getCause() : e.getCause();
		}
	}

	/** Answers every option pane that shows with the value, noting its message. */
	static Timer answer(Object value, List<String> messages) {
		Timer timer = new Timer(50, e -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog)
					for (Component c : ((JDialog) window).getContentPane().getComponents())
						if (c instanceof JOptionPane && ((JOptionPane) c).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
							messages.add(String.valueOf(((JOptionPane) c).getMessage()));
							((JOptionPane) c).setValue(value);
						}
		});
		timer.start();
		return timer;
	}
}
