/*
 * Stand-in for the application server's ConfigurationMgrHelper, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

public class ConfigurationMgrHelper extends GenericMgr {
	ConfigurationMgrHelper(AppServer server) {
		super(server);
	}
}
