package obvatia.scan.singleread.view;

import static obvatia.scan.ScanTestSupport.await;
import static obvatia.scan.ScanTestSupport.epc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestWindows;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.comm.MultiReadScanEvent;
import obvatia.llrp.LLRPReaderStandIn;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ScanEvent;
import obvatia.scan.ScanTestSupport;
import obvatia.swing.ABSSettings;

class JIDCodeFieldNewTest {

	private static LLRPReaderStandIn reader;
	/**
	 * A new list for each test, as JUnit makes a new instance per test method; it is thread-safe
	 * because the field adding scans and the test polling the size need not be on one thread.
	 */
	private final List<ScanEvent> scans = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		reader = ScanTestSupport.startReaderAndLogin();
	}

	/** The ID code formats of the business unit, as the clean room form loads them. */
	private static List<UniqueIdConfiguration> formats() {
		return ProxyAppServer.getInstance().getConfigurationMgrHelper()
				.getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), 1);
	}

	private JIDCodeFieldNew field(boolean startReading) throws Exception {
		JIDCodeFieldNew[] field = new JIDCodeFieldNew[1];
		// The field is built on the event dispatch thread, and the one-element array carries it
		// out of the lambda.
		SwingUtilities.invokeAndWait(() -> field[0] = new JIDCodeFieldNew(startReading));
		field[0].setUniqueIdConfigurations(formats());
		return field[0];
	}

	@Test
	void tagsLyingOnTheReaderReachTheFormOnceEach() throws Exception {
		reader.addTag("E28011606000020000000001");
		reader.addTag(epc("12345678"));
		reader.addTag(epc("100002"));
		reader.addTag(epc("100003"));
		JIDCodeFieldNew field = field(true);
		field.setScanConsumer(scans::add);
		field.startReading();
		await(() -> scans.size() == 2, 15);
		// The reader reports every half second, so these two seconds give about four more reports
		// in which a repeated ID code would show up.
		Thread.sleep(2000);
		assertEquals(List.of("100002", "100003"), scans.stream().map(ScanEvent::getIDCode).toList(),
				"each ID code once; a code that is no ID code, or of no format, is dropped silently");
		assertEquals("100003", field.getText());
		field.shutdown();
	}

	@Test
	void aTagReadBeforeTheReaderWentOffIsNotReadAgainAfterTheReconnection() throws Exception {
		reader.addTag(epc("100002"));
		JIDCodeFieldNew field = field(true);
		field.setScanConsumer(scans::add);
		field.startReading();
		await(() -> scans.size() == 1, 15);
		reader.close();
		// Waits until the field shows it is reconnecting, so the new reader is reached by a
		// reconnection and not by the first connection.
		await(() -> TestWindows.find(field.getCOMDevicesPanel(), JLabel.class, label -> "reconnecting".equals(label.getText())) != null, 20);
		reader = ScanTestSupport.reopenReader();
		reader.addTag(epc("100003"));
		reader.addTag(epc("100002"));
		await(() -> scans.size() == 2, 30);
		Thread.sleep(2000);
		assertEquals(List.of("100002", "100003"), scans.stream().map(ScanEvent::getIDCode).toList());
		field.shutdown();
		reader.close();
		reader = ScanTestSupport.reopenReader();
	}

	@Test
	void typedCodesAreCheckedAgainstTheFormats() throws Exception {
		JIDCodeFieldNew field = field(false);
		field.setScanConsumer(scans::add);
		field.setShouldValidateOnlyContainers();
		// postActionEvent calls the field's listeners at once, so all three codes have been
		// handled when invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> {
			field.setText("ct0001");
			field.postActionEvent();
			field.setText("100001");
			field.postActionEvent();
			field.setText("1234567");
			field.postActionEvent();
		});
		assertEquals(2, scans.size());
		assertEquals("CT0001", scans.get(0).getIDCode());

		field.setUniqueIdConfigurations(formats(), true, true);
		field.setShouldNotValidateContainers();
		MultiReadScanEvent container = new MultiReadScanEvent("CT1");
		assertFalse(field.checkEvent(container));
		assertEquals("A container can't be scanned here.", container.getMessage());
		MultiReadScanEvent unknown = new MultiReadScanEvent("1234567");
		assertFalse(field.checkEvent(unknown));
		assertNull(unknown.getMessage());
		SwingUtilities.invokeAndWait(() -> {
			field.setText("42");
			field.postActionEvent();
		});
		// Worked case: the typed 42 comes back padded to six digits as 000042, the third scan
		// after the two above.
		assertEquals("000042", scans.get(2).getIDCode());
		assertEquals("000042", field.getLastScanIDCode());
		field.shutdown();
	}
}
