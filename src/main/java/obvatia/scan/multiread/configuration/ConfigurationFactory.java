package obvatia.scan.multiread.configuration;

/**
 * Holds the source of the device configuration that the scan controller uses.
 */
public class ConfigurationFactory {

	private static ClientConfigurationManager configurationManager;

	public static synchronized void setConfigurationManager(ClientConfigurationManager manager) {
		configurationManager = manager;
	}

	public static synchronized ClientConfigurationManager getConfigurationManager() {
		return configurationManager;
	}
}
