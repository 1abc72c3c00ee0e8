package obvatia.bl.contract;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/** The terms under which a contract uses a general price list. */
public class ContractPriceList extends PersistentObject {
	private Contract contract;
	private boolean agreed;
	private Date startDate;
	private Date endDate;
	private short priceType;

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public boolean isAgreed() {
		return agreed;
	}

	public void setAgreed(boolean agreed) {
		this.agreed = agreed;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setPriceType(short priceType) {
		this.priceType = priceType;
	}
}
