package obvatia.models.customer;

import java.sql.Date;

import obvatia.bl.contract.Contract;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The contracts that a contract search found, one Contract a row. */
public class ContractSRCTableModel extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colCode", "colDescription", "colCategory", "colCurrency", "colComponents",
			"colStartDate", "colTerminationDate", "colBusinessUnit" };
	private static final Class[] CLASSES = { String.class, String.class, Integer.class, Object.class, Boolean.class, Date.class,
			Date.class, Object.class };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("Contract_Res");

	public ContractSRCTableModel() {
		super(true);
	}

	public Object[] getColumnInfo(int columnIndex) {
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, CLASSES[columnIndex], null };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public Object getValueAt(int row, int column) {
		return ((Contract) getObjectAt(row)).getSearchRow()[column];
	}
}
