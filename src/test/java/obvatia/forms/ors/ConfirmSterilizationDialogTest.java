/*
 * Drives the sterilization confirmation dialog through its fields and buttons against the server
 * reached through ProxyAppServer, then reloads the run to see what was stored. Each test logs in
 * first. open registers a one-shot handler for the dialog's window before building the dialog on
 * the event thread, so the handler is already waiting when the window appears. Errors raised
 * inside the handler are kept and rethrown once the constructor returns, so they fail the test
 * instead of ending on the event thread. The tests compare MESSAGES with the texts the dialog is
 * expected to show.
 */
package obvatia.forms.ors;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.ors.ORPack;
import obvatia.bl.ors.SterilizationRun;
import obvatia.forms.plant.JABSEmployeeSearchField;
import obvatia.forms.scan.RegisterTreatmentScanDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.Store;

/**
 * The test runs in its own thread, so a dialog that never closes fails it after 60 seconds instead
 * of blocking the run.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ConfirmSterilizationDialogTest {
	@BeforeEach
	void start() throws Exception {
		login();
	}

	/**
	 * Loads a fresh copy from the server, so comparing it with an object loaded earlier separates
	 * stored values from in-memory changes.
	 */
	private static SterilizationRun run(long id) throws Exception {
		return ProxyAppServer.getInstance().getOrsMgr().genericLoad(id, SterilizationRun.class);
	}

	private static void click(Object dialog, String button) {
		((AbstractButton) field(dialog, button)).doClick();
	}

	/** Opens the dialog on the run as a user's click does, on the event thread; the script acts on it, then it is closed. */
	private static void open(SterilizationRun run, java.util.function.Consumer<ConfirmSterilizationDialog> script) throws Exception {
		// Only Errors are kept, which covers JUnit's assertion failures; the finally disposes the
		// dialog even when the script fails, so building the dialog can return.
		AtomicReference<Error> failure = new AtomicReference<>();
		onceShown(ConfirmSterilizationDialog.class, w -> {
			try {
				script.accept(w);
			} catch (Error e) {
				failure.set(e);
			} finally {
				w.dispose();
			}
		});
		// Built on the event thread, which shows the window and so triggers the handler registered
		// above.
		onEdt(() -> new ConfirmSterilizationDialog(run));
		// Rethrown here so an assertion that failed inside the dialog fails this test.
		if (failure.get() != null)
			throw failure.get();
	}

	@Test
	void sterilizedRecordsTimeAndEmployeeOfAReadyRun() throws Exception {
		// The same object is handed to the dialog and checked afterwards, to show the dialog
		// changes it in memory as well as on the server.
		SterilizationRun run = run(6030);
		List<Boolean> enabled = new ArrayList<>();
		open(run, d -> {
			assertEquals("Ready for sterilization", ((JTextField) field(d, "txtStatus")).getText());
			assertEquals("End of cool-down", ((JLabel) field(d, "lblEndTimeCooldown")).getText());
			click(d, "btnSterilized");
			// Enabled states are read after the click, in this fixed button order, to match the
			// list asserted at the end.
			for (String button : new String[] { "btnSterilized", "btnApproveCharge", "btnChargeComplete", "btnCancelPacks", "btnUnloadCarts", "btnReject" })
				enabled.add(((JButton) field(d, button)).isEnabled());
		});
		assertEquals(1, run.getStatus());
		SterilizationRun stored = run(6030);
		assertEquals(1, stored.getStatus());
		assertNotNull(Store.property(stored, "sterilizationTimestamp"));
		// 12 is the employee in the default login data, which the next test strips out.
		assertEquals(12L, Store.property(stored, "confirmationEmployee"));
		// Sterilized without carts: no approval; unloading needs a cart code.
		assertEquals(List.of(false, false, false, true, false, true), enabled);
	}

	@Test
	void aUserWithoutEmployeePicksAnActiveOneOfThePlantWhoIsRecorded() throws Exception {
		// Logs in again with the employee removed from the login data, so the dialog's employee
		// field starts empty and enabled.
		login(data().replace(" employee=12", ""));
		open(run(6030), d -> {
			JABSEmployeeSearchField employee = field(d, "srfEmployee");
			assertTrue(employee.isEnabled());
			assertNull(employee.getPersistentObject());
			// Code 102 finds nothing and leaves a message, then 101 is found and is the employee
			// stored as 6010.
			for (String number : new String[] { "102", "101" }) {
				employee.getEditor().getEditorComponent().setText(number);
				employee.getEditor().getEditorComponent().postActionEvent();
			}
			click(d, "btnSterilized");
		});
		// distinct lets the test pass whether the not-found message was shown once or more.
		assertEquals(List.of("Nothing was found for the code 102"), MESSAGES.stream().distinct().toList());
		assertEquals(6010L, Store.property(run(6030), "confirmationEmployee"));
	}

	@Test
	void approvalRegistersTreatmentsBooksThePacksAndPrintsTheirLabels() throws Exception {
		Path labels = Files.createTempFile("labels", ".txt");
		// Label output goes to the temporary file, whose lines are compared after approval.
		System.setProperty("obvatia.labels", labels.toString());
		open(run(6031), d -> {
			// Registered inside the script, before the click, because the click opens the
			// treatment dialog.
			onceShown(RegisterTreatmentScanDialog.class, w -> button(w, "Confirm").doClick());
			click(d, "btnApproveCharge");
		});
		// Approval moves the run to status 4 and pack 6060 to status 2.
		assertEquals(4, run(6031).getStatus());
		ORPack pack = ProxyAppServer.getInstance().getOrsMgr().genericLoad(6060, ORPack.class);
		assertEquals(2, pack.getStatus());
		assertEquals(List.of("C-1002 100001 ORSET1 ST134"), Files.readAllLines(labels));
	}

	@Test
	void cancelledTreatmentRegistrationLeavesTheRunUnapproved() throws Exception {
		open(run(6031), d -> {
			// Closing the treatment dialog without confirming leaves the run at status 1.
			onceShown(RegisterTreatmentScanDialog.class, w -> w.dispose());
			click(d, "btnApproveCharge");
		});
		assertEquals(1, run(6031).getStatus());
	}

	@Test
	void aRejectionNeedsAReasonAndUnloadingFreesTheCarts() throws Exception {
		SterilizationRun run = run(6031);
		open(run, d -> {
			// The first unload has no reason selected, so it only shows the reject-reason message
			// and the status stays 1.
			click(d, "btnUnloadCarts");
			assertEquals(1, run.getStatus());
			JComboBox reasons = field(d, "cmbRejectReasonCode");
			assertEquals(3, reasons.getItemCount());
			reasons.setSelectedIndex(1);
			click(d, "btnUnloadCarts");
		});
		assertEquals(List.of("Please select a reject reason."), MESSAGES);
		SterilizationRun stored = run(6031);
		// Unloading with reason index 1 sets status 2, clears the cart code and leaves no carts on
		// the run.
		assertEquals(2, stored.getStatus());
		assertNull(stored.getCartCode());
		assertEquals(0, ProxyAppServer.getInstance().getOrsMgr().getNumberOfCarts(6031));
	}

	@Test
	void chargeCompleteOfAnApprovedCleanroomRunCompletesItAndCloses() throws Exception {
		SterilizationRun run = run(6032);
		// Opened without open(), because here the clicked button closes the dialog itself.
		onceShown(ConfirmSterilizationDialog.class, w -> click(w, "btnChargeComplete"));
		onEdt(() -> new ConfirmSterilizationDialog(run));
		// The question names charge C-1003; status 6 both in memory and on the server shows it was
		// answered so the charge completed.
		assertEquals(List.of("Is this charge complete? C-1003"), MESSAGES);
		assertEquals(6, run.getStatus());
		assertEquals(6, run(6032).getStatus());
	}
}
