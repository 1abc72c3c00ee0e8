package obvatia.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/** Reports an exception: always to the log, and to the user where a dialog is asked for. */
public class ExceptionHandler {
	private static final Logger LOG = Logger.getLogger("obvatia");

	public static void handle(Exception e) {
		handleWithDialog(e, e.getMessage() != null ? e.getMessage() : e.toString());
	}

	public static void handle(Exception e, String message) {
		handleWithDialog(e, message);
	}

	/** Shows the message to the user, or only logs it. */
	public static void handle(Exception e, String message, boolean showDialog) {
		if (showDialog)
			handleWithDialog(e, message);
		else
			handleWithLogOnly(e, message);
	}

	public static void handleWithDialog(Exception e, String message) {
		handleWithDialog(e, message, null);
	}

	public static void handleWithDialog(Exception e, String message, Component parent) {
		handleWithLogOnly(e, message);
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void handleWithLogOnly(Exception e, String message) {
		LOG.log(Level.WARNING, message, e);
	}
}
