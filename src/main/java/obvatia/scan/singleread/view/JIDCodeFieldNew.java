/*
 * Text field that takes an ID code either typed and confirmed with Enter or read by the devices of
 * the shared SingleReadController. A device read goes through multiReadScanPerformed, which
 * unregisters the field as a listener and then runs the scan task on the EDT. The task filters the
 * event, shows the accepted code in upper case and passes it to the ScanConsumer. When automatic
 * restart is allowed, scanTaskCompleted is chained after the consumer; it re-initialises the
 * controller, rebuilds the device status panel and registers the field again. The scanFinished,
 * startReadingAfterTaskCompleted and restartReadingAfterScanCompleted flags decide whether that
 * restart happens.
 */
package obvatia.scan.singleread.view;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.comm.BarCodeReader;
import obvatia.comm.MultiReadScanEvent;
import obvatia.forms.JABSSearchMenuItem;
import obvatia.forms.MainFrame;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.ScanConsumer;
import obvatia.scan.ScanEvent;
import obvatia.scan.multiread.configuration.ClientConfigurationManager;
import obvatia.scan.multiread.configuration.ConfigurationFactory;
import obvatia.scan.multiread.devices.MultiReadDevice;
import obvatia.scan.multiread.events.DeviceConnectionStatusEvent;
import obvatia.scan.multiread.listeners.MultiReadScanListener;
import obvatia.scan.multiread.tagfilters.ScanningFilter;
import obvatia.scan.multiread.tagfilters.ScanningNoContainerFilter;
import obvatia.scan.multiread.tagfilters.ScanningOnlyContainerFilter;
import obvatia.scan.multiread.tagfilters.ScanningUniqueIDConfigurationsFilter;
import obvatia.scan.multiread.view.DeviceAddressScanPanel;
import obvatia.scan.singleread.SingleReadController;
import obvatia.swing.UpperCaseDocumentFilter;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * A JTextField with ID Code. Accepts scanner input or manual input followed by &lt;ENTER>
 */
public class JIDCodeFieldNew extends JTextField implements ActionListener, MultiReadScanListener {

	/**
	 * Decorator chain: the unique-ID and container setters wrap the current filter, while
	 * clearFilter and a reset replace it.
	 */
	private ScanningFilter scanningFilter;
	private ScanConsumer scanConsumer;
	private JPanel addressDevicePanel;
	/**
	 * When true, callTask chains scanTaskCompleted after the consumer and restarts reading after a
	 * silently dropped read.
	 */
	private boolean startReadingAfterTaskCompleted;
	private String lastScanIDCode;
	/**
	 * One-shot switch: when false, the next scanTaskCompleted skips re-registering the listener
	 * and sets it back to true.
	 */
	private boolean restartReadingAfterScanCompleted;
	/**
	 * When true, device reads are ignored and scanTaskCompleted does nothing; shutdown sets it.
	 */
	private boolean scanFinished;

	public JIDCodeFieldNew() {
		this(true);
	}

	public JIDCodeFieldNew(boolean startReading) {
		this.startReadingAfterTaskCompleted = true;
		this.restartReadingAfterScanCompleted = true;
		this.scanFinished = false;
		setFont(ABSScanSettings.IDCODE_FONT);
		setPreferredSize(ABSScanSettings.IDCODE_DIMENSION);
		// Installed through a static setter on each construction, before the controller is
		// initialised.
		ConfigurationFactory.setConfigurationManager(new ClientConfigurationManager());
		addActionListener(this);
		this.scanningFilter = new ScanningUniqueIDConfigurationsFilter(null);
		((AbstractDocument) this.getDocument()).setDocumentFilter(new UpperCaseDocumentFilter());
		// initializeAndStartReading starts the controller but does not register this field as a
		// listener; device reads reach it only after startReading.
		if (startReading)
			this.initializeAndStartReading();
	}

	public void setStartReadingAfterTaskCompleted(boolean startReadingAfterTaskCompleted) {
		this.startReadingAfterTaskCompleted = startReadingAfterTaskCompleted;
	}

	public void setScanFinished(boolean scanFinished) {
		this.scanFinished = scanFinished;
	}

	public boolean getStartReadingAfterTaskCompleted() {
		return this.startReadingAfterTaskCompleted;
	}

	public void initializeAndStartReading() {
		this.scanFinished = false;
		SingleReadController.getInstance().initializeController();
		SingleReadController.getInstance().startReading();
		this.createAddressDevicePanel();
	}

	public void setUniqueIdConfigurations(List<UniqueIdConfiguration> uniqueIDConfigurations) {
		this.setUniqueIdConfigurations(uniqueIDConfigurations, false);
	}

	public void setUniqueIdConfigurations(List<UniqueIdConfiguration> uniqueIDConfigurations, boolean fillLeftPad) {
		this.setUniqueIdConfigurations(uniqueIDConfigurations, fillLeftPad, false);
	}

	public void setUniqueIdConfigurations(List<UniqueIdConfiguration> uniqueIDConfigurations, boolean fillLeftPad,
			boolean resetScanningFilter) {
		ScanningUniqueIDConfigurationsFilter filter = new ScanningUniqueIDConfigurationsFilter(
				resetScanningFilter ? null : this.scanningFilter);
		filter.setUniqueIDConfigurations(uniqueIDConfigurations);
		filter.setFillLeftPad(fillLeftPad);
		this.scanningFilter = filter;
	}

	public void clearFilter() {
		// Also removes any container filters added by the two container setters.
		this.scanningFilter = new ScanningUniqueIDConfigurationsFilter(null);
	}

	public void setScanConsumer(ScanConsumer scanConsumer) {
		this.scanConsumer = scanConsumer;
	}

	public void startReading() {
		SingleReadController.getInstance().addScanListener(this);
	}

	public void stopReading() {
		SingleReadController.getInstance().removeScanListener(this);
	}

	public void shutdown() {
		this.setScanFinished(true);
		SingleReadController.getInstance().shutdown(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String IDCode = this.getText();
		// Empty input is ignored. Typed codes go straight to the EDT task without unregistering
		// the listener, unlike device reads.
		if (!IDCode.isEmpty()) {
			MultiReadScanEvent event = new MultiReadScanEvent(IDCode);
			this.callTaskOnEDT(event, false);
		}
	}

	/**
	 * Stops listening: further reads are held until scanTaskCompleted registers again. The
	 * task is handed to another thread and then posted to the EDT; shutdown still lets the queued
	 * task run.
	 */
	private void processScannedIDCode(MultiReadScanEvent event) {
		this.stopReading();
		ExecutorService callScanConsumerService = null;
		try {
			callScanConsumerService = Executors.newSingleThreadExecutor();
			callScanConsumerService.execute(() -> this.callTaskOnEDT(event, true));
		} finally {
			if (callScanConsumerService != null)
				callScanConsumerService.shutdown();
		}
	}

	protected void callTaskOnEDT(MultiReadScanEvent event, Boolean scanFromDevice) {
		ABSUtil.executeOnEventDispatchThreadSilently(() -> this.callTask(event, scanFromDevice));
	}

	private void callTask(MultiReadScanEvent event, Boolean scanFromDevice) {
		MultiReadScanEvent newEvent = this.scanningFilter.getValidEvent(event);
		ScanEvent scanEvent = new ScanEvent(newEvent.getBarcode(), newEvent.isValid(), newEvent.getMessage());
		// A read that is invalid and carries no message is dropped without touching the text or
		// the consumer; an invalid read that has a message still goes to the consumer.
		if (this.tagFilterIsNotValid(newEvent)) {
			if (this.startReadingAfterTaskCompleted)
				this.scanTaskCompleted(scanEvent);
			return;
		}
		this.updateTextFieldWithNewBarcode(newEvent, scanFromDevice);
		// Selecting all makes the next typed or scanned code replace the shown one.
		this.selectAll();
		if (this.scanConsumer != null) {
			JABSSearchMenuItem searchDlg = null;
			try {
				searchDlg = MainFrame.getInstance().getABSMenuBar().getSearchDlg();
			} catch (Exception ex) {
			}
			// Reading restarts automatically only when allowed, not finished and no search dialog
			// is visible; otherwise the consumer alone runs and something else must call
			// scanTaskCompleted or startReading.
			if (this.startReadingAfterTaskCompleted && !this.scanFinished
					&& (searchDlg == null || !searchDlg.isVisible()))
				this.scanConsumer.andThen(this::scanTaskCompleted).accept(scanEvent);
			else
				this.scanConsumer.accept(scanEvent);
		}
	}

	protected void updateTextFieldWithNewBarcode(MultiReadScanEvent newEvent, Boolean scanFromDevice) {
		this.setText(newEvent.getBarcode());
	}

	public void scanTaskCompleted(ScanEvent event) {
		if (this.scanFinished)
			return;
		// The controller is re-initialised and the device panel rebuilt even when the listener is
		// not re-registered below.
		this.initializeAndStartReading();
		JABSSearchMenuItem searchDlg = null;
		try {
			searchDlg = MainFrame.getInstance().getABSMenuBar().getSearchDlg();
		} catch (Exception e) {
		}
		// If re-registration is skipped here, the one-shot flag is set back to true for the next
		// scan.
		if (this.restartReadingAfterScanCompleted && !this.scanFinished
				&& (searchDlg == null || !searchDlg.isVisible())) {
			this.startReading();
		} else
			this.restartReadingAfterScanCompleted = true;
	}

	private boolean tagFilterIsNotValid(MultiReadScanEvent newEvent) {
		return !newEvent.isValid() && newEvent.getMessage() == null;
	}

	@Override
	public void multiReadScanPerformed(MultiReadScanEvent event) {
		try {
			// Reads arriving after shutdown are dropped before any EDT work is queued.
			if (this.scanFinished)
				return;
			ABSUtil.executeOnEventDispatchThread(() -> this.processScannedIDCode(event));
		} catch (InvocationTargetException | InterruptedException e) {
			ExceptionHandler.handle(e);
		}
	}

	public JPanel getCOMDevicesPanel() {
		return this.addressDevicePanel;
	}

	public void resetBarcodesScanned() {
		SingleReadController.getInstance().clearBarcodeScanned();
	}

	private void createAddressDevicePanel() {
		// The panel object is reused so containers holding it from getCOMDevicesPanel see the
		// refreshed content.
		if (this.addressDevicePanel == null)
			this.addressDevicePanel = new JPanel();
		else
			this.addressDevicePanel.removeAll();
		this.addressDevicePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		this.addressDevicePanel.setOpaque(false);
		List<MultiReadDevice> connectedDevices = SingleReadController.getInstance().getDevices();
		// Builds one status panel for each device the controller currently has.
		connectedDevices.stream().map(device -> this.createAddressScanPanel(device)).forEach(this.addressDevicePanel::add);
		this.addressDevicePanel.updateUI();
	}

	private DeviceAddressScanPanel createAddressScanPanel(MultiReadDevice device) {
		DeviceAddressScanPanel addressScanPanel = new DeviceAddressScanPanel(device.getDeviceInfo(), false);
		device.addDeviceConnectionListener(addressScanPanel);
		device.addSensorStateListener(addressScanPanel);
		// Seeded with the device's present status so the panel is correct before the next status
		// change arrives.
		addressScanPanel.connectionStatusChanged(new DeviceConnectionStatusEvent(device.getReaderConnectionStatus()));
		return addressScanPanel;
	}

	public BarCodeReader getSortingSystemDevice() {
		return SingleReadController.getInstance().getSystemDeviceOfType("SRT");
	}

	public BarCodeReader getSerialPrinter() {
		return SingleReadController.getInstance().getSystemDeviceOfType("PRN");
	}

	public void setShouldValidateOnlyContainers() {
		// Wraps the current chain, so this adds to the earlier filters instead of replacing them.
		this.scanningFilter = new ScanningOnlyContainerFilter(this.scanningFilter);
	}

	public void setShouldNotValidateContainers() {
		this.scanningFilter = new ScanningNoContainerFilter(this.scanningFilter);
	}

	@Override
	public void setText(String t) {
		// Text is stored in upper case; null is passed on as null.
		String text = t != null ? t.toUpperCase() : null;
		super.setText(text);
		// Null or empty text clears the field but leaves the last recorded code in place.
		if (text != null && !text.isEmpty())
			this.lastScanIDCode = text;
	}

	public String getLastScanIDCode() {
		return this.lastScanIDCode;
	}

	public void setRestartReadingAfterScanCompleted(boolean restartReadingAfterScanCompleted) {
		this.restartReadingAfterScanCompleted = restartReadingAfterScanCompleted;
	}

	public boolean checkEvent(MultiReadScanEvent event) {
		MultiReadScanEvent newEvent = this.scanningFilter.getValidEvent(event);
		// Runs the filter without showing or dispatching anything, copying the filter's message
		// back onto the caller's event.
		event.setMessage(newEvent.getMessage());
		return newEvent.isValid();
	}

}
