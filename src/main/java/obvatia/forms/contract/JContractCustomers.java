/*
 * Lets the user choose a contract in a search field and a set of customers for it, then stores
 * those customers as ContractCustomer records. A change of the search field's selected contract
 * picks that contract for the form. mapObjectToScreen then hands it to the customers field, which
 * supplies the records that store saves. The contract has to be picked before saving, because the
 * customers field gets its contract only through that path.
 */
package obvatia.forms.contract;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.forms.customer.JABSContractSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPickedObjectForm;
import obvatia.util.ABSResourceBundle;

/** Adds customers to the contract picked in the search field; Save puts the chosen ones on it. */
public class JContractCustomers extends JABSPickedObjectForm {
	JABSContractSearchField srfContract;
	JABSCustomerForContractField customersField;

	protected void jbInit() {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");
		srfContract = new JABSContractSearchField();
		// Fires on every change of the field's "persistentObject" property and picks whatever
		// contract the field now has selected.
		srfContract.addPropertyChangeListener("persistentObject", e -> pick(srfContract.getSelectedContract()));
		customersField = new JABSCustomerForContractField();
		ABSGridBagPanel panel = new ABSGridBagPanel();
		panel.addComponent(new JLabel(res.getString("lblContract")), 0, 0);
		panel.addFilledComponent(srfContract, 0, 1);
		panel.addComponent(new JLabel(res.getString("lblCustomers")), 1, 0);
		panel.addFilledComponent(customersField, 1, 1);
		JPanel buttons = new JPanel();
		buttons.add(saveButton());
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	protected void mapObjectToScreen(PersistentObject contract) {
		// Only a Contract may be picked here; any other PersistentObject fails this cast.
		customersField.setContract((Contract) contract);
	}

	/**
	 * Creates one record per returned ContractCustomer, in order. An exception stops the loop, so
	 * records created before it stay stored and the rest are not created.
	 */
	public void store() throws Exception {
		for (ContractCustomer contractCustomer : customersField.getContractCustomers())
			ProxyAppServer.getInstance().getContractMgr().genericCreate(contractCustomer);
	}
}
