package obvatia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.table.TableModel;

import obvatia.forms.MainFrame;
import obvatia.swing.JABSSearchField;

/** Logs in for a test, answers the option panes it opens and finds components. */
public final class TestWindows {
	public static final List<String> MESSAGES = new ArrayList<>();
	private static Timer answering;

	public static void login() throws Exception {
		MainFrame.login();
		MESSAGES.clear();
		if (answering == null) {
			Set<Component> seen = new HashSet<>();
			answering = new Timer(50, e -> {
				for (Window window : Window.getWindows())
					if (window.isVisible() && window instanceof JDialog)
						for (Component c : ((JDialog) window).getContentPane().getComponents())
							if (c instanceof JOptionPane && !seen.add(c)) {
								MESSAGES.add(String.valueOf(((JOptionPane) c).getMessage()));
								((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
							}
			});
			answering.start();
		}
	}

	public static <W extends Window> void onceShown(Class<W> type, Consumer<W> work) {
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window window : Window.getWindows())
				if (window.isVisible() && type.isInstance(window) && timer.isRunning()) {
					timer.stop();
					work.accept(type.cast(window));
				}
		});
		timer.start();
	}

	public static <W extends Window> W shown(Class<W> type) {
		for (Window window : Window.getWindows())
			if (window.isVisible() && type.isInstance(window))
				return type.cast(window);
		return null;
	}

	public static List<Component> all(Container container, Predicate<Component> wanted) {
		List<Component> found = new ArrayList<>();
		for (Component c : container.getComponents())
			if (wanted.test(c))
				found.add(c);
			else if (c instanceof Container)
				found.addAll(all((Container) c, wanted));
		return found;
	}

	public static Component find(Container container, Predicate<Component> wanted) {
		return all(container, wanted).stream().findFirst().orElse(null);
	}

	/** The first component of the type inside the container that passes the test. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		return (T) find(container, c -> type.isInstance(c) && test.test((T) c));
	}

	public static List<Object> column(TableModel model, int column) {
		List<Object> values = new ArrayList<>();
		for (int row = 0; row < model.getRowCount(); row++)
			values.add(model.getValueAt(row, column));
		return values;
	}

	public static void type(JABSSearchField field, String code) {
		field.getEditor().getEditorComponent().setText(code);
		field.getEditor().getEditorComponent().postActionEvent();
	}

	public static JButton button(Container container, String text) {
		return (JButton) find(container, c -> c instanceof JButton && text.equals(((JButton) c).getText()));
	}
}
