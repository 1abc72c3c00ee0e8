package obvatia.bl.product;

import obvatia.bl.MultiLanguageObject;

public class Product extends MultiLanguageObject {
	private ProductGroup productGroup;
	/** Searched by: the kind of product ("B", ...) and its type of merchandise. */
	private String type;
	private int typeOfMerchandize;

	public ProductGroup getProductGroup() {
		return productGroup;
	}
}
