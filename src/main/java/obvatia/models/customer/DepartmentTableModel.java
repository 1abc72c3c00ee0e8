package obvatia.models.customer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obvatia.bl.customer.Day;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The departments of a customer, one row value list each: element 0 the department's ID, then
 * one element per column. Occupancy (8) and the delivery-day flags (11-17, Monday first) are
 * edited in the grid; a day is editable only when the customer is delivered on it.
 */
public class DepartmentTableModel extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colNumber", "colCustomerNumber", "colName", "colCostCentre", "colCustomerName",
			"colBulkDeliveries", "colNumberOfDays", "colCustomerID", "colOccupancy", "colActive", "colID", "colMonday", "colTuesday",
			"colWednesday", "colThursday", "colFriday", "colSaturday", "colSunday" };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("Department_Res");
	private final ArrayList<Integer> modifiedRows = new ArrayList<>();
	private List<Day> customerDeliveryDays = new ArrayList<>();

	public DepartmentTableModel() {
		super(false);
	}

	public Object[] getColumnInfo(int columnIndex) {
		Class type = columnIndex == 8 ? Integer.class : columnIndex == 5 || columnIndex == 9 || columnIndex >= 11 ? Boolean.class : Object.class;
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, type, null };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public Object getValueAt(int row, int column) {
		return ((List) getObjectAt(row)).get(column + 1);
	}

	public boolean isCellEditable(int row, int column) {
		if (readOnly || column != 8 && column < 11)
			return false;
		for (Day day : customerDeliveryDays)
			if (column >= 11 && day.getNumber() == column - 10)
				return true;
		return column == 8;
	}

	public void setValueAt(Object value, int row, int column) {
		((List) getObjectAt(row)).set(column + 1, value);
		if (!modifiedRows.contains(row))
			modifiedRows.add(row);
		fireTableCellUpdated(row, column);
	}

	public void setDataArray(Collection data) {
		modifiedRows.clear();
		super.setDataArray(data);
	}

	public ArrayList getModifiedRows() {
		return modifiedRows;
	}

	public void setCustomerDeliveryDays(ArrayList customerDeliveryDays) {
		this.customerDeliveryDays = customerDeliveryDays;
	}
}
