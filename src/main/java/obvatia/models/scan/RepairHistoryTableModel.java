/*
 * Repair charges, read-only or editable as asked, with the repair price beside the amount; null
 * entries are indexes with no column.
 */
package obvatia.models.scan;

public class RepairHistoryTableModel extends ChargeHistoryTableModel {
	public RepairHistoryTableModel(boolean readOnly, int tab) {
		super(readOnly, tab, "repairDate", "garmentCode", "productDescription", PARTY, "department", "repairDescription", "status", null,
				"size", null, "invoiceNumber", null, null, null, null, "amount", null, "price");
	}
}
