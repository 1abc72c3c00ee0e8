/*
 * Tests the clean-room label form reached from the list of sterilization runs. openLabels opens
 * the list in a main frame once, selects a run row, clicks the labels button and keeps the
 * resulting dialog and its form in fields. Packs are linked by typing ID codes or, in the last
 * test, by tags on an LLRP reader started by ScanTestSupport. Each check counts the rows of the
 * products table and the MESSAGES shown; the frame is disposed after each test.
 */
package obvatia.forms.ors;

import static obvatia.TestWindows.*;
import static obvatia.scan.ScanTestSupport.await;
import static obvatia.scan.ScanTestSupport.epc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.ors.ORPack;
import obvatia.forms.MainFrame;
import obvatia.llrp.LLRPReaderStandIn;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ScanTestSupport;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSGridBagPanel;

@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class JCleanRoomLabelsTest {
	/**
	 * Created on the first openLabels call and reused, so a second call selects another row in the
	 * same list.
	 */
	private JFrame frame;
	private JSterilizationRunStatusControl runs;
	private CleanroomLabelDialog dialog;
	private JCleanRoomLabels labels;

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** Opens the list of runs, and the clean-room labels of the run C-1002 from it. */
	private void openLabelsOfRun() throws Exception {
		login();
		openLabels(1);
	}

	/** Opens the clean-room labels of the run in the given row of the list, C-1002 in row 1, C-1003 in row 2. */
	private void openLabels(int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (frame == null)
				frame = MainFrame.openForm("Sterilization runs", runs = new JSterilizationRunStatusControl());
			runs.getTable().setRowSelectionInterval(row, row);
			((AbstractButton) field(runs, "btnLabels")).doClick();
			// The dialog is read from the list form's field after the click has opened it.
			dialog = field(runs, "dataEntryDialog");
			labels = (JCleanRoomLabels) dialog.getPresentationObject();
		});
	}

	private String text(String field) {
		return ((JTextField) field(labels, field)).getText();
	}

	private int packs() {
		return ((CleanRoomProductsTable) field(labels, "productsTable")).getTableModel().getRowCount();
	}

	/** Scans the ID code as typed with Enter, and waits until the field is ready for the next one. */
	private void scan(String idCode) throws Exception {
		JIDCodeFieldNew field = field(labels, "IDCodeField");
		SwingUtilities.invokeAndWait(() -> {
			field.setText(idCode);
			field.postActionEvent();
		});
		// The fixed pause is how scan waits for the field to be ready for the next code.
		Thread.sleep(1200);
	}

	@Test
	void showsTheRunWithItsPacksAndLinksTheScannedCleanroomPacks() throws Exception {
		openLabelsOfRun();
		assertEquals("C-1002", text("txtCharge"));
		assertEquals("S1 | Steam autoclave 1", text("txtSterilizer"));
		assertEquals("ST134 | Steam 134 C", text("txtSterilizationProcess"));
		assertEquals(1, packs());

		// The scan panel must be switched on before any ID code is scanned.
		SwingUtilities.invokeAndWait(() -> labels.enableDisableScanPanel());
		assertTrue(((ABSGridBagPanel) field(labels, "scanPanel")).isVisible());
		scan("100002");
		assertEquals(2, packs());
		// Pack 6061, scanned as 100002, now belongs to run 6031, the run in row 1.
		assertEquals(6031, ProxyAppServer.getInstance().getOrsMgr().genericLoad(6061, ORPack.class).getSterilizationRun().getID());
		assertEquals(List.of(), MESSAGES);
	}

	@Test
	void refusedScansTellWhy() throws Exception {
		openLabelsOfRun();
		SwingUtilities.invokeAndWait(() -> labels.enableDisableScanPanel());
		// Each of these four codes is refused; three of the refusals add a text and a key to
		// MESSAGES.
		for (String idCode : new String[] { "999999", "100001", "100003", "100004" })
			scan(idCode);
		assertEquals(List.of("This ID code does not exist.", "This ID code is already linked to a charge.", "IDAlreadyConnected",
				"The product should be a clean-room product.", "noCleanRoomProduct", "The product is not a sterile product.",
				"noSterileProduct"), MESSAGES);
		assertEquals(1, packs());
	}

	@Test
	void linksEachPackLyingOnTheReaderOnceShowsTheReaderAndStopsOnCancel() throws Exception {
		// Starting the reader also logs in, so openLabels is called directly instead of
		// openLabelsOfRun.
		LLRPReaderStandIn reader = ScanTestSupport.startReaderAndLogin();
		reader.addTag(epc("100002"));
		reader.addTag(epc("100005"));
		openLabels(1);
		SwingUtilities.invokeAndWait(() -> button(dialog, "F5 Scan on/off").doClick());
		// Waits up to 15 for the two tags to be linked, then pauses again to check that neither
		// tag is linked twice.
		await(() -> packs() == 3, 15);
		Thread.sleep(1500);
		assertEquals(3, packs());
		assertEquals(List.of(), MESSAGES);
		SwingUtilities.invokeAndWait(() -> {
			JTextField charge = field(labels, "txtCharge");
			assertTrue(charge.getWidth() >= charge.getPreferredSize().width, "the run's fields keep their width");
			assertNotNull(find(dialog, JLabel.class, label -> "connected".equals(label.getText())));
			button(dialog, "Cancel").doClick();
		});
		// Tag 100003 is added after Cancel and must neither be linked nor produce a message.
		reader.addTag(epc("100003"));
		Thread.sleep(1500);
		assertEquals(List.of(), MESSAGES);

		// With the reader closed, run C-1003 in row 2 is scanned; it must start with no packs from
		// the earlier reads.
		reader.close();
		openLabels(2);
		SwingUtilities.invokeAndWait(() -> button(dialog, "F5 Scan on/off").doClick());
		Thread.sleep(1500);
		assertEquals(0, packs(), "a pack read while no one scanned, and taken away, is not linked to the next run scanned");
		assertEquals(List.of(), MESSAGES);
	}
}
