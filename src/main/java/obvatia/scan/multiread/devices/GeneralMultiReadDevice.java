/*
 * Base for multi-read devices that keeps three listener lists, for reads, connection status and
 * sensor state, and lets subclasses notify them. Subclasses supply the device operations and the
 * barcode and GPI callbacks.
 */
package obvatia.scan.multiread.devices;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obvatia.comm.BarcodeListener;
import obvatia.comm.MultiReadScanEvent;
import obvatia.llrp.ABSGpiListener;
import obvatia.scan.multiread.events.DeviceConnectionStatusEvent;
import obvatia.scan.multiread.events.SensorStateEvent;
import obvatia.scan.multiread.listeners.DeviceConnectionListener;
import obvatia.scan.multiread.listeners.MultiReadScanListener;
import obvatia.scan.multiread.listeners.SensorStateListener;

/**
 * The listeners of a multi-read device and their notification. Nothing in this client listens to
 * each read or to the reading status, so those notifications go nowhere.
 */
public abstract class GeneralMultiReadDevice implements MultiReadDevice, BarcodeListener, ABSGpiListener {

	/**
	 * Copy-on-write lists let each notification iterate over a snapshot, so a listener may be
	 * added from another thread or during a callback without ConcurrentModificationException.
	 */
	private final List<MultiReadScanListener> scanListeners = new CopyOnWriteArrayList<>();
	private final List<DeviceConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
	private final List<SensorStateListener> sensorStateListeners = new CopyOnWriteArrayList<>();

	/**
	 * Adding the same listener twice notifies it twice, because the lists allow duplicates.
	 */
	public void addMultiReadScanListener(MultiReadScanListener listener) {
		scanListeners.add(listener);
	}

	public void addDeviceConnectionListener(DeviceConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void addSensorStateListener(SensorStateListener listener) {
		sensorStateListeners.add(listener);
	}

	/**
	 * Each listener runs in registration order on the caller's thread; an exception thrown by one
	 * skips the listeners after it.
	 */
	protected void notifyMultiReadScanListeners(MultiReadScanEvent event) {
		scanListeners.forEach(listener -> listener.multiReadScanPerformed(event));
	}

	protected void notifyMultiReadScanListenersForEachRead(MultiReadScanEvent event) {
	}

	protected void notifyDeviceConnectionListeners(DeviceConnectionStatusEvent event) {
		connectionListeners.forEach(listener -> listener.connectionStatusChanged(event));
	}

	protected void notifySensorStateListeners(SensorStateEvent event) {
		sensorStateListeners.forEach(listener -> listener.sensorStateChanged(event));
	}

	protected void notifyDeviceReadingStatusListeners(MultiReadDevice.ReadingStatus status) {
	}
}
