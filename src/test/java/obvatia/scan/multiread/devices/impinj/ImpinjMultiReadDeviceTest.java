package obvatia.scan.multiread.devices.impinj;

import static obvatia.scan.ScanTestSupport.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.llrp.LLRPReaderStandIn;
import obvatia.scan.ScanTestSupport;
import obvatia.scan.multiread.devices.ConnectionStatus;
import obvatia.scan.multiread.devices.MultiReadDevice;
import obvatia.scan.multiread.events.SensorStateEvent;
import obvatia.scan.singleread.SingleReadController;
import obvatia.scan.singleread.view.JIDCodeFieldNew;

class ImpinjMultiReadDeviceTest {

	private static LLRPReaderStandIn reader;

	@BeforeAll
	static void start() throws Exception {
		reader = ScanTestSupport.startReaderAndLogin();
	}

	@AfterAll
	static void stop() {
		reader.close();
	}

	/** The workstation's reader, as a scan field connects it. */
	private static JIDCodeFieldNew openField() throws Exception {
		JIDCodeFieldNew[] field = new JIDCodeFieldNew[1];
		SwingUtilities.invokeAndWait(() -> field[0] = new JIDCodeFieldNew());
		field[0].startReading();
		return field[0];
	}

	@Test
	void relaysSensorsSetsOutputsAndDisconnects() throws Exception {
		JIDCodeFieldNew field = openField();
		MultiReadDevice device = SingleReadController.getInstance().getDevices().get(0);
		assertEquals(ConnectionStatus.CONNECTED, device.getReaderConnectionStatus());
		assertEquals("IP address 127.0.0.1:" + ScanTestSupport.port, device.getDeviceInfo());
		assertTrue(reader.isInventoryRunning());
		List<SensorStateEvent> sensors = new CopyOnWriteArrayList<>();
		device.addSensorStateListener(sensors::add);
		reader.setInput(1, true);
		await(() -> !sensors.isEmpty(), 5);
		assertEquals(1, sensors.get(0).getPort());
		assertTrue(sensors.get(0).isState());
		assertEquals(1, sensors.get(0).getSensorConfiguration());
		ImpinjMultiReadDevice impinj = (ImpinjMultiReadDevice) device;
		impinj.setOutputs(List.of(1, 2));
		impinj.setOutput(2, false);
		assertEquals(Boolean.TRUE, reader.getOutput(1));
		assertEquals(Boolean.FALSE, reader.getOutput(2));
		field.shutdown();
		assertEquals(ConnectionStatus.DISCONNECTED, device.getReaderConnectionStatus());
		assertFalse(reader.isInventoryRunning());
		assertTrue(SingleReadController.getInstance().getDevices().isEmpty());
	}

	@Test
	void reconnectsAndReadsAgainWhenTheReaderComesBack() throws Exception {
		JIDCodeFieldNew field = openField();
		MultiReadDevice device = SingleReadController.getInstance().getDevices().get(0);
		List<ConnectionStatus> statuses = new CopyOnWriteArrayList<>();
		device.addDeviceConnectionListener(event -> statuses.add(event.getConnectionStatus()));
		reader.close();
		await(() -> statuses.contains(ConnectionStatus.RECONNECTING), 20);
		reader = new LLRPReaderStandIn(ScanTestSupport.port);
		await(() -> reader.isInventoryRunning(), 30);
		await(() -> device.getReaderConnectionStatus() == ConnectionStatus.CONNECTED, 10);
		field.shutdown();
	}
}
