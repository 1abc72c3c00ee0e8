package obvatia.scan.singleread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obvatia.bl.applicationaccess.WorkstationSerialDevice;
import obvatia.bl.applicationaccess.WorkstationUHFReader;
import obvatia.comm.BarCodeReader;
import obvatia.comm.MultiReadScanEvent;
import obvatia.comm.NewRFIDReader;
import obvatia.scan.multiread.configuration.ClientConfigurationManager;
import obvatia.scan.multiread.configuration.ConfigurationFactory;
import obvatia.scan.multiread.devices.MultiReadDevice;
import obvatia.scan.multiread.devices.impinj.ImpinjMultiReadDevice;
import obvatia.scan.multiread.listeners.MultiReadScanListener;
import obvatia.util.ExceptionHandler;

/**
 * The scan devices of the workstation, shared by the scan fields: it connects them and hands their
 * reads to the fields that listen.
 */
public class SingleReadController implements MultiReadScanListener {

	private static SingleReadController instance;
	private final List<MultiReadScanListener> scanListeners = new CopyOnWriteArrayList<>();
	private List<MultiReadDevice> devices;
	private List<BarCodeReader> systemDevices = new ArrayList<>();

	public static synchronized SingleReadController getInstance() {
		if (instance == null)
			instance = new SingleReadController();
		return instance;
	}

	/** Loads the workstation's devices and connects the readers, once until the shutdown. */
	public synchronized void initializeController() {
		if (devices != null)
			return;
		devices = new ArrayList<>();
		systemDevices = new ArrayList<>();
		try {
			ClientConfigurationManager configuration = ConfigurationFactory.getConfigurationManager();
			for (WorkstationUHFReader uhfReader : configuration.getWorkstationUHFReaders()) {
				ImpinjMultiReadDevice device = new ImpinjMultiReadDevice();
				device.setReader(new NewRFIDReader(uhfReader));
				device.openReader();
				device.addMultiReadScanListener(this);
				devices.add(device);
			}
			for (WorkstationSerialDevice serialDevice : configuration.getWorkstationSerialDevices())
				systemDevices.add(new BarCodeReader(serialDevice));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public synchronized void startReading() {
		getDevices().forEach(MultiReadDevice::startReading);
	}

	public void addScanListener(MultiReadScanListener listener) {
		((CopyOnWriteArrayList<MultiReadScanListener>) scanListeners).addIfAbsent(listener);
	}

	public void removeScanListener(MultiReadScanListener listener) {
		scanListeners.remove(listener);
	}

	/** The listener stops; the devices are disconnected when no one listens any more. */
	public synchronized void shutdown(MultiReadScanListener listener) {
		removeScanListener(listener);
		if (scanListeners.isEmpty() && devices != null) {
			devices.forEach(MultiReadDevice::disconnect);
			devices = null;
		}
	}

	public synchronized void clearBarcodeScanned() {
		getDevices().forEach(device -> {
			device.clearBarcodeSet();
			device.resetLastBarcodeScanned();
		});
	}

	public synchronized List<MultiReadDevice> getDevices() {
		return devices == null ? new ArrayList<>() : devices;
	}

	public BarCodeReader getSystemDeviceOfType(String deviceType) {
		return systemDevices.stream().filter(device -> deviceType.equals(device.getDeviceType())).findFirst().orElse(null);
	}

	@Override
	public void multiReadScanPerformed(MultiReadScanEvent event) {
		scanListeners.forEach(listener -> listener.multiReadScanPerformed(event));
	}
}
