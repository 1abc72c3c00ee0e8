/*
 * Shows each ContractCustomer in seven columns with headers from ContractCustomerAdd_Res. Five
 * values come from its Customer; the start and end dates come from the ContractCustomer itself.
 */
package obvatia.models.customer;

import java.sql.Date;

import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.customer.Customer;
import obvatia.swing.table.ABSBundleColumnsTableModel;

/** Customers of a contract, one ContractCustomer a row. */
public class ContractCustomersTableModel extends ABSBundleColumnsTableModel {
	private static final String[] COLUMNS = { "colCustomerName", "colChain", "colCustomerNumber", "colStartDate", "colEndDate",
			"colCurrency", "colNationalAccount" };
	/**
	 * Types pair with COLUMNS by position: the customer number is a Long, and the start and end
	 * dates are java.sql.Date.
	 */
	private static final Class[] CLASSES = { String.class, Object.class, Long.class, Date.class, Date.class, Object.class, Object.class };

	public ContractCustomersTableModel() {
		super("ContractCustomerAdd_Res", COLUMNS, CLASSES);
	}

	public Object getValueAt(int row, int column) {
		ContractCustomer contractCustomer = (ContractCustomer) getObjectAt(row);
		Customer customer = contractCustomer.getCustomer();
		// All seven values are built into an array on every call and the column index picks one;
		// column 3 gives the start date.
		return new Object[] { customer.getName(), customer.getChain(), customer.getNumber(), contractCustomer.getStartDate(),
				contractCustomer.getEndDate(), customer.getCurrency(), customer.getNationalAccount() }[column];
	}
}
