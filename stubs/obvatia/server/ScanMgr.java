/*
 * Stand-in for the application server's ScanMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class ScanMgr extends GenericMgr {
	ScanMgr(AppServer server) {
		super(server);
	}
}
