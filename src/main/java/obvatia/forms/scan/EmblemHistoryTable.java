/*
 * Plugs an EmblemHistoryTableModel into the read-only charge list that ChargeHistoryTable sets up;
 * the class stays abstract.
 */
package obvatia.forms.scan;

import obvatia.models.scan.EmblemHistoryTableModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;

/** The emblems put on garments, with their charges. */
public abstract class EmblemHistoryTable extends ChargeHistoryTable {
	public EmblemHistoryTable(JABSPresentationObject parentDataEntryForm, boolean ownCounter) {
		super(parentDataEntryForm, ownCounter);
	}

	/**
	 * Builds a new model on every call instead of reusing one.
	 */
	protected IABSTableModel initTableModel() {
		return new EmblemHistoryTableModel(1);
	}
}
