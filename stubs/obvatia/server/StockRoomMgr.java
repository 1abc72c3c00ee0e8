/*
 * Stand-in for the application server's StockRoomMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class StockRoomMgr extends GenericMgr {
	StockRoomMgr(AppServer server) {
		super(server);
	}
}
