package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;

/** The place of a customer's delivery point in the order of a route's stops. */
public class RouteStop extends PersistentObject {
	private Route route;
	private Customer customer;
	private DistributionPoint deliveryPoint;
	private int stopNumber;

	public int getStopNumber() {
		return stopNumber;
	}
}
