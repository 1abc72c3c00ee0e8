package obvatia.forms.customer;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The purchase orders of the contract customer picked in the list. */
public class JContractCustomerPurchaseOrders extends JABSPresentationObject {
	JABSComboBox cmbContractCustomer;
	PONumbersTable poNumbersTable;

	protected void jbInit() {
		cmbContractCustomer = new JABSComboBox(new DefaultComboBoxModel());
		try {
			cmbContractCustomer.setModel(new DefaultComboBoxModel(ProxyAppServer.getInstance().getContractMgr().genericGetAll(null, ContractCustomer.class).toArray()));
			cmbContractCustomer.setSelectedItem(null);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		cmbContractCustomer.addActionListener(e -> {
			setCurrentObject((ContractCustomer) cmbContractCustomer.getSelectedItem());
			mapObjectToScreen(getCurrentObject());
		});
		poNumbersTable = new PONumbersTable(this);
		setLayout(new BorderLayout());
		add(cmbContractCustomer, BorderLayout.NORTH);
		add(poNumbersTable, BorderLayout.CENTER);
	}

	protected void mapObjectToScreen(PersistentObject contractCustomer) {
		poNumbersTable.setContractCustomer((ContractCustomer) contractCustomer);
		if (contractCustomer == null)
			poNumbersTable.clearTable();
		else
			poNumbersTable.populate(new SelectionCriteria());
	}

	protected void mapScreenToObject(PersistentObject contractCustomer) {
		// The contract customer is only picked here, not edited.
	}
}
