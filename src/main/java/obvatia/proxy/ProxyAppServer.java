/*
 * A lazily created singleton through which the client reaches the application server. connect
 * creates the server and logs in; the settings, module checks and manager getters then delegate to
 * it. Every method except connect and getSysUserProfile dereferences the server or profile that
 * connect sets, so connect must run first.
 */
package obvatia.proxy;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.server.*;
import obvatia.swing.ABSSettings;

/** The client's entry to the application server. */
public class ProxyAppServer {
	private static ProxyAppServer instance;
	private AppServer server;
	private SysUserProfile sysUserProfile;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized ProxyAppServer getInstance() {
		if (instance == null)
			instance = new ProxyAppServer();
		return instance;
	}

	/** Connects to the server and logs its user in. */
	public SysUserProfile connect() throws Exception {
		server = new AppServer();
		// The profile that login returns is kept for getSysUserProfile and getCurrentSysUserID.
		sysUserProfile = server.login();
		return sysUserProfile;
	}

	public SysUserProfile getSysUserProfile() {
		return sysUserProfile;
	}

	public long getCurrentSysUserID() {
		return sysUserProfile.getID();
	}

	public String getSysUserName(long sysUserID) {
		return server.getSysUserName(sysUserID);
	}

	public String getDatabaseCode() {
		return server.getSettingValue("DATABASECODE");
	}

	/** The setting's text; null when it is not set. */
	public String getSettingValue(String name) {
		return server.getSettingValue(name);
	}

	public int getIntegerSettingValue(String name) {
		String value = server.getSettingValue(name);
		// An unset value gives 0 and "12" gives 12; a non-numeric value throws
		// NumberFormatException from parseInt.
		return value == null ? 0 : Integer.parseInt(value);
	}

	public boolean getBooleanSettingValue(String name) {
		String value = server.getSettingValue(name);
		// The match is exact and case-sensitive: "Y", "true" or "1" give true, while unset (null),
		// "y" or "yes" give false.
		return "Y".equals(value) || "true".equals(value) || "1".equals(value);
	}

	public boolean hasModule(String plantCode, String module) {
		return server.hasModule(plantCode, module);
	}

	public boolean hasModuleForCurrentPlant(String module) {
		// Takes the plant of the current business unit from ABSSettings, which must already be
		// set.
		return hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(), module);
	}

	/** Prints the labels on the workstation's label printer. */
	public void printLabelDirectly(java.util.ArrayList<obvatia.bl.applicationaccess.PrintQueue> labels) throws Exception {
		server.applicationAccessMgr.printLabels(labels);
	}

	public CustomerMgr getCustomerMgr() {
		return server.customerMgr;
	}

	public ContractMgr getContractMgr() {
		return server.contractMgr;
	}

	public BillingMgr getBillingMgr() {
		return server.billingMgr;
	}

	public DeliveryMgr getDeliveryMgr() {
		return server.deliveryMgr;
	}

	public GarmentMgr getGarmentMgr() {
		return server.garmentMgr;
	}

	public ScanMgr getScanMgr() {
		return server.scanMgr;
	}

	public OrsMgr getOrsMgr() {
		return server.orsMgr;
	}

	public PlantMgr getPlantMgr() {
		return server.plantMgr;
	}

	public HelperMgr getHelperMgr() {
		return server.helperMgr;
	}

	public StockRoomMgr getStockRoomMgr() {
		return server.stockRoomMgr;
	}

	public ApplicationAccessMgr getApplicationAccessMgr() {
		return server.applicationAccessMgr;
	}

	public PWBMgr getPWBMgr() {
		return server.pwbMgr;
	}

	public ConfigurationMgrHelper getConfigurationMgrHelper() {
		return server.configurationMgrHelper;
	}
}
