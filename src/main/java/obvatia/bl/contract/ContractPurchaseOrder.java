package obvatia.bl.contract;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

/** A purchase order under a contract, and the contract customers it is for. */
public class ContractPurchaseOrder extends PersistentObject {
	private Contract contract;
	private String poNumber;
	private String description;
	private Date startDate;
	private Date endDate;
	private List<ContractCustomer> contractCustomers = new ArrayList<>();

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public String getPoNumber() {
		return poNumber;
	}

	public void setPoNumber(String poNumber) {
		this.poNumber = poNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public List<ContractCustomer> getContractCustomers() {
		return contractCustomers;
	}

	public String toString() {
		return poNumber + " " + description;
	}
}
