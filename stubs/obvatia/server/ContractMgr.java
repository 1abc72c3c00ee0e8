/*
 * Stand-in for the application server's ContractMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class ContractMgr extends GenericMgr {
	ContractMgr(AppServer server) {
		super(server);
	}
}
