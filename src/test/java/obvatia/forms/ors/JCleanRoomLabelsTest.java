package obvatia.forms.ors;

import static obvatia.forms.ors.OrsTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.ors.ORPack;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSGridBagPanel;

@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class JCleanRoomLabelsTest {
	private final List<String> messages = new ArrayList<>();
	private JFrame frame;
	private JCleanRoomLabels labels;

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** Opens the list of runs, and the clean-room labels of the run C-1002 from it. */
	private void openLabelsOfRun() throws Exception {
		OrsTestSupport.login();
		OrsTestSupport.answerAll(messages);
		SwingUtilities.invokeAndWait(() -> {
			JSterilizationRunStatusControl runs = new JSterilizationRunStatusControl();
			frame = MainFrame.openForm("Sterilization runs", runs);
			runs.getTable().setRowSelectionInterval(1, 1);
			OrsTestSupport.click(runs, "btnLabels");
			labels = (JCleanRoomLabels) ((CleanroomLabelDialog) get(runs, "dataEntryDialog")).getPresentationObject();
		});
	}

	private String text(String field) {
		return ((JTextField) get(labels, field)).getText();
	}

	private int packs() {
		return ((CleanRoomProductsTable) get(labels, "productsTable")).getTableModel().getRowCount();
	}

	/** Scans the ID code as typed with Enter, and waits until the field is ready for the next one. */
	private void scan(String idCode) throws Exception {
		JIDCodeFieldNew field = get(labels, "IDCodeField");
		SwingUtilities.invokeAndWait(() -> {
			field.setText(idCode);
			field.postActionEvent();
		});
		Thread.sleep(1200);
	}

	@Test
	void showsTheRunWithItsPacksAndLinksTheScannedCleanroomPacks() throws Exception {
		openLabelsOfRun();
		assertEquals("C-1002", text("txtCharge"));
		assertEquals("S1 | Steam autoclave 1", text("txtSterilizer"));
		assertEquals("ST134 | Steam 134 C", text("txtSterilizationProcess"));
		assertEquals(1, packs());

		SwingUtilities.invokeAndWait(() -> labels.enableDisableScanPanel());
		assertTrue(((ABSGridBagPanel) get(labels, "scanPanel")).isVisible());
		scan("100002");
		assertEquals(2, packs());
		assertEquals(6031, ProxyAppServer.getInstance().getOrsMgr().genericLoad(6061, ORPack.class).getSterilizationRun().getID());
		assertEquals(List.of(), messages);
	}

	@Test
	void refusedScansTellWhy() throws Exception {
		openLabelsOfRun();
		SwingUtilities.invokeAndWait(() -> labels.enableDisableScanPanel());
		for (String idCode : new String[] { "999999", "100001", "100003", "100004" })
			scan(idCode);
		assertEquals(List.of("This ID code does not exist.", "This ID code is already linked to a charge.", "IDAlreadyConnected",
				"The product should be a clean-room product.", "noCleanRoomProduct", "The product is not a sterile product.",
				"noSterileProduct"), messages);
		assertEquals(1, packs());
	}
}
