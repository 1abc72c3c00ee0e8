/*
 * Stand-in for the application server's GarmentMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class GarmentMgr extends GenericMgr {
	GarmentMgr(AppServer server) {
		super(server);
	}
}
