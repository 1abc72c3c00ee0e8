package obvatia.models.ors;

import java.sql.Date;

import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The clean-room batches that a search found, one DTOCleanroomBatch a row. */
public class CleanroomBatchTableModelForSearch extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colBatchNumber", "colStatus", "colCreationDate", "colCreatedBy", "colClosingDate",
			"colCharge", "colNumberOfPacks" };
	private static final Class[] CLASSES = { Long.class, String.class, Date.class, String.class, Date.class, String.class, Integer.class };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatch_Res");

	public CleanroomBatchTableModelForSearch() {
		super(true);
	}

	public Object[] getColumnInfo(int columnIndex) {
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, CLASSES[columnIndex], null };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}
}
