/*
 * A currency code with two decimal counts, a general one and one for invoice amounts; it displays
 * as its code.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

public class Currency extends PersistentObject {
	private String code;
	private int decimals;
	private int invoiceAmountDecimals;

	public String getCode() {
		return code;
	}

	public int getDecimals() {
		return decimals;
	}

	public int getInvoiceAmountDecimals() {
		return invoiceAmountDecimals;
	}

	public String toString() {
		return code;
	}
}
