/*
 * Lets the grid edit four fields of each out-of-circulation row while the row has no invoice
 * header. Typed values go straight into the row object, which is then flagged 'U' and raises
 * isSomethingChanged.
 */
package obvatia.models.scan;

import obvatia.bl.scan.OutOfCirculationHistory;

/** The residual values: status, residual value, percentage to charge and amount are edited in the grid while not invoiced. */
public class OutOfCirculationHistoryTableModel extends ChargeHistoryTableModel {
	/**
	 * These are model indexes into the property list below: status sits at 11, residualValue at
	 * 12, toBeChargePercentage at 14 and amount at 21.
	 */
	private static final int STATUS = 11, RESIDUAL_VALUE = 12, PERCENTAGE = 14, AMOUNT = 21;
	/** Whether a row was edited since the rows were loaded or saved. */
	public boolean isSomethingChanged;

	public OutOfCirculationHistoryTableModel(int tab) {
		super(false, tab, "outOfCircDate", "garmentCode", null, PARTY, null, "productDescription", "reason", null, "size", null,
				"department", "status", "residualValue", null, "toBeChargePercentage", null, null, null, null, null, null, "amount");
	}

	public Class getColumnClass(int column) {
		return column == STATUS ? Integer.class : column == RESIDUAL_VALUE || column == PERCENTAGE || column == AMOUNT ? Double.class : Object.class;
	}

	/**
	 * A cell is editable only when the base model allows it, the row's invoice header ID is 0, and
	 * the column is one of the four.
	 */
	public boolean isCellEditable(int row, int column) {
		return super.isCellEditable(row, column) && ((OutOfCirculationHistory) getObjectAt(row)).getInvoiceHeaderID() == 0
				&& (column == STATUS || column == RESIDUAL_VALUE || column == PERCENTAGE || column == AMOUNT);
	}

	public void setValueAt(Object value, int row, int column) {
		OutOfCirculationHistory history = (OutOfCirculationHistory) getObjectAt(row);
		// A null or unchanged value, compared through getValueAt, returns early, so the row is not
		// flagged and no listener is told.
		if (value == null || value.equals(getValueAt(row, column)))
			return;
		if (column == STATUS)
			history.setStatus((Integer) value);
		else if (column == RESIDUAL_VALUE)
			history.setResidualValue((Double) value);
		else if (column == PERCENTAGE)
			history.setToBeChargePercentage((Double) value);
		else
			history.setAmount((Double) value);
		history.setDBFlag('U');
		isSomethingChanged = true;
		fireTableRowsUpdated(row, row);
	}
}
