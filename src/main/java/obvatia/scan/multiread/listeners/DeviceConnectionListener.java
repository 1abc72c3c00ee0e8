/*
 * Told by a device each time its connection status changes.
 */
package obvatia.scan.multiread.listeners;

import obvatia.scan.multiread.events.DeviceConnectionStatusEvent;

public interface DeviceConnectionListener {

	void connectionStatusChanged(DeviceConnectionStatusEvent event);
}
