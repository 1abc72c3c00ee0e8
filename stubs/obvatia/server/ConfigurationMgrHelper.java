/*
 * Stand-in for the application server's ConfigurationMgrHelper, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.List;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.util.SelectionCriteria;

public class ConfigurationMgrHelper extends GenericMgr {
	ConfigurationMgrHelper(AppServer server) {
		super(server);
	}

	/** The ID code formats of the business unit, of the type. */
	public List<UniqueIdConfiguration> getAllUniqueIdConfigurations(long businessUnitID, int type) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("businessUnit", SelectionCriteria.EQUALS, Long.valueOf(businessUnitID), SelectionCriteria.AND);
		sc.addCondition("type", SelectionCriteria.EQUALS, Integer.valueOf(type), SelectionCriteria.AND);
		return Store.copy(store.getAll(UniqueIdConfiguration.class, sc));
	}
}
