package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;

/** A garment sold to a customer's wearer: its status 0 to be charged, 1 free of charge, 2 cancelled. */
public class GarmentSalesHistory extends PersistentObject {
	private Customer customer;
	private BusinessUnit invoiceBusinessUnit;
	private InvoiceHeader invoiceHeader;
	private java.sql.Date salesDate;
	private int status;
	private String garmentCode;
	private String productDescription;
	private String wearerName;
	private String size;
	private String department;
	private long invoiceNumber;
	private int quantity;
	private double price;
	private double amount;

	public Customer getCustomer() {
		return customer;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public java.sql.Date getSalesDate() {
		return salesDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public int getQuantity() {
		return quantity;
	}

	public double getPrice() {
		return price;
	}

	public double getAmount() {
		return amount;
	}

	public String getSize() {
		return size;
	}

	public String getDepartment() {
		return department;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}
}
