/*
 * Declares the seven columns of a clean-room batch search result, with headers from
 * CleanroomBatch_Res. The types pair with COLUMNS by position: the batch number is a Long and the
 * pack count is an Integer.
 */
package obvatia.models.ors;

import java.sql.Date;

import obvatia.swing.table.ABSBundleColumnsTableModel;

/** The clean-room batches that a search found, one DTOCleanroomBatch a row. */
public class CleanroomBatchTableModelForSearch extends ABSBundleColumnsTableModel {
	private static final String[] COLUMNS = { "colBatchNumber", "colStatus", "colCreationDate", "colCreatedBy", "colClosingDate",
			"colCharge", "colNumberOfPacks" };
	private static final Class[] CLASSES = { Long.class, String.class, Date.class, String.class, Date.class, String.class, Integer.class };

	public CleanroomBatchTableModelForSearch() {
		super("CleanroomBatch_Res", COLUMNS, CLASSES);
	}
}
