package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A serial device of a workstation, by its type code ("SRT" sorting system, "PRN" serial printer)
 * and its port.
 */
public class WorkstationSerialDevice extends PersistentObject {
	private Workstation workstation;
	private String deviceType;
	private String portName;

	public String getDeviceType() {
		return deviceType;
	}
}
