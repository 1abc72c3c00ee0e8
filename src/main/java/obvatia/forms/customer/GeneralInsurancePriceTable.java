package obvatia.forms.customer;

import obvatia.bl.customer.GenericPrice;
import obvatia.swing.JABSPresentationObject;

/** The price lines of a general price list of price type 9. */
public class GeneralInsurancePriceTable extends GeneralPriceLineTable {
	public GeneralInsurancePriceTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(parentDataEntryForm, populateOnOpen);
	}

	protected GenericPrice createPriceLine() {
		return new GenericPrice();
	}
}
