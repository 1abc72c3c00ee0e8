/*
 * Stand-in for the application server's CustomerMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class CustomerMgr extends GenericMgr {
	CustomerMgr(AppServer server) {
		super(server);
	}
}
