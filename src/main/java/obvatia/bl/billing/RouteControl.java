package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;

/** The control of one route on one delivery date. */
public class RouteControl extends PersistentObject {
	private Route route;
	private java.sql.Date routeDate;

	public RouteControl() {
	}

	public RouteControl(long id) {
		setID(id);
	}
}
