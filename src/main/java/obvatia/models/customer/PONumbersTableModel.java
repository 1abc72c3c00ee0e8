/*
 * Shows a contract customer's purchase orders in four columns with headers from
 * ContractCustomerAdd_Res.
 */
package obvatia.models.customer;

import java.sql.Date;

import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.swing.table.ABSBundleColumnsTableModel;

/** The purchase orders of a contract customer, one ContractPurchaseOrder a row. */
public class PONumbersTableModel extends ABSBundleColumnsTableModel {
	private static final String[] COLUMNS = { "colPONumber", "colDescription", "colStartDate", "colEndDate" };

	public PONumbersTableModel() {
		super("ContractCustomerAdd_Res", COLUMNS, new Class[] { String.class, String.class, Date.class, Date.class });
	}

	public Object getValueAt(int row, int column) {
		ContractPurchaseOrder order = (ContractPurchaseOrder) getObjectAt(row);
		// All four values are built on every call and the column index picks one; column 2 gives
		// the start date.
		return new Object[] { order.getPoNumber(), order.getDescription(), order.getStartDate(), order.getEndDate() }[column];
	}
}
