package obvatia.models.customer;

import java.sql.Date;

import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.customer.Customer;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/** Customers of a contract, one ContractCustomer a row. */
public class ContractCustomersTableModel extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colCustomerName", "colChain", "colCustomerNumber", "colStartDate", "colEndDate",
			"colCurrency", "colNationalAccount" };
	private static final Class[] CLASSES = { String.class, Object.class, Long.class, Date.class, Date.class, Object.class, Object.class };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");

	public ContractCustomersTableModel() {
		super(true);
	}

	public Object[] getColumnInfo(int columnIndex) {
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, CLASSES[columnIndex], null };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public Object getValueAt(int row, int column) {
		ContractCustomer contractCustomer = (ContractCustomer) getObjectAt(row);
		Customer customer = contractCustomer.getCustomer();
		return new Object[] { customer.getName(), customer.getChain(), customer.getNumber(), contractCustomer.getStartDate(),
				contractCustomer.getEndDate(), customer.getCurrency(), customer.getNationalAccount() }[column];
	}
}
