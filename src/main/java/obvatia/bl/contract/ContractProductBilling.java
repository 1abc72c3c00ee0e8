/*
 * Billing of a contract product: a description, a price, and a flag telling an additional charge
 * from a regular one.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** How a contract product is billed: its price per piece; additional for a ContractProductAdditionalBilling. */
public class ContractProductBilling extends PersistentObject {
	private ContractProduct contractProduct;
	private boolean additional;
	private String description;
	private double price;

	/**
	 * Leaves contractProduct null and additional false.
	 */
	public ContractProductBilling() {
	}

	/**
	 * contractProduct and additional have no setters, so only this constructor fixes them.
	 */
	public ContractProductBilling(ContractProduct contractProduct, boolean additional) {
		this.contractProduct = contractProduct;
		this.additional = additional;
	}

	public ContractProduct getContractProduct() {
		return contractProduct;
	}

	public boolean isAdditional() {
		return additional;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
