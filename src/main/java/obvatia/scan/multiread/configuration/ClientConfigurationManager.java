/*
 * Fetches the UHF readers and the serial devices configured for this workstation from the server's
 * configuration manager. Both use the same query, which matches workstation_id to the current
 * workstation settings.
 */
package obvatia.scan.multiread.configuration;

import java.util.List;

import obvatia.bl.applicationaccess.WorkstationSerialDevice;
import obvatia.bl.applicationaccess.WorkstationUHFReader;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.SelectionCriteria;

/**
 * The devices configured on the server for this client's workstation.
 */
public class ClientConfigurationManager {

	/**
	 * The server's generic lookup returns an untyped list; the caller relies on it holding only
	 * the class asked for.
	 */
	@SuppressWarnings("unchecked")
	public List<WorkstationUHFReader> getWorkstationUHFReaders() throws ServerArchipelException {
		return ProxyAppServer.getInstance().getConfigurationMgrHelper().genericGetAll(forWorkstation(), WorkstationUHFReader.class);
	}

	@SuppressWarnings("unchecked")
	public List<WorkstationSerialDevice> getWorkstationSerialDevices() throws ServerArchipelException {
		return ProxyAppServer.getInstance().getConfigurationMgrHelper().genericGetAll(forWorkstation(), WorkstationSerialDevice.class);
	}

	private SelectionCriteria forWorkstation() {
		SelectionCriteria sc = new SelectionCriteria();
		// The query is built on each call, so the current workstation ID is read every time;
		// ABSSettings must already hold workstation settings.
		sc.addCondition("workstation_id", SelectionCriteria.EQUALS, Long.valueOf(ABSSettings.getWorkstationSettings().getID()),
				SelectionCriteria.AND);
		return sc;
	}
}
