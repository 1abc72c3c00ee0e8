/*
 * Lists DTOPackingNote rows in nine columns with headers from LinenSmoothener_Res. getRowID gives
 * the note ID of a row.
 */
package obvatia.models.delivery;

import obvatia.dto.delivery.DTOPackingNote;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The pre-packing notes of the linen smoothener, one DTOPackingNote a row. */
public class LinenSmoothenerTableModel extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colNoteNumber", "colCustomerNumber", "colCustomerName", "colDepartment", "colID",
			"colRoute", "colCorrectedNoteNumber", "colProductionDate", "colDeliveryDate" };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("LinenSmoothener_Res");

	public LinenSmoothenerTableModel() {
		super(true);
	}

	public Object[] getColumnInfo(int columnIndex) {
		// No column type is given, and the fourth entry is 90 for every column.
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, null, 90 };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public long getRowID(int row) {
		DTOPackingNote dto = (DTOPackingNote) getObjectAt(row);
		// A row that has no object gives -1 instead of an ID.
		return dto == null ? -1 : dto.getID();
	}
}
