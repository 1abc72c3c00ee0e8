/*
 * Issue charges, read-only or editable as asked, with the special-size charge status and amount;
 * null entries are indexes with no column.
 */
package obvatia.models.scan;

public class IssueHistoryTableModel extends ChargeHistoryTableModel {
	public IssueHistoryTableModel(boolean readOnly, int tab) {
		super(readOnly, tab, "assignDate", "garmentCode", "productDescription", PARTY, "department", "size", "issueStatus", null,
				"specialSizeChargeStatus", null, "invoiceNumber", "specialSizeAmount", null, null, null, null, "amount");
	}
}
