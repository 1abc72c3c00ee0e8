package obvatia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableModel;

import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JABSSearchField;
import obvatia.swing.JABSTablePanel;

/** Logs in for a test, answers the option panes it opens and finds components. */
public final class TestWindows {
	public static final List<String> MESSAGES = new ArrayList<>();
	/** What the option panes are answered with; login sets OK (which is also Yes). */
	public static volatile Object answer;
	private static Timer answering;

	public interface Action {
		void run() throws Exception;
	}

	public static void login() throws Exception {
		login(null);
	}

	/** Logs in on the data of a data file (the shipped one when null). */
	public static void login(String data) throws Exception {
		if (data != null) {
			Path file = Files.createTempFile("data", ".txt");
			file.toFile().deleteOnExit();
			System.setProperty(Store.DATA_PROPERTY, Files.writeString(file, data).toString());
		}
		try {
			MainFrame.login();
		} finally {
			System.clearProperty(Store.DATA_PROPERTY);
		}
		MESSAGES.clear();
		answer = JOptionPane.OK_OPTION;
		if (answering == null) {
			Set<Component> seen = new HashSet<>();
			answering = new Timer(50, e -> {
				for (Window window : Window.getWindows())
					if (window.isShowing() && window instanceof JDialog)
						for (Component c : ((JDialog) window).getContentPane().getComponents())
							if (c instanceof JOptionPane && !seen.add(c)) {
								Object message = ((JOptionPane) c).getMessage();
								MESSAGES.add(String.valueOf(message instanceof Object[] ? ((Object[]) message)[0] : message));
								((JOptionPane) c).setValue(answer);
							}
			});
			answering.start();
		}
	}

	/** The shipped data file. */
	public static String data() throws Exception {
		return new String(Store.class.getResourceAsStream("data.txt").readAllBytes());
	}

	/** Runs the action on the event thread, as a user's actions run; the messages answered meanwhile. */
	public static List<String> onEdt(Action action) throws Exception {
		int before = MESSAGES.size();
		Exception[] failure = new Exception[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					action.run();
				} catch (Exception e) {
					failure[0] = e;
				}
			});
		} catch (InvocationTargetException e) {
			throw (Error) e.getCause();
		}
		if (failure[0] != null)
			throw failure[0];
		return new ArrayList<>(MESSAGES.subList(Math.min(before, MESSAGES.size()), MESSAGES.size()));
	}

	/** Does the work on the first window of the type that shows. Open a modal one through onEdt, as a click does, if the work opens another. */
	public static <W extends Window> void onceShown(Class<W> type, Consumer<W> work) {
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			W window = shown(type);
			if (window != null && timer.isRunning()) {
				timer.stop();
				work.accept(window);
			}
		});
		timer.start();
	}

	public static <W extends Window> W shown(Class<W> type) {
		for (Window window : Window.getWindows())
			if (window.isShowing() && type.isInstance(window))
				return type.cast(window);
		return null;
	}

	/** The components of the type inside the container that pass the test; none inside those. */
	public static <T extends Component> List<T> all(Container container, Class<T> type, Predicate<? super T> test) {
		List<T> found = new ArrayList<>();
		for (Component c : container.getComponents())
			if (type.isInstance(c) && test.test(type.cast(c)))
				found.add(type.cast(c));
			else if (c instanceof Container)
				found.addAll(all((Container) c, type, test));
		return found;
	}

	public static <T extends Component> T find(Container container, Class<T> type, Predicate<? super T> test) {
		List<T> found = all(container, type, test);
		return found.isEmpty() ? null : found.get(0);
	}

	public static JButton button(Container container, String text) {
		return find(container, JButton.class, b -> text.equals(b.getText()));
	}

	/** A field of the object that the user sees on screen but no getter hands out. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
			for (Field field : c.getDeclaredFields())
				if (field.getName().equals(name))
					try {
						field.setAccessible(true);
						return (T) field.get(owner);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
		throw new IllegalArgumentException(name);
	}

	/** The texts of the report previews that show once the event thread has caught up. */
	public static List<String> previews() throws Exception {
		List<String> texts = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && "reportPreview".equals(window.getName()))
					texts.add(find(window, JTextArea.class, t -> true).getText());
		});
		return texts;
	}

	public static List<Object> column(TableModel model, int column) {
		List<Object> values = new ArrayList<>();
		for (int row = 0; row < model.getRowCount(); row++)
			values.add(model.getValueAt(row, column));
		return values;
	}

	/** The IDs of the panel's rows. */
	public static List<Long> ids(JABSTablePanel panel) {
		List<Long> ids = new ArrayList<>();
		for (int row = 0; row < panel.getTableModel().getRowCount(); row++)
			ids.add(panel.getTableModel().getRowID(row));
		return ids;
	}

	public static void type(JABSSearchField field, String code) {
		field.getEditor().getEditorComponent().setText(code);
		field.getEditor().getEditorComponent().postActionEvent();
	}
}
