package obvatia.bl.billing;

import obvatia.bl.customer.ProductListPerCustomer;

/** A soil line of a count per consumption point, with the customer's product list entry (its soil weight). */
public class SoilCountLine extends SoilLine {
	private ProductListPerCustomer plpc;

	public ProductListPerCustomer getPlpc() {
		return plpc;
	}
}
