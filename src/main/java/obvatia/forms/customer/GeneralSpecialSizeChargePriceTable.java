package obvatia.forms.customer;

import obvatia.bl.customer.GenericPrice;
import obvatia.swing.JABSPresentationObject;

/** The price lines of a general price list of price type 12. */
public class GeneralSpecialSizeChargePriceTable extends GeneralPriceLineTable {
	public GeneralSpecialSizeChargePriceTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(parentDataEntryForm, populateOnOpen);
	}

	protected GenericPrice createPriceLine() {
		return new GenericPrice();
	}
}
