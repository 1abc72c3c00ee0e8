package obvatia.models.customer;

import java.sql.Date;

import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The purchase orders of a contract customer, one ContractPurchaseOrder a row. */
public class PONumbersTableModel extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colPONumber", "colDescription", "colStartDate", "colEndDate" };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");

	public PONumbersTableModel() {
		super(true);
	}

	public Object[] getColumnInfo(int columnIndex) {
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, columnIndex < 2 ? String.class : Date.class, null };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public Object getValueAt(int row, int column) {
		ContractPurchaseOrder order = (ContractPurchaseOrder) getObjectAt(row);
		return new Object[] { order.getPoNumber(), order.getDescription(), order.getStartDate(), order.getEndDate() }[column];
	}
}
