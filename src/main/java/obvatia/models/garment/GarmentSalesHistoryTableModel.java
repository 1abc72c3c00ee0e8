/*
 * A charge history model for garment sales. It passes property names to ChargeHistoryTableModel by
 * position, with null where a position has none.
 */
package obvatia.models.garment;

import obvatia.models.scan.ChargeHistoryTableModel;

public class GarmentSalesHistoryTableModel extends ChargeHistoryTableModel {
	public GarmentSalesHistoryTableModel(int tab) {
		super(true, tab, "status", "salesDate", null, null, "price", "quantity", null, null, null, "invoiceNumber", "amount", null, null,
				"garmentCode", "productDescription", "size", "department", null, "customer.number", PARTY);
	}
}
