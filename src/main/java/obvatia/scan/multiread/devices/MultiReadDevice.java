package obvatia.scan.multiread.devices;

import obvatia.scan.multiread.listeners.DeviceConnectionListener;
import obvatia.scan.multiread.listeners.MultiReadScanListener;
import obvatia.scan.multiread.listeners.SensorStateListener;

/**
 * A device that reads many ID codes at once, such as a UHF RFID reader.
 */
public interface MultiReadDevice {

	enum ReadingStatus {
		ON, OFF
	}

	void startReading();

	void stopReading();

	void disconnect();

	void clearBarcodeSet();

	void resetLastBarcodeScanned();

	String getDeviceInfo();

	ConnectionStatus getReaderConnectionStatus();

	void addMultiReadScanListener(MultiReadScanListener listener);

	void addDeviceConnectionListener(DeviceConnectionListener listener);

	void addSensorStateListener(SensorStateListener listener);
}
