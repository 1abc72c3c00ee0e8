/*
 * A picked-object form whose pick list of all business units drives a BUOrderingCustomersTable.
 * mapObjectToScreen repopulates the table, which reads this form's current object when it loads
 * its rows.
 */
package obvatia.forms.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPickedObjectForm;

/** The ordering customers of the business unit picked in the list. */
public class JBusinessUnitsOrderingCustomers extends JABSPickedObjectForm {
	JABSComboBox cmbBusinessUnit;
	BUOrderingCustomersTable orderingCustomersTable;

	protected void jbInit() {
		// The table is created first because addPickList takes it as an argument.
		orderingCustomersTable = new BUOrderingCustomersTable(this);
		// Null criteria load every business unit.
		cmbBusinessUnit = addPickList(() -> ProxyAppServer.getInstance().getPlantMgr().genericGetAll(null, BusinessUnit.class), orderingCustomersTable);
	}

	protected void mapObjectToScreen(PersistentObject businessUnit) {
		orderingCustomersTable.populate();
	}
}
