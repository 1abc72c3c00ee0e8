package obvatia.bl.contract;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/** Something that holds under a contract from its start date up to its end date. */
public abstract class ContractPeriod extends PersistentObject {
	private Contract contract;
	private Date startDate;
	private Date endDate;

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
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
}
