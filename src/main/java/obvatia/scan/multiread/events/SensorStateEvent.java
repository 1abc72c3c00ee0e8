package obvatia.scan.multiread.events;

/**
 * A sensor (general purpose input) of a device changed; nothing in this client reads its details.
 */
public class SensorStateEvent {

	public SensorStateEvent(int port, boolean state, long time, int sensorConfiguration, boolean fromReader,
			int readerStartStopControl) {
	}
}
