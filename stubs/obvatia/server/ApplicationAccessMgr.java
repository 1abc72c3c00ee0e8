/*
 * Stand-in for the application server's ApplicationAccessMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class ApplicationAccessMgr extends GenericMgr {
	ApplicationAccessMgr(AppServer server) {
		super(server);
	}
}
