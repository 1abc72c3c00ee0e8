package obvatia.forms.product;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ExceptionHandler;

/** The ordering customers of the business unit picked in the list. */
public class JBusinessUnitsOrderingCustomers extends JABSPresentationObject {
	JABSComboBox cmbBusinessUnit;
	BUOrderingCustomersTable orderingCustomersTable;

	protected void jbInit() {
		cmbBusinessUnit = new JABSComboBox(new DefaultComboBoxModel());
		try {
			cmbBusinessUnit.setModel(new DefaultComboBoxModel(ProxyAppServer.getInstance().getPlantMgr().genericGetAll(null, BusinessUnit.class).toArray()));
			cmbBusinessUnit.setSelectedItem(null);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		cmbBusinessUnit.addActionListener(e -> {
			setCurrentObject((BusinessUnit) cmbBusinessUnit.getSelectedItem());
			mapObjectToScreen(getCurrentObject());
		});
		orderingCustomersTable = new BUOrderingCustomersTable(this);
		setLayout(new BorderLayout());
		add(cmbBusinessUnit, BorderLayout.NORTH);
		add(orderingCustomersTable, BorderLayout.CENTER);
	}

	protected void mapObjectToScreen(PersistentObject businessUnit) {
		orderingCustomersTable.populate();
	}

	protected void mapScreenToObject(PersistentObject businessUnit) {
		// The business unit is only picked here, not edited.
	}
}
