package obvatia.scan.multiread.tagfilters;

import obvatia.comm.MultiReadScanEvent;

/**
 * Turns the EPC of a UHF tag (hexadecimal) into the ID code it holds: the code's characters in
 * ASCII, padded with zero bytes. Tags that hold no such code are rejected silently.
 */
public class ScanningUHFTagFilter extends ScanningFilter {

	public ScanningUHFTagFilter(ScanningFilter next) {
		super(next);
	}

	@Override
	protected void check(MultiReadScanEvent event) {
		String epc = event.getBarcode() == null ? "" : event.getBarcode().replaceAll("00+$", "");
		if (epc.length() % 2 == 1)
			epc += "0";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < epc.length(); i += 2) {
			int c = Character.digit(epc.charAt(i), 16) * 16 + Character.digit(epc.charAt(i + 1), 16);
			if (c < 0x21 || c > 0x7E) {
				reject(event, null);
				return;
			}
			code.append((char) c);
		}
		if (code.length() == 0)
			reject(event, null);
		else
			event.setBarcode(code.toString());
	}
}
