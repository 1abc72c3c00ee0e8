/*
 * A device's link state; the address panel shows CONNECTED green, RECONNECTING orange and
 * DISCONNECTED red.
 */
package obvatia.scan.multiread.devices;

public enum ConnectionStatus {
	CONNECTED, DISCONNECTED, RECONNECTING
}
