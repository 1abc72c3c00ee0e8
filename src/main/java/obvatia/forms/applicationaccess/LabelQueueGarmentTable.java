/*
 * Keeps all the behaviour of ChargeHistoryTable, passing its constructor arguments straight
 * through, and only swaps in a LabelQueueGarmentTableModel as the table model.
 */
package obvatia.forms.applicationaccess;

import obvatia.forms.scan.ChargeHistoryTable;
import obvatia.models.applicationaccess.LabelQueueGarmentTableModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;

/** The garment labels printed, with their charges. */
public abstract class LabelQueueGarmentTable extends ChargeHistoryTable {
	public LabelQueueGarmentTable(JABSPresentationObject parentDataEntryForm, boolean ownCounter) {
		super(parentDataEntryForm, ownCounter);
	}

	protected IABSTableModel initTableModel() {
		return new LabelQueueGarmentTableModel(1);
	}
}
