package obvatia.scan;

/**
 * A scanned or typed ID code handed to a form, with the result of the scanning filters.
 */
public class ScanEvent {

	private final String IDCode;
	private final boolean valid;
	private final String message;

	public ScanEvent(String IDCode, boolean valid, String message) {
		this.IDCode = IDCode;
		this.valid = valid;
		this.message = message;
	}

	public String getIDCode() {
		return IDCode;
	}

	public boolean isValid() {
		return valid;
	}

	public String getMessage() {
		return message;
	}
}
