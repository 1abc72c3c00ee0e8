package obvatia.bl.contract;

import obvatia.bl.customer.Customer;

/** A customer on a contract, from its start date up to its end date. */
public class ContractCustomer extends ContractPeriod {
	private Customer customer;

	public long getContractID() {
		return getContract() == null ? -1 : getContract().getID();
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String toString() {
		return getContract() + " - " + customer;
	}
}
