/*
 * Loads the cell's date into the date field when editing starts, and returns the field's value as
 * a java.sql.Date when it stops.
 */
package obvatia.swing.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import obvatia.swing.JABSDateField;

/** Edits a date cell (a java.sql.Date) in a date field. */
public class DateCellEditor extends DefaultCellEditor {
	private JABSDateField dateField;

	public DateCellEditor(JABSDateField dateField) {
		super(dateField);
		this.dateField = dateField;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The cast needs the cell's value to be a java.util.Date or null; a java.sql.Date is one.
		dateField.setDate((java.util.Date) value);
		return dateField;
	}

	public Object getCellEditorValue() {
		return dateField.getSQLDate();
	}
}
