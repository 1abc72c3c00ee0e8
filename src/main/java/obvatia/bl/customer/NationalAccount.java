package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A group of customers served under one national agreement. */
public class NationalAccount extends PersistentObject {
	private String code;
	private String description;

	public String toString() {
		return code + " " + description;
	}
}
