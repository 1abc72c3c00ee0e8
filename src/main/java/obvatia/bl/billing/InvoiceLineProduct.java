package obvatia.bl.billing;

import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** An invoice line for a product, in a size, possibly for one wearer's employment. */
public class InvoiceLineProduct extends InvoiceLine {
	private Product product;
	private SizeDefinition sizeDefinition;
	private WearerEmployment wearerEmployment;

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}
}
