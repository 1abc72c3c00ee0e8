package obvatia.callback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * What the server reports about a long process that a client started, under this object's key:
 * progress, each object it made, and the end. The client's CallbackThread takes the reports.
 */
public class CallbackObject {
	private final String key;
	private final BlockingQueue<Report> reports = new LinkedBlockingQueue<>();

	public static class Report {
		private final int percent;
		private final String message;
		private final Object processedObject;
		private final boolean finished;

		Report(int percent, String message, Object processedObject, boolean finished) {
			this.percent = percent;
			this.message = message;
			this.processedObject = processedObject;
			this.finished = finished;
		}

		/** Done so far, 0 to 100; -1 when this report does not say. */
		public int getPercent() {
			return percent;
		}

		public String getMessage() {
			return message;
		}

		public Object getProcessedObject() {
			return processedObject;
		}

		public boolean isFinished() {
			return finished;
		}
	}

	public CallbackObject(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void reportProcessedObject(Object processedObject, String message) {
		reports.add(new Report(-1, message, processedObject, false));
	}

	/** The last report of a process, sent whether it succeeded or not. */
	public void reportFinished(String message) {
		reports.add(new Report(100, message, null, true));
	}

	/** Waits for the server's next report. */
	public Report takeReport() throws InterruptedException {
		return reports.take();
	}
}
