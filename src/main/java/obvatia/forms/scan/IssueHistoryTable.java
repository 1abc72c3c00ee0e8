/*
 * Plugs an IssueHistoryTableModel into the read-only charge list that ChargeHistoryTable sets up;
 * the class stays abstract.
 */
package obvatia.forms.scan;

import obvatia.models.scan.IssueHistoryTableModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;

/** The issues of garments with their preparation charges. */
public abstract class IssueHistoryTable extends ChargeHistoryTable {
	public IssueHistoryTable(JABSPresentationObject parentDataEntryForm, boolean ownCounter) {
		super(parentDataEntryForm, ownCounter);
	}

	/**
	 * Builds a new model on every call instead of reusing one.
	 */
	protected IABSTableModel initTableModel() {
		return new IssueHistoryTableModel(true, 1);
	}
}
