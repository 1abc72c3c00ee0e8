package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** A set of contract attributes that a contract should comply with. */
public class CompliancyTemplate extends PersistentObject {
	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String toString() {
		return code + " " + description;
	}
}
