package obvatia.forms.customer;

/** A general price list of price type 12. */
public class JGeneralPriceListSpecialSizeCharge extends JGenericPriceList {
	public JGeneralPriceListSpecialSizeCharge() {
		super(12);
	}

	protected void initialize() {
		productsTable = new GeneralSpecialSizeChargePriceTable(this, true);
		super.initialize();
	}
}
