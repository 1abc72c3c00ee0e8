/*
 * A purchase order number and description valid for a contract period, with the contract customers
 * it covers.
 */
package obvatia.bl.contract;

import java.util.ArrayList;
import java.util.List;

/** A purchase order under a contract, and the contract customers it is for. */
public class ContractPurchaseOrder extends ContractPeriod {
	private String poNumber;
	private String description;
	private List<ContractCustomer> contractCustomers = new ArrayList<>();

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

	/**
	 * Returns the list itself, not a copy, so callers change the covered customers through it; it
	 * starts empty.
	 */
	public List<ContractCustomer> getContractCustomers() {
		return contractCustomers;
	}

	public String toString() {
		return poNumber + " " + description;
	}
}
