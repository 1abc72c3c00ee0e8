/*
 * Stand-in for the application server's PWBMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class PWBMgr extends GenericMgr {
	PWBMgr(AppServer server) {
		super(server);
	}
}
