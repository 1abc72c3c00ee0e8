/*
 * Stand-in for the application server's BillingMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class BillingMgr extends GenericMgr {
	BillingMgr(AppServer server) {
		super(server);
	}
}
