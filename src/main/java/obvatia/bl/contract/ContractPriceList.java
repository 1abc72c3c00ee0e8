package obvatia.bl.contract;

/** The terms under which a contract uses a general price list. */
public class ContractPriceList extends ContractPeriod {
	private boolean agreed;
	private short priceType;

	public boolean isAgreed() {
		return agreed;
	}

	public void setAgreed(boolean agreed) {
		this.agreed = agreed;
	}

	public void setPriceType(short priceType) {
		this.priceType = priceType;
	}
}
