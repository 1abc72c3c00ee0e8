/*
 * Stand-in for the application server's DeliveryMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class DeliveryMgr extends GenericMgr {
	DeliveryMgr(AppServer server) {
		super(server);
	}
}
