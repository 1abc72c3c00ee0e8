/*
 * A table of a business unit's ordering customers, where the business unit is the parent form's
 * current object. getCollection fetches the rows from the plant manager, filtered by that object's
 * ID. deleteRecord removes a row from the database by ID. Adds and edits go through a
 * JDataEntryDialog whose form is a JBusinessUnitOrderingCustomers.
 */
package obvatia.forms.product;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.dto.plant.DTOBusinessUnitOrderingCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSBundleColumnsTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** The ordering customers of the parent form's business unit, each opened in a JBusinessUnitOrderingCustomers. */
public class BUOrderingCustomersTable extends JABSTablePanel {
	/**
	 * Header keys; initTableModel types the first column as Long and the other four as String.
	 */
	private static final String[] COLUMNS = { "colCustomerNumber", "lblCustomer", "colEmailOK", "colEmailFail", "lblImportFile" };

	public BUOrderingCustomersTable(JABSPresentationObject parent) {
		super(false, ADD | MODIFY | DELETE);
		setAccessLevel(parent.getAccessLevel());
		setDelFromDatabase(true);
		// The parent is cast to JABSPresentationObjectGeneric, so it must be one or the
		// constructor throws ClassCastException.
		setParentPresentationObject((JABSPresentationObjectGeneric) parent);
	}

	protected IABSTableModel initTableModel() {
		return new ABSBundleColumnsTableModel("BusinessUnitOrderingCustomers_Res", COLUMNS,
				new Class[] { Long.class, String.class, String.class, String.class, String.class }) {
			public Object getValueAt(int row, int column) {
				DTOBusinessUnitOrderingCustomer dto = (DTOBusinessUnitOrderingCustomer) getObjectAt(row);
				// Builds a fresh array of all five values on each call and indexes it by column,
				// so its order must match COLUMNS and the class array.
				return new Object[] { dto.getCustomerNumber(), dto.getCustomerName(), dto.getOkEmailContactPerson(), dto.getFailEmailContactPerson(),
						dto.getImportFileName() }[column];
			}
		};
	}

	protected TableColumnModel initTableColumnModel() {
		TableColumnModel columns = new DefaultTableColumnModel();
		for (int column = 0; column < COLUMNS.length; column++)
			columns.addColumn(new TableColumn(column, column == 0 ? 70 : 160));
		return columns;
	}

	/** Adds only once a business unit is picked. */
	protected void refreshToolbar() {
		super.refreshToolbar();
		// Keeps the base decision and adds one condition: if the base enabled Add but no business
		// unit is picked, Add is disabled.
		btnAdd.setEnabled(btnAdd.isEnabled() && getParentObject() != null);
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		SelectionCriteria ofBusinessUnit = new SelectionCriteria();
		// getParentObject must be non-null here, and sc is ignored.
		ofBusinessUnit.addCondition("businessUnitID", SelectionCriteria.EQUALS, Long.valueOf(getParentObject().getID()), SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getPlantMgr().getCollectionForBUOrderingCustomersTable(ofBusinessUnit);
	}

	public void deleteRecord(long id) throws Exception {
		ProxyAppServer.getInstance().getPlantMgr().genericDelete(id, DTOBusinessUnitOrderingCustomer.class);
	}

	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		// The dialog gets this table's access level, which was copied from the parent.
		return new JDataEntryDialog(getAccessLevel(), tableModel, true, false) {
			protected JABSPresentationObjectGeneric createPresentationObject() {
				return new JBusinessUnitOrderingCustomers();
			}
		};
	}
}
