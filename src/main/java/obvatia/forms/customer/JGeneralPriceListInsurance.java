package obvatia.forms.customer;

/** A general price list of price type 9. */
public class JGeneralPriceListInsurance extends JGenericPriceList {
	public JGeneralPriceListInsurance() {
		super(9);
	}

	protected void initialize() {
		productsTable = new GeneralInsurancePriceTable(this, true);
		super.initialize();
	}
}
