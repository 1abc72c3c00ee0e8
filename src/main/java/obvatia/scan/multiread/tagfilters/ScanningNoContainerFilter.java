package obvatia.scan.multiread.tagfilters;

import obvatia.comm.MultiReadScanEvent;

/**
 * Refuses the codes of a container format (set by the unique-ID filter it wraps).
 */
public class ScanningNoContainerFilter extends ScanningFilter {

	public ScanningNoContainerFilter(ScanningFilter next) {
		super(next);
	}

	@Override
	protected void check(MultiReadScanEvent event) {
		if (event.getUniqueIdConfiguration() != null && event.getUniqueIdConfiguration().isContainer())
			reject(event, "msgNoContainers");
	}
}
