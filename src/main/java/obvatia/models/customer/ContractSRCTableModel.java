/*
 * Shows the contracts found by a search in eight columns with headers from Contract_Res.
 */
package obvatia.models.customer;

import java.sql.Date;

import obvatia.bl.contract.Contract;
import obvatia.swing.table.ABSBundleColumnsTableModel;

/** The contracts that a contract search found, one Contract a row. */
public class ContractSRCTableModel extends ABSBundleColumnsTableModel {
	private static final String[] COLUMNS = { "colCode", "colDescription", "colCategory", "colCurrency", "colComponents",
			"colStartDate", "colTerminationDate", "colBusinessUnit" };
	private static final Class[] CLASSES = { String.class, String.class, Integer.class, Object.class, Boolean.class, Date.class,
			Date.class, Object.class };

	public ContractSRCTableModel() {
		super("Contract_Res", COLUMNS, CLASSES);
	}

	public Object getValueAt(int row, int column) {
		// Each cell is read from the contract's search row by column index, so that row must hold
		// its values in COLUMNS order; index 4, for example, is the Boolean components flag.
		return ((Contract) getObjectAt(row)).getSearchRow()[column];
	}
}
