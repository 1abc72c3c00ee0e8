/*
 * A customer chain with a code and description; its text joins both with a space.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

public class Chain extends PersistentObject {
	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public String toString() {
		return code + " " + description;
	}
}
