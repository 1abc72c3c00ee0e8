package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The network address of a UHF RFID reader and how its sensor (general purpose input) is used.
 */
public class UhfReaderConfiguration extends PersistentObject {
	private String ipAddress;
	private int portNumber;
	private int sensorConfiguration;
	private int readerStartStopControl;

	public String getIpAddress() {
		return ipAddress;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public int getSensorConfiguration() {
		return sensorConfiguration;
	}

	public int getReaderStartStopControl() {
		return readerStartStopControl;
	}
}
