/*
 * Stand-in for the application server's PlantMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class PlantMgr extends GenericMgr {
	PlantMgr(AppServer server) {
		super(server);
	}
}
