/*
 * Lets the user choose any customer by number, inactive ones included, and edit that customer's
 * departments in a grid. When the field's persistentObject property changes, the customer is
 * passed to pick, which leads to mapObjectToScreen refilling the table. store saves only the rows
 * changed in the table.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.swing.JABSPickedObjectForm;

/** The departments of the customer picked in the search field; Save stores what was edited in the grid. */
public class JCustomerDepartments extends JABSPickedObjectForm {
	JABSCustomerSearchField srfCustomer;
	DepartmentsTable departmentsTable;

	protected void jbInit() {
		srfCustomer = new JABSCustomerSearchField();
		// The active filter is turned off so that departments of inactive customers can be edited
		// too.
		srfCustomer.setFilterForActive(false);
		srfCustomer.addPropertyChangeListener("persistentObject", e -> pick(srfCustomer.getSelectedCustomer()));
		departmentsTable = new DepartmentsTable(this);
		JPanel top = new JPanel(new BorderLayout());
		top.add(srfCustomer, BorderLayout.CENTER);
		top.add(saveButton(), BorderLayout.EAST);
		setLayout(new BorderLayout());
		add(top, BorderLayout.NORTH);
		add(departmentsTable, BorderLayout.CENTER);
	}

	protected void mapObjectToScreen(PersistentObject customer) {
		departmentsTable.populate((Customer) customer);
	}

	public void store() throws Exception {
		departmentsTable.saveModifiedRows();
	}
}
