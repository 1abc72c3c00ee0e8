/*
 * Carries a device's new connection status to its connection listeners. The status is fixed at
 * construction; the reader configuration may be attached afterwards and has no getter here.
 */
package obvatia.scan.multiread.events;

import obvatia.bl.applicationaccess.UhfReaderConfiguration;
import obvatia.scan.multiread.devices.ConnectionStatus;

public class DeviceConnectionStatusEvent {

	private final ConnectionStatus connectionStatus;
	private UhfReaderConfiguration uhfReaderConfiguration;

	public DeviceConnectionStatusEvent(ConnectionStatus connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	public ConnectionStatus getConnectionStatus() {
		return connectionStatus;
	}

	public void setUhfReaderConfiguration(UhfReaderConfiguration uhfReaderConfiguration) {
		this.uhfReaderConfiguration = uhfReaderConfiguration;
	}
}
