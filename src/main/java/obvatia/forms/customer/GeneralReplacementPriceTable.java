/*
 * A price-line table whose new lines are GeneralReplacementPrice objects and which turns
 * product-group selection on; everything else is inherited from GeneralPriceLineTable.
 */
package obvatia.forms.customer;

import obvatia.bl.customer.GeneralReplacementPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.swing.JABSPresentationObject;

/** The price lines of a general price list of price type 3. */
public class GeneralReplacementPriceTable extends GeneralPriceLineTable {
	public GeneralReplacementPriceTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(parentDataEntryForm, populateOnOpen);
	}

	protected GenericPrice createPriceLine() {
		// This subtype is what the inherited line dialog gets as a new line.
		return new GeneralReplacementPrice();
	}

	protected boolean hasProductGroupSelection() {
		return true;
	}
}
