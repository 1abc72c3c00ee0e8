/*
 * ChargeHistoryTable whose only change is its model, a GarmentSalesHistoryTableModel built with 1;
 * construction and everything else come from the parent class.
 */
package obvatia.forms.garment;

import obvatia.forms.scan.ChargeHistoryTable;
import obvatia.models.garment.GarmentSalesHistoryTableModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;

/** The garments sold, with their charges. */
public abstract class GarmentSalesHistoryTable extends ChargeHistoryTable {
	public GarmentSalesHistoryTable(JABSPresentationObject parentDataEntryForm, boolean ownCounter) {
		super(parentDataEntryForm, ownCounter);
	}

	protected IABSTableModel initTableModel() {
		return new GarmentSalesHistoryTableModel(1);
	}
}
