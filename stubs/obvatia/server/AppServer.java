/*
 * Stand-in for the application server: it runs in the client's process, over one in-memory store
 * filled from a data file, and hands out its managers. Part of the server stand-in (see README).
 */
package obvatia.server;

import java.util.List;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.util.SelectionCriteria;

public class AppServer {
	private final Store store;
	private long currentSysUserID;
	/** The managers, as the client's proxy hands them out. */
	public final CustomerMgr customerMgr;
	public final ContractMgr contractMgr;
	public final BillingMgr billingMgr;
	public final DeliveryMgr deliveryMgr;
	public final GarmentMgr garmentMgr;
	public final ScanMgr scanMgr;
	public final OrsMgr orsMgr;
	public final PlantMgr plantMgr;
	public final HelperMgr helperMgr;
	public final StockRoomMgr stockRoomMgr;
	public final ApplicationAccessMgr applicationAccessMgr;
	public final PWBMgr pwbMgr;
	public final ConfigurationMgrHelper configurationMgrHelper;

	public AppServer() throws Exception {
		store = Store.load();
		customerMgr = new CustomerMgr(this);
		contractMgr = new ContractMgr(this);
		billingMgr = new BillingMgr(this);
		deliveryMgr = new DeliveryMgr(this);
		garmentMgr = new GarmentMgr(this);
		scanMgr = new ScanMgr(this);
		orsMgr = new OrsMgr(this);
		plantMgr = new PlantMgr(this);
		helperMgr = new HelperMgr(this);
		stockRoomMgr = new StockRoomMgr(this);
		applicationAccessMgr = new ApplicationAccessMgr(this);
		pwbMgr = new PWBMgr(this);
		configurationMgrHelper = new ConfigurationMgrHelper(this);
	}

	Store getStore() {
		return store;
	}

	/** The data file's user: the first user record it holds. */
	public SysUserProfile login() {
		List<SysUserProfile> users = store.getAll(SysUserProfile.class, null);
		currentSysUserID = users.get(0).getID();
		return Store.copy(users.get(0));
	}

	public long getCurrentSysUserID() {
		return currentSysUserID;
	}

	public String getSysUserName(long id) {
		SysUserProfile user = store.get(id, SysUserProfile.class);
		return user != null ? user.getName() : "";
	}

	public String getSettingValue(String name) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("name", SelectionCriteria.EQUALS, name, SelectionCriteria.AND);
		List<Setting> settings = store.getAll(Setting.class, sc);
		return settings.isEmpty() ? null : settings.get(0).value;
	}

	/** The licence check: no module is licensed on the stand-in server. */
	public boolean hasModule(String plantCode, String module) {
		return false;
	}
}
