package obvatia.callback;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import obvatia.util.JGenerationProgress;

/** Hands the server's reports on a callback object to the progress window, until the last one or until the window closes. */
public class CallbackThread extends Thread {
	private final JGenerationProgress progress;
	private final CallbackObject callbackObject;

	public CallbackThread(JGenerationProgress progress, CallbackObject callbackObject) {
		super("Callback " + callbackObject.getKey());
		setDaemon(true);
		this.progress = progress;
		this.callbackObject = callbackObject;
		progress.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				interrupt();
			}
		});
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
			// The window was closed: nothing follows the reports any more.
		}
	}
}
