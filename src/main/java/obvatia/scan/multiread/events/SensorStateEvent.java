package obvatia.scan.multiread.events;

/**
 * A sensor (general purpose input) of a device changed; no screen of this client shows more than
 * that it did.
 */
public class SensorStateEvent {

	public SensorStateEvent(int port, boolean state, long time, int sensorConfiguration, boolean fromReader,
			int readerStartStopControl) {
	}
}
