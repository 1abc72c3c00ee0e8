package obvatia.forms.customer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSSaveButton;
import obvatia.util.ExceptionHandler;

/** The departments of the customer picked in the search field; Save stores what was edited in the grid. */
public class JCustomerDepartments extends JABSPresentationObject {
	JABSCustomerSearchField srfCustomer;
	DepartmentsTable departmentsTable;

	protected void jbInit() {
		srfCustomer = new JABSCustomerSearchField();
		srfCustomer.setFilterForActive(false);
		srfCustomer.addPropertyChangeListener("persistentObject", e -> {
			setCurrentObject(srfCustomer.getSelectedCustomer());
			mapObjectToScreen(getCurrentObject());
		});
		departmentsTable = new DepartmentsTable(this);
		JABSSaveButton btnSave = new JABSSaveButton(false);
		btnSave.addActionListener(e -> {
			try {
				if (getCurrentObject() != null && saveObject())
					mapObjectToScreen(getCurrentObject());
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(srfCustomer, BorderLayout.CENTER);
		top.add(btnSave, BorderLayout.EAST);
		setLayout(new BorderLayout());
		add(top, BorderLayout.NORTH);
		add(departmentsTable, BorderLayout.CENTER);
	}

	protected void mapObjectToScreen(PersistentObject customer) {
		departmentsTable.populate((Customer) customer);
	}

	protected void mapScreenToObject(PersistentObject customer) {
		// The customer itself is not edited here: only its departments, stored by store().
	}

	public void store() throws Exception {
		departmentsTable.saveModifiedRows();
	}
}
