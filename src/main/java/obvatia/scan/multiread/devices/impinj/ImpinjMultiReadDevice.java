/*
 * Wraps an RFID reader as a multi-read device and turns the reader's callbacks (barcodes, repeated
 * reads, GPI changes) into notifications to the listeners kept by GeneralMultiReadDevice. The
 * constructor starts a background scheduler that checks the connection every 5 seconds and
 * rebuilds it when the reader stops answering. The scheduler thread and the caller share
 * readingStatus, isDisconnecting and isReconnected to decide whether that check may act. setReader
 * must be called before any method that touches the reader, and disconnect shuts the scheduler
 * down for good.
 */
package obvatia.scan.multiread.devices.impinj;

import obvatia.comm.MultiReadScanEvent;
import obvatia.comm.NewRFIDReader;
import obvatia.llrp.ABSGPIChangeEvent;
import obvatia.scan.multiread.devices.ConnectionStatus;
import obvatia.scan.multiread.devices.GeneralMultiReadDevice;
import obvatia.scan.multiread.devices.MultiReadDevice;
import obvatia.scan.multiread.events.DeviceConnectionStatusEvent;
import obvatia.scan.multiread.events.SensorStateEvent;
import obvatia.scan.multiread.exceptions.ExceptionHandlerFactory;
import obvatia.scan.multiread.tagfilters.ScanningFilter;
import obvatia.scan.multiread.tagfilters.ScanningUHFTagFilter;
import obvatia.scan.multiread.tagfilters.ScanningUniqueIDConfigurationsFilter;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImpinjMultiReadDevice extends GeneralMultiReadDevice{

	/**
	 * Null until setReader runs, so every method that dereferences it, including the scheduled
	 * reconnect check, depends on setReader having been called.
	 */
	private NewRFIDReader reader;
	private ConnectionStatus readerConnectionStatus;
	private MultiReadDevice.ReadingStatus readingStatus;
	private ScheduledExecutorService reconnectionExecutorService;
	private ScanningFilter scanningFilter;
	/**
	 * Volatile because disconnect writes it on the caller's thread while reconnect and
	 * tryToReconnect read it on the scheduler thread.
	 */
	private volatile boolean isDisconnecting;
	/**
	 * Set by tryToReconnect so that the next startReading or stopReading keeps the reader's
	 * barcode set instead of clearing it; that call then resets it.
	 */
	private boolean isReconnected;
	/**
	 * Last barcode that passed the scanning filter, used to drop an immediate repeat of the same
	 * code.
	 */
	private String lastBarcodeScanned;

	public ImpinjMultiReadDevice() {
		this.isDisconnecting = false;
		this.isReconnected = false;
		this.readerConnectionStatus = ConnectionStatus.DISCONNECTED;
		this.readingStatus = MultiReadDevice.ReadingStatus.ON;
		// periodically checks the connection and reconnects when it was lost
		this.reconnectionExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first check runs 5 s after construction and each later one 5 s after the previous
		// finishes, always on the scheduler thread.
		this.reconnectionExecutorService.scheduleWithFixedDelay(this::reconnect, 5, 5, TimeUnit.SECONDS);
		// Incoming events go through this chain in barcodeReceived before any listener sees them.
		this.scanningFilter = new ScanningUniqueIDConfigurationsFilter(new ScanningUHFTagFilter(null));
	}

	public void startReading() {
		try {
			if(isReconnected == false)
				this.reader.clearBarcodeSet();
			isReconnected = false;
			this.reader.enableAndStartROSpec();
			// The status turns ON only after enableAndStartROSpec returns; if it throws, the
			// status and listeners stay as they were.
			this.readingStatus = MultiReadDevice.ReadingStatus.ON;
			this.notifyDeviceReadingStatusListeners(this.readingStatus);
		} catch (Exception e) {
			ExceptionHandlerFactory.getFactory().handle(e);
		}
	}

	public void stopReading() {
		try {
			if(isReconnected == false)
				this.reader.clearBarcodeSet();
			isReconnected = false;
			// OFF is set before the ROSpec is stopped, so a reconnect tick running meanwhile sees
			// OFF and returns instead of restarting the reader.
			this.readingStatus = MultiReadDevice.ReadingStatus.OFF;
			this.reader.disableAndStopROSpec();
			this.notifyDeviceReadingStatusListeners(this.readingStatus);
		} catch (Exception e) {
			ExceptionHandlerFactory.getFactory().handle(e);
		}
	}

	public void barcodeReceived(MultiReadScanEvent event) {
		event = this.scanningFilter.getValidEvent(event);
		// Reads A, A, B, A notify A, B, A: only back-to-back repeats are dropped, and a null
		// barcode is never treated as a repeat.
		if (event == null || (event.getBarcode() != null && event.getBarcode().equals(this.lastBarcodeScanned)))
			return;
		// Recorded before the validity check, so an invalid code also blocks its own immediate
		// repeat; resetLastBarcodeScanned lets the same code through again.
		this.lastBarcodeScanned = event.getBarcode();
		if (event.isValid())
			this.notifyMultiReadScanListeners(event);
	}

	public void barcodeReceivedAgain(MultiReadScanEvent event) {
		// Every repeated read is forwarded without the filter or the duplicate check.
		this.notifyMultiReadScanListenersForEachRead(event);
	}

	public void stateGPIChanged(ABSGPIChangeEvent event) {
		int sensorConfiguration = this.reader.getWorkstationUHFReader().getUhfReaderConfiguration()
				.getSensorConfiguration();
		this.notifySensorStateListeners(new SensorStateEvent(event.getPort(), event.isState(), event.getTime(),
				sensorConfiguration, true,
				this.reader.getWorkstationUHFReader().getUhfReaderConfiguration().getReaderStartStopControl()));
	}

	public void setReader(NewRFIDReader reader) {
		this.reader = reader;
		this.reader.addBarcodeListener(this);
		this.reader.addABSGpiListener(this);
	}

	public void openReader() {
		try {
			this.reader.run();
			// CONNECTED is published only when run returns normally; a failure goes to the
			// exception handler and the status is left unchanged.
			this.setReaderConnectionStatus(ConnectionStatus.CONNECTED);
		} catch (Exception e) {
			ExceptionHandlerFactory.getFactory().handle(e);
		}
	}

	private void setReaderConnectionStatus(ConnectionStatus connectionStatus) {
		this.readerConnectionStatus = connectionStatus;
		// Each call notifies the listeners, even when the status is unchanged, and attaches the
		// reader's current configuration.
		this.notifyDeviceConnectionListeners(this.createDeviceConnectionStatusEvent(connectionStatus));
	}

	private DeviceConnectionStatusEvent createDeviceConnectionStatusEvent(ConnectionStatus connectionStatus) {
		DeviceConnectionStatusEvent event = new DeviceConnectionStatusEvent(connectionStatus);
		event.setUhfReaderConfiguration(this.reader.getWorkstationUHFReader().getUhfReaderConfiguration());
		return event;
	}

	public void disconnect() {
		try {
			this.isDisconnecting = true;
			// Stopping the scheduler first prevents further reconnect ticks; it is never
			// restarted, so after this the instance no longer reconnects by itself.
			this.stopReconnectionExecutorService();
			this.reader.stop();
			this.setReaderConnectionStatus(ConnectionStatus.DISCONNECTED);
		} catch (Exception e) {
			ExceptionHandlerFactory.getFactory().handle(e);
		} finally {
			this.isDisconnecting = false;
		}
	}

	public ConnectionStatus getReaderConnectionStatus() {
		return this.readerConnectionStatus;
	}

	public String getDeviceInfo() {
		ABSResourceBundle res = ABSResourceBundle.getBundle("MultiReadScan_Res");
		String address = res.getString("lblIPAddress") + " "
				+ this.reader.getWorkstationUHFReader().getUhfReaderConfiguration().getIpAddress() + ":"
				+ this.reader.getWorkstationUHFReader().getUhfReaderConfiguration().getPortNumber();
		return address;
	}

	public MultiReadDevice.ReadingStatus getReadingStatus() {
		return this.readingStatus;
	}

	public void setOutputs(List<Integer> ports) {
		this.setOutputs(ports, true);
	}

	public void setOutputs(List<Integer> ports, boolean state) {
		this.reader.setGPOState(ports, state);
	}

	public void setOutput(Integer port, boolean state) {
		this.reader.setGPOStateOnePort(port, state);
	}

	private void reconnect() {
		if (this.isDisconnecting)
			return;
		// A reader deliberately stopped through stopReading is not reconnected.
		if (this.readingStatus == MultiReadDevice.ReadingStatus.OFF)
			return;
		if (this.isDisconnected()) {
			// Checked again because the connectivity test can take time, during which disconnect
			// may have started.
			if (isDisconnecting)
				return;
			this.tryToReconnect();
		} else {
			// While the link is healthy, CONNECTED is re-published to the listeners on every tick.
			this.setReaderConnectionStatus(ConnectionStatus.CONNECTED);
		}
	}

	public boolean isDisconnected() {
		try {
			return !this.reader.testDeviceConnectivity();
		} catch (Exception e) {
			ExceptionHandlerFactory.getFactory().handle(e, "DEVICE DISCONNECTED. RECONNECTING." + LocalDateTime.now());
		}
		// Any exception from the connectivity test counts as disconnected and leads to a
		// reconnection attempt.
		return true;
	}

	public void tryToReconnect() {
		// RECONNECTING is published before any step, so the listeners see it even if a later step
		// fails; between steps, a disconnect in progress aborts the attempt.
		this.setReaderConnectionStatus(ConnectionStatus.RECONNECTING);
		try {
			if (isDisconnecting)
				return;
			this.reader.closeReaderConnection();
			if (isDisconnecting)
				return;
			this.reader.stop();
			if (isDisconnecting)
				return;
			// Set before reopening, so the start/stop call that follows keeps the barcode set
			// collected before the connection was lost.
			this.isReconnected = true;
			this.openReader();
			// openReader handles its own exceptions, so this still runs when reopening failed; a
			// failure here goes to the catch below.
			this.reader.enableAndStartROSpec();
		} catch (Exception e) {
			ExceptionHandlerFactory.getFactory().handle(e, "FAILED TO RECONNECT " + LocalDateTime.now());
		}
	}

	public void clearBarcodeSet() {
		this.reader.clearBarcodeSet();
	}

	public void stopReconnectionExecutorService() {
		ABSUtil.shutdownAndAwaitTerminationExecutorService(this.reconnectionExecutorService, 10000);
	}

	public void resetLastBarcodeScanned() {
		this.lastBarcodeScanned = null;
	}

}
