package obvatia.forms.customer;

import obvatia.bl.customer.GenericPrice;
import obvatia.swing.JABSPresentationObject;

/** The price lines of a general price list of price type 7. */
public class GeneralEmblemPriceTable extends GeneralPriceLineTable {
	public GeneralEmblemPriceTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(parentDataEntryForm, populateOnOpen);
	}

	protected GenericPrice createPriceLine() {
		return new GenericPrice();
	}
}
