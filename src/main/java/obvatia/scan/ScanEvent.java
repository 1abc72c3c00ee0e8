package obvatia.scan;

/**
 * A scanned or typed ID code handed to a form.
 */
public class ScanEvent {

	private final String IDCode;

	public ScanEvent(String IDCode, boolean valid, String message) {
		this.IDCode = IDCode;
	}

	public String getIDCode() {
		return IDCode;
	}
}
