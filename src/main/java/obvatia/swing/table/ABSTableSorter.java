package obvatia.swing.table;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The model a JABSTable shows: the rows of the model it wraps, in the same order, with the sort
 * criteria (model columns) that the table's row sorter orders them by. A sort tells the change
 * listeners.
 */
public class ABSTableSorter extends AbstractTableModel implements TableModelListener {
	private static final Collator COLLATOR = Collator.getInstance();

	private TableModel model;
	private boolean sortingAllowed = true;
	private TableRowSorter<ABSTableSorter> rowSorter;

	public ABSTableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		rowSorter = new TableRowSorter<ABSTableSorter>(this) {
			public Comparator<?> getComparator(int column) {
				return ABSTableSorter::compareValues;
			}

			protected boolean useToString(int column) {
				return false;
			}

			public void toggleSortOrder(int column) {
				if (sortingAllowed)
					super.toggleSortOrder(column);
			}
		};
		if (model instanceof ABSPOActiveChildTableModel)
			rowSorter.setRowFilter(new RowFilter<ABSTableSorter, Integer>() {
				public boolean include(Entry<? extends ABSTableSorter, ? extends Integer> entry) {
					return ((ABSPOActiveChildTableModel) ABSTableSorter.this.model).isShown(entry.getIdentifier());
				}
			});
		rowSorter.addRowSorterListener(e -> {
			if (e.getType() == RowSorterEvent.Type.SORTED)
				for (ChangeListener listener : listenerList.getListeners(ChangeListener.class))
					listener.stateChanged(new ChangeEvent(this));
		});
	}

	private static int compareValues(Object value1, Object value2) {
		if (!(value1 instanceof String) && value1 instanceof Comparable && value1.getClass() == value2.getClass())
			return ((Comparable) value1).compareTo(value2);
		if (value1 instanceof Number && value2 instanceof Number)
			return Double.compare(((Number) value1).doubleValue(), ((Number) value2).doubleValue());
		return COLLATOR.compare(value1.toString(), value2.toString());
	}

	/** Stops following the wrapped model, once a table shows another sorter instead. */
	public void release() {
		model.removeTableModelListener(this);
	}

	public TableRowSorter<ABSTableSorter> getRowSorter() {
		return rowSorter;
	}

	public void tableChanged(TableModelEvent e) {
		fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	/** The model's column name; "" for no column (-1). */
	public String getColumnName(int column) {
		return column < 0 ? "" : model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, row, column);
	}

	/**
	 * Sorts on the model column, descending or ascending: after the criteria already set if
	 * additional, else in their place.
	 */
	public void addSortCriteria(int column, boolean descending, boolean additional) {
		List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
		if (additional)
			for (RowSorter.SortKey key : rowSorter.getSortKeys())
				if (key.getColumn() != column)
					keys.add(key);
		keys.add(new RowSorter.SortKey(column, descending ? SortOrder.DESCENDING : SortOrder.ASCENDING));
		rowSorter.setSortKeys(keys);
	}

	public void removeSortingColumn(int column) {
		List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>(rowSorter.getSortKeys());
		keys.removeIf(key -> key.getColumn() == column);
		rowSorter.setSortKeys(keys);
	}

	/** The model column sorted on first; -1 when the rows are not sorted. */
	public int getFirstSortingCol() {
		List<? extends RowSorter.SortKey> keys = rowSorter.getSortKeys();
		return keys.isEmpty() ? -1 : keys.get(0).getColumn();
	}

	public void sort() {
		rowSorter.sort();
	}

	/** Whether a click on a column header sorts. */
	public void setSortingAllowed(boolean sortingAllowed) {
		this.sortingAllowed = sortingAllowed;
	}

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}
}
