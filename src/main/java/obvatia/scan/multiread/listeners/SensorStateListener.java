/*
 * Told when a device's sensor (general purpose input) changes state.
 */
package obvatia.scan.multiread.listeners;

import obvatia.scan.multiread.events.SensorStateEvent;

public interface SensorStateListener {

	void sensorStateChanged(SensorStateEvent event);
}
