package obvatia.scan.multiread.tagfilters;

import obvatia.comm.MultiReadScanEvent;

/**
 * Accepts only the codes of a container format (set by the unique-ID filter it wraps).
 */
public class ScanningOnlyContainerFilter extends ScanningFilter {

	public ScanningOnlyContainerFilter(ScanningFilter next) {
		super(next);
	}

	@Override
	protected void check(MultiReadScanEvent event) {
		if (event.getUniqueIdConfiguration() == null || !event.getUniqueIdConfiguration().isContainer())
			reject(event, "msgOnlyContainers");
	}
}
