/*
 * Tests the contract product tree form, whose tree panel holds one data-entry dialog per part of a
 * product: dialog 0 edits the product itself and dialogs 1 and 2 edit its billings. Each test logs
 * in and types contract C-100 into the search field, then picks or clears a product in the combo,
 * which puts the dialogs in add or modify mode. Saves are checked by loading the stored objects
 * back through the contract manager, and refused saves by the server's reason in MESSAGES.
 */
package obvatia.forms.contract;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductBilling;
import obvatia.forms.TreeDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ContractMgr;
import obvatia.swing.JABSPresentationObjectGeneric;

class AbsTreePanelComponentForContractProductTest {
	private JContractProductTree form;
	private List<TreeDialog<? extends PersistentObject>> dialogs;
	private ContractMgr mgr;

	@BeforeEach
	void open() throws Exception {
		login();
		mgr = ProxyAppServer.getInstance().getContractMgr();
		reopen();
	}

	/**
	 * Builds a fresh form so a test can check what is loaded from the store rather than what the
	 * earlier form still holds.
	 */
	private void reopen() {
		form = new JContractProductTree();
		dialogs = form.treePanel.getDataEntryPanelList();
		type(form.srfContract, "C-100");
	}

	private JContractProductBilling billing(int dialog) {
		// Only indexes 1 and 2 are billing dialogs; index 0 holds a different presentation object
		// and would fail this cast.
		return (JContractProductBilling) dialogs.get(dialog).getPresentationObject();
	}

	@Test
	void storesTheChangedPartsAndRefusesAnInvalidOneWithTheServersReason() throws Exception {
		form.cmbContractProduct.setSelectedItem(mgr.genericLoad(2090, ContractProduct.class));
		billing(1).txtPrice.setText("0.95");
		// Saving through the tree panel stores the changed billing, and the dialog's object then
		// carries the stored timestamp.
		assertTrue(form.treePanel.actionSaveAndValidate());
		assertEquals(0.95, mgr.genericLoad(2091, ContractProductBilling.class).getPrice());
		assertEquals(mgr.genericLoad(2091, ContractProductBilling.class).getTimestamp(), billing(1).getCurrentObject().getTimestamp());

		billing(2).txtPrice.setText("-1");
		// A negative price is refused with the server's validation text, and the stored price
		// keeps its value of 0.10.
		assertFalse(dialogs.get(2).actionSave());
		assertEquals("The data are not valid:\n - The price may not be negative", MESSAGES.get(0));
		assertEquals(0.10, mgr.genericLoad(2092, ContractProductBilling.class).getPrice());
		billing(2).txtPrice.setText("0.2");
		assertTrue(dialogs.get(2).actionSave());
		assertEquals(0.2, mgr.genericLoad(2092, ContractProductBilling.class).getPrice());
		// Once saved, the dialog no longer reports changes, while the form as a whole still does.
		assertFalse(dialogs.get(2).getPresentationObject().isSomethingChanged());
		assertTrue(form.isSomethingChanged());
	}

	@Test
	void addsTheChangedPartsOfANewProductLinkedToIt() throws Exception {
		// Selecting null starts a new product, so the general dialog is filled in from scratch.
		form.cmbContractProduct.setSelectedItem(null);
		JContractProductGeneral general = (JContractProductGeneral) dialogs.get(0).getPresentationObject();
		general.txtDescription.setText("Towels");
		general.dfStartDate.setDate(Date.valueOf("2026-02-01"));
		general.txtQuantity.setText("50");
		billing(1).txtPrice.setText("1.5");
		button(form, "Save").doClick();
		long productID = general.getCurrentObject().getID();
		assertEquals("Towels", mgr.genericLoad(productID, ContractProduct.class).getDescription());
		assertEquals(2020, mgr.genericLoad(productID, ContractProduct.class).getContract().getID());
		List<ContractProductBilling> billings = new ArrayList<>();
		// Billings are found by filtering every stored billing on the new product's ID. Only the
		// filled billing dialog produced one.
		for (Object b : mgr.genericGetAll(null, ContractProductBilling.class))
			if (((ContractProductBilling) b).getContractProduct().getID() == productID)
				billings.add((ContractProductBilling) b);
		assertEquals(1, billings.size());
		assertEquals(1.5, billings.get(0).getPrice());
		// After the save, the general dialog switches to modify mode on the stored product.
		assertEquals(JABSPresentationObjectGeneric.MODE_MODIFY, dialogs.get(0).getMode());
	}

	@Test
	void listsThePickedContractsProductsAndAddsABillingToAStoredProduct() throws Exception {
		List<Object> listed = new ArrayList<>();
		for (int i = 0; i < form.cmbContractProduct.getItemCount(); i++)
			listed.add(form.cmbContractProduct.getItemAt(i));
		// The combo starts with null, the entry for a new product, followed by the contract's two
		// products.
		assertEquals(Arrays.asList(null, mgr.genericLoad(2090, ContractProduct.class), mgr.genericLoad(2093, ContractProduct.class)), listed);
		form.cmbContractProduct.setSelectedItem(mgr.genericLoad(2093, ContractProduct.class));
		// Product 2093 has no billing yet, so dialog 1 opens in add mode.
		assertEquals(JABSPresentationObjectGeneric.MODE_ADD, dialogs.get(1).getMode());
		billing(1).txtDescription.setText("Rent per apron");
		billing(1).txtPrice.setText("0.4");
		button(form, "Save").doClick();
		assertEquals(List.of(), MESSAGES);

		reopen();
		// After reopening, selecting 2093 again loads the billing saved above into dialog 1 in
		// modify mode, while dialog 2 stays in add mode.
		form.cmbContractProduct.setSelectedItem(mgr.genericLoad(2093, ContractProduct.class));
		assertEquals(List.of(), MESSAGES);
		assertEquals(JABSPresentationObjectGeneric.MODE_MODIFY, dialogs.get(1).getMode());
		assertEquals("Rent per apron", billing(1).txtDescription.getText());
		assertEquals(0.4, billing(1).getCurrentObject().getPrice());
		assertEquals(JABSPresentationObjectGeneric.MODE_ADD, dialogs.get(2).getMode());
	}
}
