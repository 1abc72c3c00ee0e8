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
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The ordering customers of the parent form's business unit, each opened in a JBusinessUnitOrderingCustomers. */
public class BUOrderingCustomersTable extends JABSTablePanel {
	private static final String[] COLUMNS = { "colCustomerNumber", "lblCustomer", "colEmailOK", "colEmailFail", "lblImportFile" };
	private static final ABSResourceBundle RES = ABSResourceBundle.getBundle("BusinessUnitOrderingCustomers_Res");

	public BUOrderingCustomersTable(JABSPresentationObject parent) {
		super(false, ADD | MODIFY | DELETE);
		setAccessLevel(parent.getAccessLevel());
		setDelFromDatabase(true);
		setParentPresentationObject((JABSPresentationObjectGeneric) parent);
	}

	protected IABSTableModel initTableModel() {
		return new AbstractABSTableModel(true) {
			public Object[] getColumnInfo(int columnIndex) {
				return new Object[] { RES.getString(COLUMNS[columnIndex]), null, columnIndex == 0 ? Long.class : String.class, null };
			}

			public int getColumnCount() {
				return COLUMNS.length;
			}

			public Object getValueAt(int row, int column) {
				DTOBusinessUnitOrderingCustomer dto = (DTOBusinessUnitOrderingCustomer) getObjectAt(row);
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
		btnAdd.setEnabled(btnAdd.isEnabled() && getParentObject() != null);
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		SelectionCriteria ofBusinessUnit = new SelectionCriteria();
		ofBusinessUnit.addCondition("businessUnitID", SelectionCriteria.EQUALS, Long.valueOf(getParentObject().getID()), SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getPlantMgr().getCollectionForBUOrderingCustomersTable(ofBusinessUnit);
	}

	public void deleteRecord(long id) throws Exception {
		ProxyAppServer.getInstance().getPlantMgr().genericDelete(id, DTOBusinessUnitOrderingCustomer.class);
	}

	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		return new JDataEntryDialog(getAccessLevel(), tableModel, true, false) {
			protected JABSPresentationObjectGeneric createPresentationObject() {
				return new JBusinessUnitOrderingCustomers();
			}
		};
	}
}
