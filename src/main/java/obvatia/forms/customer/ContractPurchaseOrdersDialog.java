/*
 * Links a contract customer to a purchase order of its contract that it is not yet on. The inner
 * form lists the contract's purchase orders, loaded through the contract manager by contract_id,
 * and drops those that already contain the parent contract customer. Saving requires a chosen
 * order. The chosen order then becomes the form's current object, and create adds the contract
 * customer to that order's customers and updates the order. No new order is ever created.
 */
package obvatia.forms.customer;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** Adds a purchase order of the contract, one that other customers of it have already, to the contract customer. */
public class ContractPurchaseOrdersDialog extends JDataEntryDialog {
	public ContractPurchaseOrdersDialog(PONumbersTable table, int accessLevel, IABSTableModel tableModel) throws Exception {
		super(accessLevel, tableModel, true, false);
		// The title comes from the add-new button text of the ContractCustomerAdd_Res bundle.
		setTitleForm(ABSResourceBundle.getBundle("ContractCustomerAdd_Res").getString("btnAddNew_Text"));
	}

	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JContractPurchaseOrders();
	}

	/** The contract's purchase orders that the contract customer (the parent object) has not yet. */
	static class JContractPurchaseOrders extends JABSPresentationObject {
		JABSComboBox cmbPurchaseOrder;

		JContractPurchaseOrders() {
			// A blank order is the current object until mapScreenToObject replaces it with the
			// chosen one.
			setCurrentObject(new ContractPurchaseOrder());
		}

		protected void jbInit() {
			cmbPurchaseOrder = new JABSComboBox(new DefaultComboBoxModel());
			cmbPurchaseOrder.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
			ABSGridBagPanel panel = new ABSGridBagPanel();
			panel.addComponent(new JLabel(ABSResourceBundle.getBundle("ContractCustomerAdd_Res").getString("colPONumber")), 0, 0);
			panel.addFilledComponent(cmbPurchaseOrder, 0, 1);
			add(panel);
		}

		protected void mapObjectToScreen(PersistentObject object) {
			// The parent object must be a ContractCustomer, or this cast fails.
			ContractCustomer contractCustomer = (ContractCustomer) getParentObject();
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("contract_id", SelectionCriteria.EQUALS, Long.valueOf(contractCustomer.getContractID()), SelectionCriteria.AND);
			// Starts empty, so that when the load throws, removeIf and the model still run and the
			// box shows no orders.
			ArrayList<ContractPurchaseOrder> orders = new ArrayList<>();
			try {
				orders = ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, ContractPurchaseOrder.class);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			// Uses contains, so this depends on how ContractCustomer compares for equality. For
			// example, with order A on customers X and Y and order B on Y only, customer X is
			// offered B alone.
			orders.removeIf(order -> order.getContractCustomers().contains(contractCustomer));
			cmbPurchaseOrder.setModel(new DefaultComboBoxModel(orders.toArray()));
		}

		protected boolean validateObject() {
			// Refuses when nothing is chosen, which includes the case where no order is left to
			// offer.
			return cmbPurchaseOrder.getSelectedItem() != null;
		}

		protected void mapScreenToObject(PersistentObject object) {
			// The object argument is ignored. The stored order that was chosen becomes the current
			// object, so create updates that order and not the blank one.
			setCurrentObject((ContractPurchaseOrder) cmbPurchaseOrder.getSelectedItem());
		}

		/** Links the chosen purchase order to the contract customer. */
		public void create() throws Exception {
			ContractPurchaseOrder order = (ContractPurchaseOrder) getCurrentObject();
			// Changes the order's own collection before the update sends it to the server.
			order.getContractCustomers().add((ContractCustomer) getParentObject());
			ProxyAppServer.getInstance().getContractMgr().genericUpdate(order);
		}
	}
}
