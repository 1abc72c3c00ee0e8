/*
 * Stand-in for the application server's PWBMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;

import obvatia.exceptions.ServerArchipelException;

public class PWBMgr extends GenericMgr {
	PWBMgr(AppServer server) {
		super(server);
	}

	/** The customer's delivery days of the type (the invoice adjustment asks for 2, its garment days). */
	public ArrayList loadCustomerDeliveryDays(long customerID, int type) throws ServerArchipelException {
		return server.customerMgr.getDeliveryDaysPerCustomer(customerID, type);
	}
}
