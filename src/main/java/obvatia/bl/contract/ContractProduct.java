/*
 * Persistent holder of a contract product's contract, description, start date and quantity, each
 * with a getter and setter.
 */
package obvatia.bl.contract;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/** A product delivered under a contract, from its start date, in a quantity. */
public class ContractProduct extends PersistentObject {
	/**
	 * Back-reference to the contract; equality still comes from PersistentObject, by class and ID
	 * only.
	 */
	private Contract contract;
	private String description;
	private Date startDate;
	private long quantity;

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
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

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	/**
	 * Displays as the description, which is null when unset.
	 */
	public String toString() {
		return description;
	}
}
