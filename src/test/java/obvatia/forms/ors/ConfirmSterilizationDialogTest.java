package obvatia.forms.ors;

import static obvatia.forms.ors.OrsTestSupport.answer;
import static obvatia.forms.ors.OrsTestSupport.answerAll;
import static obvatia.forms.ors.OrsTestSupport.click;
import static obvatia.forms.ors.OrsTestSupport.get;
import static obvatia.forms.ors.OrsTestSupport.isOptionPane;
import static obvatia.forms.ors.OrsTestSupport.when;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.ors.ORPack;
import obvatia.bl.ors.SterilizationCart;
import obvatia.bl.ors.SterilizationRun;
import obvatia.forms.plant.JABSEmployeeSearchField;
import obvatia.forms.scan.RegisterTreatmentScanDialog;
import obvatia.proxy.ProxyAppServer;

@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ConfirmSterilizationDialogTest {
	private final List<String> messages = new ArrayList<>();

	@BeforeEach
	void login() throws Exception {
		OrsTestSupport.login();
	}

	private static SterilizationRun run(long id) throws Exception {
		return ProxyAppServer.getInstance().getOrsMgr().genericLoad(id, SterilizationRun.class);
	}

	/** Opens the dialog on the run; the script acts on it, then it is closed. */
	private static void open(SterilizationRun run, java.util.function.Consumer<ConfirmSterilizationDialog> script) {
		AtomicReference<Error> failure = new AtomicReference<>();
		when(w -> w instanceof ConfirmSterilizationDialog, w -> {
			try {
				script.accept((ConfirmSterilizationDialog) w);
			} catch (Error e) {
				failure.set(e);
			} finally {
				w.dispose();
			}
		});
		new ConfirmSterilizationDialog(run);
		if (failure.get() != null)
			throw failure.get();
	}

	@Test
	void sterilizedRecordsTimeAndEmployeeOfAReadyRun() throws Exception {
		SterilizationRun run = run(6030);
		List<Boolean> enabled = new ArrayList<>();
		open(run, d -> {
			assertEquals("Ready for sterilization", ((JTextField) get(d, "txtStatus")).getText());
			assertEquals("End of cool-down", ((JLabel) get(d, "lblEndTimeCooldown")).getText());
			click(d, "btnSterilized");
			for (String button : new String[] { "btnSterilized", "btnApproveCharge", "btnChargeComplete", "btnCancelPacks", "btnUnloadCarts", "btnReject" })
				enabled.add(((JButton) get(d, button)).isEnabled());
		});
		assertEquals(1, run.getStatus());
		SterilizationRun stored = run(6030);
		assertEquals(1, stored.getStatus());
		assertNotNull(stored.getSterilizationTimestamp());
		assertEquals(12, stored.getConfirmationEmployee().getID());
		// Sterilized without carts: no approval; unloading needs a cart code.
		assertEquals(List.of(false, false, false, true, false, true), enabled);
	}

	@Test
	void aUserWithoutEmployeePicksAnActiveOneOfThePlantWhoIsRecorded() throws Exception {
		OrsTestSupport.set(ProxyAppServer.getInstance().getSysUserProfile(), "employee", null);
		open(run(6030), d -> {
			answerAll(messages);
			JABSEmployeeSearchField employee = get(d, "srfEmployee");
			assertTrue(employee.isEnabled());
			assertNull(employee.getPersistentObject());
			for (String number : new String[] { "102", "101" }) {
				employee.getEditor().getEditorComponent().setText(number);
				employee.getEditor().getEditorComponent().postActionEvent();
			}
			click(d, "btnSterilized");
		});
		assertEquals(List.of("Nothing was found for the code 102"), messages.stream().distinct().toList());
		assertEquals(6010, run(6030).getConfirmationEmployee().getID());
	}

	@Test
	void approvalRegistersTreatmentsBooksThePacksAndPrintsTheirLabels() throws Exception {
		Path labels = Files.createTempFile("labels", ".txt");
		System.setProperty("obvatia.labels", labels.toString());
		open(run(6031), d -> {
			when(w -> w instanceof RegisterTreatmentScanDialog, w -> OrsTestSupport.button(w, "Confirm").doClick());
			click(d, "btnApproveCharge");
		});
		assertEquals(4, run(6031).getStatus());
		ORPack pack = ProxyAppServer.getInstance().getOrsMgr().genericLoad(6060, ORPack.class);
		assertEquals(2, pack.getStatus());
		assertEquals(List.of("C-1002 100001 ORSET1 ST134"), Files.readAllLines(labels));
	}

	@Test
	void cancelledTreatmentRegistrationLeavesTheRunUnapproved() throws Exception {
		open(run(6031), d -> {
			when(w -> w instanceof RegisterTreatmentScanDialog, w -> w.dispose());
			click(d, "btnApproveCharge");
		});
		assertEquals(1, run(6031).getStatus());
	}

	@Test
	void aRejectionNeedsAReasonAndUnloadingFreesTheCarts() throws Exception {
		SterilizationRun run = run(6031);
		open(run, d -> {
			when(w -> isOptionPane(w), w -> messages.add(answer(w, JOptionPane.OK_OPTION)));
			click(d, "btnUnloadCarts");
			assertEquals(1, run.getStatus());
			JComboBox reasons = get(d, "cmbRejectReasonCode");
			assertEquals(3, reasons.getItemCount());
			reasons.setSelectedIndex(1);
			click(d, "btnUnloadCarts");
		});
		assertEquals(List.of("Please select a reject reason."), messages);
		SterilizationRun stored = run(6031);
		assertEquals(2, stored.getStatus());
		assertNull(stored.getCartCode());
		assertEquals(0, ProxyAppServer.getInstance().getOrsMgr().getNumberOfCarts(6031));
		assertNull(OrsTestSupport.get(ProxyAppServer.getInstance().getOrsMgr().genericLoad(6040, SterilizationCart.class), "sterilizationRun"));
	}

	@Test
	void rejectingOrResterilizingAnApprovedRunIsRefusedByTheServer() throws Exception {
		assertTrue(assertRefused(() -> ProxyAppServer.getInstance().getOrsMgr().rejectSR(6032, "C-1003", 6021, 12)));
		assertTrue(assertRefused(() -> ProxyAppServer.getInstance().getOrsMgr().resterilizeSR(6030, "C-1001", 6021, 12)));
		assertEquals(4, run(6032).getStatus());
	}

	private interface Call {
		void run() throws Exception;
	}

	private static boolean assertRefused(Call call) {
		try {
			call.run();
			return false;
		} catch (obvatia.exceptions.WarningException e) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	void chargeCompleteOfAnApprovedCleanroomRunCompletesItAndCloses() throws Exception {
		SterilizationRun run = run(6032);
		when(w -> w instanceof ConfirmSterilizationDialog, w -> {
			when(x -> isOptionPane(x), x -> messages.add(answer(x, JOptionPane.YES_OPTION)));
			click(w, "btnChargeComplete");
		});
		new ConfirmSterilizationDialog(run);
		assertEquals(List.of("Is this charge complete? C-1003"), messages);
		assertEquals(6, run.getStatus());
		assertEquals(6, run(6032).getStatus());
	}
}
