package obvatia.bl.product;

import obvatia.bl.MultiLanguageObject;

/** A group of products, coded, with a description per language. */
public class ProductGroup extends MultiLanguageObject {
	private Activity activity;
	private String legacyProductGroupCode;

	public String getLegacyProductGroupCode() {
		return legacyProductGroupCode;
	}
}
