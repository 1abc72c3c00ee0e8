package obvatia.models.applicationaccess;

import obvatia.models.scan.ChargeHistoryTableModel;

/** The printed labels; the hidden column 3 is the creation date to sort on. */
public class LabelQueueGarmentTableModel extends ChargeHistoryTableModel {
	public LabelQueueGarmentTableModel(int tab) {
		super(true, tab, null, null, null, "creationDate", null, "status", "invoiceNumber", null, "garmentCode", "labelText", "quantity",
				"customerNumber", tab == 2 ? "customerName" : "wearerName", "amount", null, null, "creationDate", "ID");
	}
}
