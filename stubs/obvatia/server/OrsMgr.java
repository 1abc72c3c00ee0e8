/*
 * Stand-in for the application server's OrsMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class OrsMgr extends GenericMgr {
	OrsMgr(AppServer server) {
		super(server);
	}
}
