/*
 * Edits the number, description and start and end dates of a contract purchase order in four
 * labelled rows. The constructor makes a fresh ContractPurchaseOrder the current object. jbInit
 * builds the fields, mapObjectToScreen fills them from the order, and mapScreenToObject copies
 * them back. Call setContractCustomer before a new order is mapped back. A new order (ID 0) takes
 * its contract from that customer, and the customer is added to the order's customers.
 */
package obvatia.forms.customer;

import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

/** A purchase order of a contract customer; a new one is made for that customer under its contract. */
public class JPurchaseOrderToCustomer extends JABSPresentationObject {
	/**
	 * The customer a new order is tied to. It stays null until setContractCustomer is called.
	 */
	private ContractCustomer contractCustomer;
	JABSStringTextField txtPONumber;
	JABSStringTextField txtDescription;
	JABSDateField dfStartDate;
	private JABSDateField dfEndDate;

	public JPurchaseOrderToCustomer() {
		setCurrentObject(new ContractPurchaseOrder());
	}

	protected void jbInit() {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");
		txtPONumber = new JABSStringTextField(20);
		txtDescription = new JABSStringTextField(60);
		dfStartDate = new JABSDateField();
		dfEndDate = new JABSDateField();
		txtPONumber.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
		txtDescription.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		dfStartDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		dfEndDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		ABSGridBagPanel panel = new ABSGridBagPanel();
		// Labels and fields are paired by index, so both arrays must keep the same length and
		// order. Row i gets its label in column 0 and its field in column 1.
		String[] labels = { "colPONumber", "colDescription", "colStartDate", "colEndDate" };
		java.awt.Component[] fields = { txtPONumber, txtDescription, dfStartDate, dfEndDate };
		for (int i = 0; i < labels.length; i++) {
			panel.addComponent(new JLabel(res.getString(labels[i])), i, 0);
			panel.addFilledComponent(fields[i], i, 1);
		}
		add(panel);
	}

	public void setContractCustomer(ContractCustomer contractCustomer) {
		this.contractCustomer = contractCustomer;
	}

	protected void mapObjectToScreen(PersistentObject object) {
		ContractPurchaseOrder order = (ContractPurchaseOrder) object;
		txtPONumber.setText(order.getPoNumber());
		txtDescription.setText(order.getDescription());
		dfStartDate.setDate(order.getStartDate());
		dfEndDate.setDate(order.getEndDate());
	}

	protected void mapScreenToObject(PersistentObject object) {
		ContractPurchaseOrder order = (ContractPurchaseOrder) object;
		order.setPoNumber(txtPONumber.getText());
		order.setDescription(txtDescription.getText());
		order.setStartDate(dfStartDate.getSQLDate());
		order.setEndDate(dfEndDate.getSQLDate());
		// ID 0 marks an order that has not been stored yet. Only such an order is tied to the
		// contract customer, so editing an existing order leaves its contract and customers as
		// they are. This branch needs setContractCustomer to have been called first.
		if (order.getID() == 0) {
			order.setContract(contractCustomer.getContract());
			order.getContractCustomers().add(contractCustomer);
		}
	}
}
