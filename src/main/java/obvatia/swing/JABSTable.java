package obvatia.swing;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import obvatia.swing.table.ABSTableSorter;

/**
 * The project's grid. Its model is an ABSTableSorter wrapping the model given, so rows are shown
 * sorted; row and column arguments of its own members are model indexes unless they say view.
 */
public class JABSTable extends JTable {
	private HashMap<Integer, TableCellEditor> columnEditors = new HashMap<Integer, TableCellEditor>();
	private HashMap<Integer, TableCellRenderer> columnRenderers = new HashMap<Integer, TableCellRenderer>();

	public JABSTable(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
		// An empty grid still takes a click, and with it the focus.
		setFillsViewportHeight(true);
	}

	/** Its listeners hear of a change in the order they were added: a subclass's after its panel's own. */
	protected ListSelectionModel createDefaultSelectionModel() {
		return new DefaultListSelectionModel() {
			protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
				ListSelectionEvent e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
				ListSelectionListener[] listeners = getListSelectionListeners(); // the last added first
				for (int i = listeners.length - 1; i >= 0; i--)
					listeners[i].valueChanged(e);
			}
		};
	}

	public void setModel(TableModel model) {
		ABSTableSorter sorter = model instanceof ABSTableSorter ? (ABSTableSorter) model : new ABSTableSorter(model);
		if (getModel() instanceof ABSTableSorter && getModel() != sorter)
			((ABSTableSorter) getModel()).release();
		super.setModel(sorter);
		setRowSorter(sorter.getRowSorter());
		fillHeaders();
	}

	public void setColumnModel(TableColumnModel columnModel) {
		super.setColumnModel(columnModel);
		fillHeaders();
	}

	/** A column built without a header text shows its model column's name. */
	private void fillHeaders() {
		if (getModel() == null || getColumnModel() == null)
			return;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			if (column.getHeaderValue() == null && column.getModelIndex() < getModel().getColumnCount())
				column.setHeaderValue(getModel().getColumnName(column.getModelIndex()));
		}
	}

	private ABSTableSorter getSorter() {
		return (ABSTableSorter) getModel();
	}

	/** The model row shown in the view row; -1 for -1 (no row). */
	public int convertViewRowToModelRow(int viewRow) {
		return viewRow < 0 ? -1 : convertRowIndexToModel(viewRow);
	}

	/** The model rows in the order the table shows them. */
	public Iterator getModelIndexIterator() {
		ArrayList<Integer> modelRows = new ArrayList<Integer>();
		for (int viewRow = 0; viewRow < getRowCount(); viewRow++)
			modelRows.add(convertViewRowToModelRow(viewRow));
		return modelRows.iterator();
	}

	/** The editor of a model column, whether or not the column is shown. */
	public void setCellEditor(int modelColumn, TableCellEditor editor) {
		columnEditors.put(modelColumn, editor);
	}

	/** The renderer of a model column, whether or not the column is shown. */
	public void setCellRenderer(int modelColumn, TableCellRenderer renderer) {
		columnRenderers.put(modelColumn, renderer);
		repaint();
	}

	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = columnEditors.get(convertColumnIndexToModel(column));
		return editor != null ? editor : super.getCellEditor(row, column);
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer = columnRenderers.get(convertColumnIndexToModel(column));
		return renderer != null ? renderer : super.getCellRenderer(row, column);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);
		if (shouldRowUseBoldFont(convertViewRowToModelRow(row)))
			component.setFont(component.getFont().deriveFont(Font.BOLD));
		return component;
	}

	/** Whether the model row is drawn in bold; subclasses decide. */
	protected boolean shouldRowUseBoldFont(int modelRow) {
		return false;
	}

	/** Sorts on the model column, descending or ascending: after the criteria already set if additional, else in their place. */
	public void addSortCriteria(int modelColumn, boolean descending, boolean additional) {
		getSorter().addSortCriteria(modelColumn, descending, additional);
	}

	public void sort() {
		getSorter().sort();
	}

	/** Whether a click on a column header sorts. */
	public void setSortingAllowed(boolean sortingAllowed) {
		getSorter().setSortingAllowed(sortingAllowed);
	}

	/** Enables or disables the grid with its header, so that it can be neither used nor sorted. */
	public void setEnabledCompletely(boolean enabled) {
		setEnabled(enabled);
		getTableHeader().setEnabled(enabled);
	}
}
