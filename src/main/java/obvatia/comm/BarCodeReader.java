package obvatia.comm;

import obvatia.bl.applicationaccess.WorkstationSerialDevice;

/**
 * A device on a serial port of the workstation, as configured for it.
 */
public class BarCodeReader {

	private final WorkstationSerialDevice configuration;

	public BarCodeReader(WorkstationSerialDevice configuration) {
		this.configuration = configuration;
	}

	public String getDeviceType() {
		return configuration.getDeviceType();
	}
}
