package obvatia.forms.customer;

import obvatia.bl.customer.GenericPrice;
import obvatia.swing.JABSPresentationObject;

/** The price lines of a general price list of price type 1. */
public class GeneralWashPriceTable extends GeneralPriceLineTable {
	public GeneralWashPriceTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(parentDataEntryForm, populateOnOpen);
	}

	protected GenericPrice createPriceLine() {
		return new GenericPrice();
	}

	protected boolean hasProductGroupSelection() {
		return true;
	}
}
