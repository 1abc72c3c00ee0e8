/*
 * Base of the charge records kept per garment. It holds the customer, the invoicing business unit,
 * the invoice header ID and invoice number, the amount, and display fields held as plain strings:
 * garment code, product, wearer, size and department. Subclasses add their own status and dates.
 * Only the amount can be changed here.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;

/** A charge on a garment of a customer's wearer that goes onto an invoice. */
public abstract class ChargeHistory extends PersistentObject {
	private Customer customer;
	private BusinessUnit invoicedBusinessUnit;
	/**
	 * A primitive, so it reads 0 rather than null when no header is set, unlike invoiceNumber.
	 */
	private long invoiceHeaderID;
	/** None (null) while not invoiced. */
	private Long invoiceNumber;
	private double amount;
	private String garmentCode;
	private String productDescription;
	private String wearerName;
	private String size;
	private String department;

	public Customer getCustomer() {
		return customer;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public Long getInvoiceNumber() {
		return invoiceNumber;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getGarmentCode() {
		return garmentCode;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public String getWearerName() {
		return wearerName;
	}

	public String getSize() {
		return size;
	}

	public String getDepartment() {
		return department;
	}
}
