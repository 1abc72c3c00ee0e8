package obvatia.scan.multiread.tagfilters;

import java.util.List;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.comm.MultiReadScanEvent;

/**
 * Accepts the codes that have one of the ID code formats (all codes when none is set), and marks
 * the event with the format it has. With fillLeftPad a short code that begins with a format's prefix is
 * padded with zeros after the prefix to the format's length. Other codes are rejected silently.
 */
public class ScanningUniqueIDConfigurationsFilter extends ScanningFilter {

	private List<UniqueIdConfiguration> uniqueIDConfigurations;
	private boolean fillLeftPad;

	public ScanningUniqueIDConfigurationsFilter(ScanningFilter next) {
		super(next);
	}

	public void setUniqueIDConfigurations(List<UniqueIdConfiguration> uniqueIDConfigurations) {
		this.uniqueIDConfigurations = uniqueIDConfigurations;
	}

	public void setFillLeftPad(boolean fillLeftPad) {
		this.fillLeftPad = fillLeftPad;
	}

	@Override
	protected void check(MultiReadScanEvent event) {
		if (uniqueIDConfigurations == null || uniqueIDConfigurations.isEmpty())
			return;
		String code = event.getBarcode() == null ? "" : event.getBarcode();
		for (UniqueIdConfiguration configuration : uniqueIDConfigurations) {
			String prefix = configuration.getPrefix();
			String candidate = code;
			if (fillLeftPad && code.startsWith(prefix) && code.length() < configuration.getLength())
				candidate = prefix + "0".repeat(configuration.getLength() - code.length()) + code.substring(prefix.length());
			if (candidate.startsWith(prefix)
					&& (configuration.getLength() == 0 || candidate.length() == configuration.getLength())) {
				event.setBarcode(candidate);
				event.setUniqueIdConfiguration(configuration);
				return;
			}
		}
		reject(event, null);
	}
}
