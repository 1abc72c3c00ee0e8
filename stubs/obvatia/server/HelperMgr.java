/*
 * Stand-in for the application server's HelperMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class HelperMgr extends GenericMgr {
	HelperMgr(AppServer server) {
		super(server);
	}
}
