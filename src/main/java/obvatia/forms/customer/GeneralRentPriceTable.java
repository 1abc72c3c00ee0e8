package obvatia.forms.customer;

import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.swing.JABSPresentationObject;

/** The price lines of a general price list of price type 2. */
public class GeneralRentPriceTable extends GeneralPriceLineTable {
	public GeneralRentPriceTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(parentDataEntryForm, populateOnOpen);
	}

	protected GenericPrice createPriceLine() {
		return new GeneralRentPrice();
	}

	protected boolean hasProductGroupSelection() {
		return true;
	}
}
