package obvatia.scan.singleread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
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
	private final Queue<MultiReadScanEvent> heldReads = new ConcurrentLinkedQueue<>();
	/** The listeners that stopped to handle a read; the reads that come meanwhile are held for them. */
	private final Set<MultiReadScanListener> handling = new HashSet<>();
	private boolean reading;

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

	/** Starts the devices, once until the shutdown: a restart keeps the tags that they have read. */
	public synchronized void startReading() {
		if (devices == null || reading)
			return;
		reading = true;
		devices.forEach(MultiReadDevice::startReading);
	}

	/** A listener back from handling a read is first handed the reads held for it, one by one while it listens. */
	public void addScanListener(MultiReadScanListener listener) {
		boolean held;
		synchronized (heldReads) {
			((CopyOnWriteArrayList<MultiReadScanListener>) scanListeners).addIfAbsent(listener);
			held = handling.remove(listener);
		}
		MultiReadScanEvent read;
		while (held && scanListeners.contains(listener) && (read = heldReads.poll()) != null)
			handTo(listener, read);
	}

	/** A listener that stops while it handles a read drops the reads held for it. */
	public void removeScanListener(MultiReadScanListener listener) {
		synchronized (heldReads) {
			scanListeners.remove(listener);
			if (handling.remove(listener) && handling.isEmpty())
				heldReads.clear();
		}
	}

	/** The listener stops; the devices are disconnected when no one listens any more. */
	public synchronized void shutdown(MultiReadScanListener listener) {
		removeScanListener(listener);
		if (scanListeners.isEmpty() && devices != null) {
			devices.forEach(MultiReadDevice::disconnect);
			devices = null;
			reading = false;
			heldReads.clear();
		}
	}

	public synchronized void clearBarcodeScanned() {
		heldReads.clear();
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

	/** A read that comes while no one listens is held only while a field handles the read before. */
	@Override
	public void multiReadScanPerformed(MultiReadScanEvent event) {
		synchronized (heldReads) {
			if (scanListeners.isEmpty()) {
				if (!handling.isEmpty())
					heldReads.add(event);
				return;
			}
		}
		scanListeners.forEach(listener -> handTo(listener, event));
	}

	/** A listener that stops listening while it takes the read handles it. */
	private void handTo(MultiReadScanListener listener, MultiReadScanEvent event) {
		listener.multiReadScanPerformed(event);
		synchronized (heldReads) {
			if (!scanListeners.contains(listener))
				handling.add(listener);
		}
	}
}
