package obvatia.forms.customer;

import obvatia.proxy.ProxyAppServer;

/** How the ERP lets this client keep the customers' data: the system settings of the server. */
public class ErpSettings {
	private static final ErpSettings INSTANCE = new ErpSettings();

	public static ErpSettings getInstance() {
		return INSTANCE;
	}

	/** Whether records may be added here, rather than only in the ERP that owns them. */
	public boolean isAllowingAdd() {
		return ProxyAppServer.getInstance().getBooleanSettingValue("ERPALLOWADD");
	}
}
