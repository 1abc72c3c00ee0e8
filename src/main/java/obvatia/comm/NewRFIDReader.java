/*
 * Drives one UHF reader over LLRP. run connects to the configured address and port, deletes the
 * reader's ROSpecs, adds one inventory ROSpec that stays disabled, and turns on GPI event
 * notification. enableAndStartROSpec and disableAndStopROSpec then switch reading on and off,
 * guarded by the reading flag, and stop or closeReaderConnection end the session. Reader messages
 * arrive in messageReceived: each EPC is checked against barcodeSet and handed to the barcode
 * listeners, and GPI changes go to the GPI listeners. Every request goes through transact, which
 * needs run to have connected first.
 */
package obvatia.comm;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.GetReaderCapabilitiesRequestedData;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.EPCParameter;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.CLOSE_CONNECTION;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.GPOWriteData;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

import obvatia.bl.applicationaccess.UhfReaderConfiguration;
import obvatia.bl.applicationaccess.WorkstationUHFReader;
import obvatia.llrp.ABSGPIChangeEvent;
import obvatia.llrp.ABSGpiListener;

/**
 * The LLRP client of one UHF RFID reader of the workstation: one inventory ROSpec that reports
 * every tag it sees, GPI events, GPO outputs. Failures come as IllegalStateException.
 */
public class NewRFIDReader implements LLRPEndpoint {

	/**
	 * The one ROSpec this client adds, enables, starts, stops and disables. Every request after
	 * run addresses it by this ID.
	 */
	private static final int ROSPEC_ID = 1;
	/**
	 * Milliseconds to wait for the connection and for each answer in transact. Closing waits only
	 * 1000.
	 */
	private static final long TIMEOUT = 5000;

	private final WorkstationUHFReader workstationUHFReader;
	/**
	 * EPCs seen since the last clearBarcodeSet. The set is concurrent because reports may be added
	 * while another thread clears it.
	 */
	private final Set<String> barcodeSet = ConcurrentHashMap.newKeySet();
	/**
	 * Copy-on-write lists, so a listener can be added while a report is being delivered without
	 * breaking the delivery loop.
	 */
	private final List<BarcodeListener> barcodeListeners = new CopyOnWriteArrayList<>();
	private final List<ABSGpiListener> gpiListeners = new CopyOnWriteArrayList<>();
	/**
	 * Null before run, after a failed connect and after closeReaderConnection. transact refuses to
	 * send while it is null.
	 */
	private LLRPConnector connector;
	/**
	 * Whether the ROSpec has been started. It lets enable and disable be called repeatedly without
	 * sending the requests twice, and it is reset when a connection is set up or closed.
	 */
	private boolean reading;

	public NewRFIDReader(WorkstationUHFReader workstationUHFReader) {
		this.workstationUHFReader = workstationUHFReader;
	}

	public WorkstationUHFReader getWorkstationUHFReader() {
		return workstationUHFReader;
	}

	public void addBarcodeListener(BarcodeListener listener) {
		barcodeListeners.add(listener);
	}

	public void addABSGpiListener(ABSGpiListener listener) {
		gpiListeners.add(listener);
	}

	/**
	 * After this, each tag read again counts as new and triggers barcodeReceived once more.
	 */
	public void clearBarcodeSet() {
		barcodeSet.clear();
	}

	/** Connects and replaces the reader's ROSpecs by the inventory; asks for GPI events. */
	public synchronized void run() {
		UhfReaderConfiguration configuration = workstationUHFReader.getUhfReaderConfiguration();
		// A new connector on each call, with this object as the endpoint that gets the reader's
		// asynchronous messages.
		connector = new LLRPConnector(this, configuration.getIpAddress(), configuration.getPortNumber());
		reading = false;
		try {
			connector.connect(TIMEOUT);
		} catch (Exception e) {
			// Dropping the connector makes stop and closeReaderConnection return at once and
			// transact report "not connected", instead of using a half-open link.
			connector = null;
			throw new IllegalStateException(e.getMessage(), e);
		}
		// If any of the following requests fails, its IllegalStateException leaves the connection
		// open, so stop or closeReaderConnection is still needed.
		DELETE_ROSPEC delete = new DELETE_ROSPEC();
		// ROSpec ID 0 addresses every ROSpec on the reader, so specs left from earlier sessions
		// are removed before this one is added.
		delete.setROSpecID(new UnsignedInteger(0));
		transact(delete);
		ADD_ROSPEC add = new ADD_ROSPEC();
		// Added in the disabled state, so reading begins only with enableAndStartROSpec.
		add.setROSpec(createROSpec());
		transact(add);
		EventNotificationState gpiEvents = new EventNotificationState();
		gpiEvents.setEventType(new NotificationEventType(NotificationEventType.GPI_Event));
		// State 1 turns GPI events on, so they arrive as READER_EVENT_NOTIFICATION in
		// messageReceived.
		gpiEvents.setNotificationState(new Bit(1));
		ReaderEventNotificationSpec notificationSpec = new ReaderEventNotificationSpec();
		notificationSpec.setEventNotificationStateList(new ArrayList<>(List.of(gpiEvents)));
		SET_READER_CONFIG config = newReaderConfig();
		config.setReaderEventNotificationSpec(notificationSpec);
		transact(config);
	}

	private ROSpec createROSpec() {
		ROSpecStartTrigger start = new ROSpecStartTrigger();
		// A Null start trigger means the spec runs only when START_ROSPEC is sent.
		start.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Null));
		ROSpecStopTrigger stop = new ROSpecStopTrigger();
		stop.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
		// A Null stop trigger with duration 0 means the spec runs until STOP_ROSPEC.
		stop.setDurationTriggerValue(new UnsignedInteger(0));
		ROBoundarySpec boundary = new ROBoundarySpec();
		boundary.setROSpecStartTrigger(start);
		boundary.setROSpecStopTrigger(stop);
		AISpecStopTrigger aiStop = new AISpecStopTrigger();
		// The AISpec likewise never ends by itself, so the inventory keeps going while the spec is
		// started.
		aiStop.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Null));
		aiStop.setDurationTrigger(new UnsignedInteger(0));
		InventoryParameterSpec inventory = new InventoryParameterSpec();
		inventory.setInventoryParameterSpecID(new UnsignedShort(1));
		inventory.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
		UnsignedShortArray allAntennas = new UnsignedShortArray();
		// Antenna ID 0 stands for all antennas of the reader.
		allAntennas.add(new UnsignedShort(0));
		AISpec aiSpec = new AISpec();
		aiSpec.setAntennaIDs(allAntennas);
		aiSpec.setAISpecStopTrigger(aiStop);
		aiSpec.setInventoryParameterSpecList(new ArrayList<>(List.of(inventory)));
		TagReportContentSelector selector = new TagReportContentSelector();
		try {
			// Sets every setEnable... switch of the selector to bit 0 by reflection, so the
			// optional fields stay out of the tag reports. The EPC that epcOf reads is still
			// reported.
			for (Method method : TagReportContentSelector.class.getMethods())
				if (method.getName().startsWith("setEnable"))
					method.invoke(selector, new Bit(0));
		} catch (ReflectiveOperationException e) {
			// A failing setter is reported the way this class reports all its failures.
			throw new IllegalStateException(e);
		}
		ROReportSpec report = new ROReportSpec();
		// A report after each single tag (N = 1) or at the end of the AISpec, so listeners hear of
		// a tag as soon as it is read.
		report.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_AISpec));
		report.setN(new UnsignedShort(1));
		report.setTagReportContentSelector(selector);
		ROSpec spec = new ROSpec();
		spec.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		spec.setPriority(new UnsignedByte(0));
		// Priority 0 is the highest. The spec is created disabled so that adding it does not start
		// reading.
		spec.setCurrentState(new ROSpecState(ROSpecState.Disabled));
		spec.setROBoundarySpec(boundary);
		spec.setSpecParameterList(new ArrayList<>(List.of(aiSpec)));
		spec.setROReportSpec(report);
		return spec;
	}

	public synchronized void enableAndStartROSpec() {
		// Enables, then starts. A failing ENABLE throws before START and leaves reading false, so
		// the call can be retried.
		if (reading)
			return;
		ENABLE_ROSPEC enable = new ENABLE_ROSPEC();
		enable.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		transact(enable);
		START_ROSPEC start = new START_ROSPEC();
		start.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		transact(start);
		reading = true;
	}

	public synchronized void disableAndStopROSpec() {
		if (!reading)
			return;
		// Cleared before the requests go out, so a failing STOP or DISABLE still leaves the flag
		// off.
		reading = false;
		STOP_ROSPEC stop = new STOP_ROSPEC();
		stop.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		transact(stop);
		DISABLE_ROSPEC disable = new DISABLE_ROSPEC();
		disable.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		transact(disable);
	}

	/** Stops the inventory and closes the connection. */
	public synchronized void stop() {
		// Never connected, or already closed: there is nothing to stop.
		if (connector == null)
			return;
		// The finally block closes the connection even when stopping the ROSpec fails, and that
		// failure still reaches the caller.
		try {
			disableAndStopROSpec();
		} finally {
			closeReaderConnection();
		}
	}

	/** Closes the connection; a link that is already lost is only dropped. */
	public synchronized void closeReaderConnection() {
		if (connector == null)
			return;
		try {
			// Waits only a second for the reader's answer. Any failure is ignored, since the link
			// is torn down below anyway.
			connector.transact(new CLOSE_CONNECTION(), 1000);
		} catch (Exception e) {
			// the reader is gone already
		} finally {
			// Runs in every case and leaves the object as it was before run, so run can connect
			// again.
			connector.disconnect();
			connector = null;
			reading = false;
		}
	}

	/** Whether the reader answers a request within the timeout. */
	public boolean testDeviceConnectivity() {
		// Returns false only when there is no connection. Otherwise a missing answer or an error
		// status comes back as IllegalStateException from transact, not as false.
		if (connector == null)
			return false;
		GET_READER_CAPABILITIES request = new GET_READER_CAPABILITIES();
		request.setRequestedData(new GetReaderCapabilitiesRequestedData(GetReaderCapabilitiesRequestedData.General_Device_Capabilities));
		return transact(request) != null;
	}

	/**
	 * One GPOWriteData per listed port, all with the same state, sent in one SET_READER_CONFIG.
	 * For example, ports [1, 3] with true write two entries that set outputs 1 and 3 high.
	 */
	public void setGPOState(List<Integer> ports, boolean state) {
		List<GPOWriteData> outputs = new ArrayList<>();
		for (Integer port : ports) {
			GPOWriteData output = new GPOWriteData();
			output.setGPOPortNumber(new UnsignedShort(port));
			output.setGPOData(new Bit(state));
			outputs.add(output);
		}
		SET_READER_CONFIG config = newReaderConfig();
		config.setGPOWriteDataList(outputs);
		transact(config);
	}

	public void setGPOStateOnePort(Integer port, boolean state) {
		setGPOState(List.of(port), state);
	}

	private SET_READER_CONFIG newReaderConfig() {
		SET_READER_CONFIG config = new SET_READER_CONFIG();
		// Bit 0 keeps the reader's current configuration instead of resetting it to factory
		// defaults before the change.
		config.setResetToFactoryDefault(new Bit(0));
		return config;
	}

	/** Sends the request and waits for its answer; an error status is a failure. */
	private LLRPMessage transact(LLRPMessage request) {
		// Read once into a local, so the reference used below stays non-null even if
		// closeReaderConnection clears the field meanwhile.
		LLRPConnector current = connector;
		if (current == null)
			throw new IllegalStateException("The reader is not connected");
		try {
			LLRPMessage response = current.transact(request, TIMEOUT);
			if (response == null)
				throw new IllegalStateException("No answer of the reader to " + request.getName());
			// The status is fetched by reflection through a getLLRPStatus method on the response's
			// own class. A response without one fails here and is wrapped below.
			LLRPStatus status = (LLRPStatus) response.getClass().getMethod("getLLRPStatus").invoke(response);
			// Anything but M_Success becomes an exception naming the request and the reader's
			// error description.
			if (status.getStatusCode().intValue() != StatusCode.M_Success)
				throw new IllegalStateException(request.getName() + ": " + status.getErrorDescription());
			return response;
		} catch (IllegalStateException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public void messageReceived(LLRPMessage message) {
		if (message instanceof RO_ACCESS_REPORT) {
			for (TagReportData tag : ((RO_ACCESS_REPORT) message).getTagReportDataList()) {
				String epc = epcOf(tag.getEPCParameter());
				// True only for an EPC not yet in the set. Each listener gets barcodeReceived on
				// the first read and barcodeReceivedAgain on every read, the first included. For
				// example, tag A read twice gives each listener barcodeReceived(A),
				// barcodeReceivedAgain(A), barcodeReceivedAgain(A). A new event is built for each
				// call, so a listener that marks one event invalid or changes its code does not
				// affect the others.
				boolean first = barcodeSet.add(epc);
				for (BarcodeListener listener : barcodeListeners) {
					if (first)
						listener.barcodeReceived(new MultiReadScanEvent(epc));
					listener.barcodeReceivedAgain(new MultiReadScanEvent(epc));
				}
			}
		} else if (message instanceof READER_EVENT_NOTIFICATION) {
			GPIEvent gpi = ((READER_EVENT_NOTIFICATION) message).getReaderEventNotificationData().getGPIEvent();
			// Notifications without GPI data are ignored. The event is stamped with the local time
			// of receipt.
			if (gpi != null)
				for (ABSGpiListener listener : gpiListeners)
					listener.stateGPIChanged(new ABSGPIChangeEvent(gpi.getGPIPortNumber().intValue(),
							gpi.getGPIEvent().toBoolean(), System.currentTimeMillis()));
		}
	}

	private static String epcOf(EPCParameter parameter) {
		// EPC_96 and EPCData hold the code in different types. The result is upper-cased, so the
		// set key and the listeners' code are in one case whichever form the reader used.
		String epc = parameter instanceof EPC_96 ? ((EPC_96) parameter).getEPC().toString()
				: ((EPCData) parameter).getEPC().toString();
		return epc.toUpperCase();
	}

	@Override
	public void errorOccured(String message) {
		// Connector errors are only logged. They do not reach the listeners or change the
		// connection state.
		java.util.logging.Logger.getLogger("obvatia").warning("RFID reader: " + message);
	}
}
