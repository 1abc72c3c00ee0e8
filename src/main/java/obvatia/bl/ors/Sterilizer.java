package obvatia.bl.ors;

import obvatia.bl.PersistentObject;

/** A sterilizer (autoclave) of the plant. */
public class Sterilizer extends PersistentObject {
	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
