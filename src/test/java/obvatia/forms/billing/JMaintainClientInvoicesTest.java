/*
 * Drives the client-invoice form on the shipped data. Each test logs in, opens the form, populates
 * the invoice list and selects its first row, then works the lines table: adjusting a line through
 * its dialog or the Enter key, lines that refuse adjustment, and the wearer window with its
 * warning. Actions run through onEdt, so option panes are answered automatically and their
 * messages can be checked.
 */
package obvatia.forms.billing;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.billing.InvoiceLine;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObjectGeneric;

class JMaintainClientInvoicesTest {
	private JMaintainClientInvoices form;
	private JFrame frame;

	/**
	 * login without data resets the answered messages and sets the automatic answer to OK before
	 * the form is built on the event thread.
	 */
	private void openFirstInvoice() throws Exception {
		login();
		onEdt(() -> {
			form = new JMaintainClientInvoices();
			frame = MainFrame.openForm("Client invoices", form);
			form.invoicesTable.populate();
			form.invoicesTable.getTable().setRowSelectionInterval(0, 0);
		});
	}

	/**
	 * The row is converted to view order because the table may be sorted. The second, empty onEdt
	 * waits for any work the selection queued before the button state is read.
	 */
	private void selectLine(int modelRow) throws Exception {
		onEdt(() -> {
			int view = form.linesTable.getTable().convertRowIndexToView(modelRow);
			form.linesTable.getTable().setRowSelectionInterval(view, view);
		});
		onEdt(() -> { });
	}

	/**
	 * The wearer list is a private field reached by reflection; its selected value is null when
	 * nobody is preselected.
	 */
	private Object wearer() throws Exception {
		return ((javax.swing.JList) field(form.linesTable.wearerForm, "wearers")).getSelectedValue();
	}

	/**
	 * Disposes every window except the main frame, so dialogs from one test do not linger into the
	 * next.
	 */
	@AfterEach
	void close() {
		for (java.awt.Window window : java.awt.Window.getWindows())
			if (window != MainFrame.getInstance())
				window.dispose();
	}

	@Test
	void listsTheUnsettledInvoicesAndAdjustsALineOfTheChosenOne() throws Exception {
		openFirstInvoice();
		assertEquals(1, form.invoicesTable.getTableModel().getRowCount());
		assertEquals(5001L, form.invoicesTable.getTableModel().getValueAt(0, 0));
		assertEquals(4, form.linesTable.getTableModel().getRowCount());

		selectLine(0);
		assertTrue(form.linesTable.btnAdjustLine.isEnabled());
		onEdt(() -> form.linesTable.openAdjustLineDialog(JABSPresentationObjectGeneric.MODE_MODIFY));
		InvoiceLineDialog.InvoiceLineForm lineForm = (InvoiceLineDialog.InvoiceLineForm) ((InvoiceLineDialog) form.linesTable.adjustDataEntryDialog)
				.getPresentationObject();
		assertEquals("100", lineForm.txtQuantity.getText());
		onEdt(() -> {
			lineForm.txtQuantity.setText("90");
			lineForm.txtDiscount.setText("10.0");
			assertTrue(((InvoiceLineDialog) form.linesTable.adjustDataEntryDialog).actionSave());
		});
		// The change is read back from the billing manager, so the check covers what was saved,
		// not just the form.
		InvoiceLine stored = ProxyAppServer.getInstance().getBillingMgr().getInvoiceLine(1013);
		assertEquals(90, stored.getQuantity());
		assertEquals(111.0, stored.getNetAmount());
		assertEquals(90L, form.linesTable.getTableModel().getValueAt(form.linesTable.getTableModel().getIndexOf(1013), 3));
	}

	@Test
	void enterAdjustsTheSelectedLine() throws Exception {
		openFirstInvoice();
		javax.swing.JTable grid = form.linesTable.getTable();
		onEdt(() -> {
			// Selects model row 0 in view order, then dispatches a pressed and released Enter pair
			// straight to the table.
			grid.changeSelection(grid.convertRowIndexToView(0), 0, false, false);
			grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertEquals("100", ((InvoiceLineDialog.InvoiceLineForm) ((InvoiceLineDialog) form.linesTable.adjustDataEntryDialog).getPresentationObject()).txtQuantity.getText());
	}

	@Test
	void refusesToAdjustRoundingLinesAndProductLinesOfAnySize() throws Exception {
		openFirstInvoice();
		selectLine(1);
		assertFalse(form.linesTable.btnAdjustLine.isEnabled());
		selectLine(3);
		assertFalse(form.linesTable.btnAdjustLine.isEnabled());
		// Calling openAdjustLineDialog directly must still open nothing, so the refusal does not
		// rest on the disabled button alone.
		onEdt(() -> form.linesTable.openAdjustLineDialog(JABSPresentationObjectGeneric.MODE_MODIFY));
		assertEquals(null, form.linesTable.adjustDataEntryDialog);
	}

	@Test
	void opensTheQuitWearerOfTheSelectedLineOnTheCustomersGarmentDays() throws Exception {
		openFirstInvoice();
		onEdt(() -> form.linesTable.btnAddQuitMan.doClick());
		assertTrue(form.linesTable.addWearerFrame.isShowing());
		assertEquals(null, wearer());
		selectLine(2);
		onEdt(() -> form.linesTable.btnAddQuitMan.doClick());
		assertTrue(form.linesTable.addWearerFrame.isShowing());
		assertEquals("Jan Claes", String.valueOf(wearer()));
	}

	@Test
	void warnsWhenTheCustomerHasNoGarmentDeliveryDays() throws Exception {
		openFirstInvoice();
		// onEdt returns only the messages answered during the click, so the list holds just the
		// warning, and no wearer window is created.
		onEdt(() -> form.setCurrentObject(ProxyAppServer.getInstance().getBillingMgr().getInvoiceHeader(1011)));
		List<String> messages = onEdt(() -> form.linesTable.btnAddQuitMan.doClick());
		assertEquals(List.of("The customer has no garment delivery days."), messages);
		assertEquals(null, form.linesTable.addWearerFrame);
	}
}
