package obvatia.scan.multiread.tagfilters;

import obvatia.comm.MultiReadScanEvent;
import obvatia.util.ABSResourceBundle;

/**
 * One link of a chain of checks on a read: the filter it wraps judges first, then this one. The
 * event handed in stays as it is; the verdict comes on a copy. A rejection without a message is
 * silent.
 */
public abstract class ScanningFilter {

	private final ScanningFilter next;

	protected ScanningFilter(ScanningFilter next) {
		this.next = next;
	}

	public MultiReadScanEvent getValidEvent(MultiReadScanEvent event) {
		MultiReadScanEvent result;
		if (next != null)
			result = next.getValidEvent(event);
		else {
			result = new MultiReadScanEvent(event.getBarcode());
			result.setValid(event.isValid());
			result.setMessage(event.getMessage());
			result.setUniqueIdConfiguration(event.getUniqueIdConfiguration());
		}
		if (result.isValid())
			check(result);
		return result;
	}

	protected abstract void check(MultiReadScanEvent event);

	protected static void reject(MultiReadScanEvent event, String messageKey) {
		event.setValid(false);
		event.setMessage(messageKey == null ? null
				: ABSResourceBundle.getBundle("MultiReadScan_Res").getString(messageKey));
	}
}
