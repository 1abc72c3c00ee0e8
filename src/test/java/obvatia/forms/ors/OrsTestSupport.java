package obvatia.forms.ors;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import obvatia.bl.plant.Employee;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;

/** Logs in on fresh data and answers the windows that the forms open. */
class OrsTestSupport {
	private static final List<Timer> TIMERS = new ArrayList<>();

	/** Logs in; the user's employee works in the plant since 2020, as a real user's does. */
	static void login() throws Exception {
		SwingUtilities.invokeAndWait(() -> TIMERS.forEach(Timer::stop));
		MainFrame.login();
		Employee employee = ProxyAppServer.getInstance().getSysUserProfile().getEmployee();
		set(employee, "plant", ABSSettings.getCurrentBusinessUnit().getPlant());
		set(employee, "dateActive", java.sql.Date.valueOf("2020-01-01"));
	}

	static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object object, String name) {
		try {
			for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
				for (Field field : c.getDeclaredFields())
					if (field.getName().equals(name)) {
						field.setAccessible(true);
						return (T) field.get(object);
					}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalArgumentException(name);
	}

	/** Runs the action on the event thread once a showing window meets the test. */
	static void when(Predicate<Window> test, Consumer<Window> action) {
		Timer timer = new Timer(100, null);
		TIMERS.add(timer);
		timer.addActionListener(e -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && test.test(window)) {
					timer.stop();
					action.accept(window);
					return;
				}
		});
		timer.start();
	}

	/** Answers every message window from now on, keeping its message. */
	static void answerAll(List<String> messages) {
		Timer timer = new Timer(100, e -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && isOptionPane(window))
					messages.add(answer(window, JOptionPane.OK_OPTION));
		});
		TIMERS.add(timer);
		timer.start();
	}

	/** The message of a JOptionPane window, which is then answered with the value. */
	static String answer(Window window, Object value) {
		JOptionPane pane = find(window, JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		pane.setValue(value);
		return message;
	}

	static boolean isOptionPane(Window window) {
		return find(window, JOptionPane.class) != null;
	}

	static void click(Object owner, String buttonField) {
		((AbstractButton) get(owner, buttonField)).doClick();
	}

	static JButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JButton && text.equals(((JButton) component).getText()))
				return (JButton) component;
			JButton found = component instanceof Container ? button((Container) component, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				return type.cast(component);
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
