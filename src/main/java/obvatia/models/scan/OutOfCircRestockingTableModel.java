/*
 * Read-only restocking charges for garments taken out of circulation; the party column is chosen
 * by tab, and nulls are indexes without a column.
 */
package obvatia.models.scan;

public class OutOfCircRestockingTableModel extends ChargeHistoryTableModel {
	public OutOfCircRestockingTableModel(int tab) {
		super(true, tab, "outOfCircDate", "garmentCode", null, PARTY, null, "productDescription", "reason", null, "size", null, "status",
				null, null, null, null, "amount", null, null, "invoiceNumber");
	}
}
