/*
 * Holds a wearer's name and customer; toString returns the name alone.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

public class WearerEmployment extends PersistentObject {
	private obvatia.bl.customer.Customer customer;
	private String wearerName;

	public String toString() {
		return wearerName;
	}
}
