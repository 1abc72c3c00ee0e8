package obvatia.callback;

import javax.swing.SwingUtilities;

import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

/** Hands the server's reports on a callback object to the progress window, until the last one. */
public class CallbackThread extends Thread {
	private final JGenerationProgress progress;
	private final CallbackObject callbackObject;

	public CallbackThread(JGenerationProgress progress, CallbackObject callbackObject) {
		super("Callback " + callbackObject.getKey());
		setDaemon(true);
		this.progress = progress;
		this.callbackObject = callbackObject;
	}

	public void run() {
		try {
			CallbackObject.Report report;
			do {
				report = callbackObject.takeReport();
				final CallbackObject.Report shown = report;
				SwingUtilities.invokeLater(() -> progress.showReport(shown));
			} while (!report.isFinished());
		} catch (InterruptedException e) {
			ExceptionHandler.handleWithLogOnly(e, "Callback " + callbackObject.getKey() + " interrupted");
		}
	}
}
