package obvatia.util;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/** Helpers for dates, numbers, collections and threads. */
public class ABSUtil {
	private static final java.sql.Date ABS_MAX_DATE = java.sql.Date.valueOf("9999-12-31");

	/** The latest date the system knows: it stands for "no end". */
	public static java.sql.Date getABSMaxDate() {
		return ABS_MAX_DATE;
	}

	public static DateFormat getDefaultDateFormat() {
		return new SimpleDateFormat("dd/MM/yyyy");
	}

	/**
	 * Compares the days of two dates, without their times: negative when the first lies before
	 * the second, 0 on the same day, positive after it. A missing date counts as the max date.
	 */
	public static int compareSQLDates(java.util.Date first, java.util.Date second) {
		return toLocalDate(first).compareTo(toLocalDate(second));
	}

	private static LocalDate toLocalDate(java.util.Date date) {
		return new java.sql.Date((date != null ? date : ABS_MAX_DATE).getTime()).toLocalDate();
	}

	public static java.sql.Date getDatePlusMonths(java.sql.Date date, int months) {
		return date == null ? null : java.sql.Date.valueOf(date.toLocalDate().plusMonths(months));
	}

	public static int getYearNumber(java.sql.Date date) {
		return date.toLocalDate().getYear();
	}

	/** The date as the server takes it: milliseconds since 1970, -1 for none. */
	public static long fromDateToLong(java.sql.Date date) {
		return date == null ? -1 : date.getTime();
	}

	public static double round(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	/** The list without its repeated elements, in the order of their first appearance. */
	public static ArrayList removeDuplicates(ArrayList list) {
		return new ArrayList(new LinkedHashSet(list));
	}

	/** Runs the task on the event dispatch thread and waits for it. */
	public static void executeOnEventDispatchThread(Runnable task) throws InvocationTargetException, InterruptedException {
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeAndWait(task);
	}

	/** As executeOnEventDispatchThread; a failure is only logged. */
	public static void executeOnEventDispatchThreadSilently(Runnable task) {
		try {
			executeOnEventDispatchThread(task);
		} catch (InvocationTargetException | InterruptedException e) {
			ExceptionHandler.handleWithLogOnly(e, "Task on the event dispatch thread failed");
		}
	}

	/** Stops the service: waits up to the time given for its tasks, then interrupts them. */
	public static void shutdownAndAwaitTerminationExecutorService(ExecutorService service, int millis) {
		if (service == null)
			return;
		service.shutdown();
		try {
			if (!service.awaitTermination(millis, TimeUnit.MILLISECONDS))
				service.shutdownNow();
		} catch (InterruptedException e) {
			service.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}
}
