/*
 * Shows the purchase orders of a contract customer chosen from a pick list that holds every
 * contract customer. jbInit creates the table first because the pick list is built with it.
 * Picking a customer leads to mapObjectToScreen, which hands the customer to the table and reloads
 * it, or empties it on null.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPickedObjectForm;
import obvatia.util.SelectionCriteria;

/** The purchase orders of the contract customer picked in the list. */
public class JContractCustomerPurchaseOrders extends JABSPickedObjectForm {
	JABSComboBox cmbContractCustomer;
	PONumbersTable poNumbersTable;

	protected void jbInit() {
		poNumbersTable = new PONumbersTable(this);
		// Null criteria loads every contract customer from the contract manager.
		cmbContractCustomer = addPickList(() -> ProxyAppServer.getInstance().getContractMgr().genericGetAll(null, ContractCustomer.class), poNumbersTable);
	}

	protected void mapObjectToScreen(PersistentObject contractCustomer) {
		poNumbersTable.setContractCustomer((ContractCustomer) contractCustomer);
		if (contractCustomer == null)
			poNumbersTable.clearTable();
		else
			poNumbersTable.populate(new SelectionCriteria());
	}
}
