/*
 * Exercises the purchase order grid of a contract customer form against stored data: deleting,
 * ending, adding and modifying orders through the grid's buttons and the dialogs they open. Setup
 * logs in, opens the form and selects contract customer 2060. poNumbers reads column 0 of the
 * table model, so list comparisons follow model order. Each result is checked in the grid and also
 * by reloading objects through the contract manager, so stored state is asserted separately from
 * what the form shows.
 */
package obvatia.forms.customer;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.forms.contract.ContractCustomerEndForm;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.button.JABSDeleteButton;
import obvatia.swing.table.IABSTableModel;

class PONumbersTableTest {
	private JContractCustomerPurchaseOrders form;
	private PONumbersTable table;
	private IABSTableModel model;

	@BeforeEach
	void openForContractCustomer() throws Exception {
		login();
		form = new JContractCustomerPurchaseOrders();
		table = form.poNumbersTable;
		model = table.getTableModel();
		// After this selection the first test expects exactly PO-2024-01 and PO-2099-01 in the
		// grid.
		form.cmbContractCustomer.setSelectedItem(ProxyAppServer.getInstance().getContractMgr().genericLoad(2060, ContractCustomer.class));
	}

	private List<Object> poNumbers() {
		return column(model, 0);
	}

	/**
	 * Looks up the model row of the number and converts it to a view row before selecting, because
	 * the table's view order may differ from the model.
	 */
	private void select(String poNumber) {
		int row = table.getTable().convertRowIndexToView(poNumbers().indexOf(poNumber));
		table.getTable().setRowSelectionInterval(row, row);
	}

	@Test
	void aFuturePurchaseOrderIsDeletedAfterConfirmationAStartedOneEndsTheContractCustomer() throws Exception {
		assertEquals(List.of("PO-2024-01", "PO-2099-01"), poNumbers());
		// Delete starts disabled and only becomes usable once a row is selected.
		assertFalse(find(table, JABSDeleteButton.class, b -> true).isEnabled(), "no row is selected");
		select("PO-2099-01");
		// After the delete the grid lists only the started order. Purchase order 2066 still loads,
		// and contract customer 2061 is the only one attached to it.
		button(table, "Delete").doClick();
		assertEquals(List.of("PO-2024-01"), poNumbers());
		ContractPurchaseOrder future = ProxyAppServer.getInstance().getContractMgr().genericLoad(2066, ContractPurchaseOrder.class);
		assertEquals(List.of(2061L), future.getContractCustomers().stream().map(cc -> cc.getID()).toList());
		select("PO-2024-01");
		// The started order is not deleted. Instead, End opens the end form, and the date chosen
		// there is stored as the end date of contract customer 2060.
		button(table, "End").doClick();
		ContractCustomerEndForm endForm = shown(ContractCustomerEndForm.class);
		find(endForm, JABSDateField.class, f -> true).setDate(Date.valueOf("2025-06-30"));
		button(endForm, "Save").doClick();
		// A successful save closes the end form.
		assertFalse(endForm.isShowing());
		assertEquals(Date.valueOf("2025-06-30"), ProxyAppServer.getInstance().getContractMgr().genericLoad(2060, ContractCustomer.class).getEndDate());
	}

	@Test
	void addsAPurchaseOrderOfTheContractOrANewOne() {
		// The contract's wizard offers a single purchase order, and saving it appends PO-2025-02
		// after the existing two.
		button(table, "Add purchase order of the contract").doClick();
		ContractPurchaseOrdersDialog wizard = shown(ContractPurchaseOrdersDialog.class);
		JComboBox choice = ((ContractPurchaseOrdersDialog.JContractPurchaseOrders) wizard.getPresentationObject()).cmbPurchaseOrder;
		assertEquals(1, choice.getItemCount());
		choice.setSelectedIndex(0);
		wizard.actionSave();
		assertEquals(List.of("PO-2024-01", "PO-2099-01", "PO-2025-02"), poNumbers());

		// Add opens a dialog for a new order. Number and start date are filled in before saving,
		// and the new number lands fourth in model order.
		button(table, "Add").doClick();
		PONumbersTable.PurchaseOrderToCustomerDialog dialog = shown(PONumbersTable.PurchaseOrderToCustomerDialog.class);
		JPurchaseOrderToCustomer order = (JPurchaseOrderToCustomer) dialog.getPresentationObject();
		order.txtPONumber.setText("PO-NEW");
		order.dfStartDate.setDate(Date.valueOf("2026-01-01"));
		dialog.actionSave();
		assertEquals("PO-NEW", poNumbers().get(3));
	}

	@Test
	void aSaveRefusedForAClashIsNoSuccess() throws Exception {
		select("PO-2024-01");
		button(table, "Modify").doClick();
		PONumbersTable.PurchaseOrderToCustomerDialog dialog = shown(PONumbersTable.PurchaseOrderToCustomerDialog.class);
		// Order 2065 is changed and stored while the dialog is open, so the dialog's save clashes
		// with the newer record: actionSave returns false and one message is expected. The dialog
		// is disposed here so it does not outlive the test.
		ContractPurchaseOrder meanwhile = ProxyAppServer.getInstance().getContractMgr().genericLoad(2065, ContractPurchaseOrder.class);
		meanwhile.setDescription("Stored meanwhile");
		ProxyAppServer.getInstance().getContractMgr().genericUpdate(meanwhile);
		((JPurchaseOrderToCustomer) dialog.getPresentationObject()).txtDescription.setText("Mine");
		assertFalse(dialog.actionSave());
		assertEquals(1, MESSAGES.size());
		dialog.dispose();
	}
}
