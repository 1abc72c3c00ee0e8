/*
 * Keeps one object per row in dataArray and reads headers and classes from the subclass's
 * getColumnInfo array (index 0 for the header, index 2 for the class). setDataArray replaces all
 * rows with a copy of the given collection, and populate and removeAllRows go through it. A row's
 * ID is a PersistentObject's ID or a numeric first element of a row list, and getIndexOf searches
 * for it row by row.
 */
package obvatia.swing.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import obvatia.bl.PersistentObject;

/**
 * The rows of a table, one object each. A column is described by getColumnInfo: header text,
 * property, class, width.
 */
public abstract class AbstractABSTableModel extends AbstractTableModel implements IABSTableModel {
	protected ArrayList dataArray = new ArrayList();
	protected boolean readOnly;

	public AbstractABSTableModel(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public abstract Object[] getColumnInfo(int columnIndex);

	public abstract int getColumnCount();

	public String getColumnName(int column) {
		return (String) getColumnInfo(column)[0];
	}

	public Class getColumnClass(int column) {
		Object type = getColumnInfo(column)[2];
		// A column info without a Class at index 2 reports Object.class.
		return type instanceof Class ? (Class) type : Object.class;
	}

	public int getRowCount() {
		return dataArray.size();
	}

	/** A row value list gives its column's element, an IABSTableRow its column's value; otherwise the object itself is shown. */
	public Object getValueAt(int row, int column) {
		Object object = getObjectAt(row);
		if (object instanceof List)
			return ((List) object).get(column);
		return object instanceof IABSTableRow ? ((IABSTableRow) object).getValueAt(column) : object;
	}

	public boolean isCellEditable(int row, int column) {
		return !readOnly;
	}

	public Object getObjectAt(int row) {
		// -1 and rows past the end give null instead of throwing, so getValueAt then returns null
		// and getRowID returns -1.
		return row < 0 || row >= dataArray.size() ? null : dataArray.get(row);
	}

	public long getRowID(int row) {
		Object object = getObjectAt(row);
		if (object instanceof PersistentObject)
			return ((PersistentObject) object).getID();
		// For example, a row list [42L, "ABC"] gives 42, while ["ABC"] or an empty list gives -1.
		if (object instanceof List && !((List) object).isEmpty() && ((List) object).get(0) instanceof Number)
			return ((Number) ((List) object).get(0)).longValue();
		return -1;
	}

	/**
	 * Returns the first match, so with duplicate IDs the later rows are never found; an id of -1
	 * finds the first row that has no ID.
	 */
	public int getIndexOf(long id) {
		for (int row = 0; row < dataArray.size(); row++)
			if (getRowID(row) == id)
				return row;
		return -1;
	}

	public ArrayList getDataArray() {
		return dataArray;
	}

	public void setDataArray(Collection data) {
		// Copies the collection, so later changes to the caller's collection leave the rows alone;
		// null gives no rows.
		dataArray = data == null ? new ArrayList() : new ArrayList(data);
		fireTableDataChanged();
	}

	public void populate(Collection data) {
		setDataArray(data);
	}

	public void removeAllRows() {
		setDataArray(null);
	}

	public void removeRow(int row) {
		// A row out of range throws from the list before any event is fired.
		dataArray.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void updateObject(int row, Object object) throws TableModelConstraintException {
		dataArray.set(row, object);
		fireTableRowsUpdated(row, row);
	}
}
