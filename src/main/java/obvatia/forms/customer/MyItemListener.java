package obvatia.forms.customer;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

import obvatia.bl.customer.Customer;

/** The "only active" choice of a DepartmentsTable: reloads its departments with the choice. */
class MyItemListener implements ItemListener {
	public void itemStateChanged(ItemEvent e) {
		DepartmentsTable table = (DepartmentsTable) SwingUtilities.getAncestorOfClass(DepartmentsTable.class, (Component) e.getSource());
		if (table != null)
			table.populate((Customer) table.getParentObject());
	}
}
