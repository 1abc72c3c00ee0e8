package obvatia.forms.customer;

import obvatia.bl.customer.GeneralSalesPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.swing.JABSPresentationObject;

/** The price lines of a general price list of price type 4. */
public class GeneralSalesPriceTable extends GeneralPriceLineTable {
	public GeneralSalesPriceTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(parentDataEntryForm, populateOnOpen);
	}

	protected GenericPrice createPriceLine() {
		return new GeneralSalesPrice();
	}

	protected boolean hasProductGroupSelection() {
		return true;
	}
}
