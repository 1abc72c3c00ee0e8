package obvatia.scan.multiread.exceptions;

import obvatia.util.ExceptionHandler;

/**
 * Handles the failures of the devices' own threads: they are logged, as no user waits for them.
 */
public class ExceptionHandlerFactory {

	private static final ExceptionHandlerFactory FACTORY = new ExceptionHandlerFactory();

	public static ExceptionHandlerFactory getFactory() {
		return FACTORY;
	}

	public void handle(Exception e) {
		handle(e, e.getMessage() != null ? e.getMessage() : e.toString());
	}

	public void handle(Exception e, String message) {
		ExceptionHandler.handleWithLogOnly(e, message);
	}
}
