/*
 * A numbered contact of a customer with name and e-mail address.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A contact person of a customer. */
public class ContactPerson extends PersistentObject {
	private Customer customer;
	private int contactPersonNumber;
	private String name;
	private String eMail;

	public int getContactPersonNumber() {
		return contactPersonNumber;
	}

	public String getName() {
		return name;
	}

	public String getEMail() {
		return eMail;
	}

	/**
	 * Displays as the name, which is null when unset.
	 */
	public String toString() {
		return name;
	}
}
