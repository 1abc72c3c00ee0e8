package obvatia.models.scan;

/** The issues with their one-off special-size charge, for every customer. */
public class SpecialSizeChargeTableModel extends ChargeHistoryTableModel {
	public SpecialSizeChargeTableModel() {
		super(true, 2, "assignDate", "customer.number", "customer.name", "wearerName", "garmentCode", "productDescription", "size",
				"department", "specialSizeChargeStatus", "specialSizeAmount", "issueStatus", "invoiceNumber", "amount");
	}
}
