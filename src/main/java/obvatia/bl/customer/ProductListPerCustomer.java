package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/** A product on a customer's list, with the weight of one soiled piece. */
public class ProductListPerCustomer extends PersistentObject {
	private Customer customer;
	private Product product;
	private double soilWeight;

	public double getSoilWeight() {
		return soilWeight;
	}

	public String toString() {
		return product == null ? "" : product.getCode() + " " + product.getFirstDescription();
	}
}
