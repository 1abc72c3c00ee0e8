/*
 * Read-only emblem charges; each null is a model index with no column, which keeps later
 * properties at their fixed indexes.
 */
package obvatia.models.scan;

public class EmblemHistoryTableModel extends ChargeHistoryTableModel {
	public EmblemHistoryTableModel(int tab) {
		super(true, tab, "inCircDate", "garmentCode", "productDescription", PARTY, "department", "emblemDescription", "status", "size",
				null, "invoiceNumber", "amount", null, null, null, "ID");
	}
}
