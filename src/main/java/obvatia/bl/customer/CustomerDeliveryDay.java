package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A day that the customer is delivered on; type 1 a regular delivery, type 2 an extra one. */
public class CustomerDeliveryDay extends PersistentObject {
	private Customer customer;
	private Day day;
	private int type;

	public Day getDay() {
		return day;
	}
}
