package obvatia.comm;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;

/**
 * One ID code read by a device or typed, with the verdict of the scanning filters: valid, or
 * invalid with a message for the user (no message: rejected silently).
 */
public class MultiReadScanEvent {

	private String barcode;
	private boolean valid = true;
	private String message;
	private UniqueIdConfiguration uniqueIdConfiguration;

	public MultiReadScanEvent(String barcode) {
		this.barcode = barcode;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The ID code format the code matched, set by the unique-ID filter. */
	public UniqueIdConfiguration getUniqueIdConfiguration() {
		return uniqueIdConfiguration;
	}

	public void setUniqueIdConfiguration(UniqueIdConfiguration uniqueIdConfiguration) {
		this.uniqueIdConfiguration = uniqueIdConfiguration;
	}
}
