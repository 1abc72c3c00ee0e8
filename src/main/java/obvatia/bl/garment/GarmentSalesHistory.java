package obvatia.bl.garment;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.ChargeHistory;

/** A garment sold to a customer's wearer: its status 0 to be charged, 1 free of charge, 2 cancelled. */
public class GarmentSalesHistory extends ChargeHistory {
	private BusinessUnit invoiceBusinessUnit;
	private InvoiceHeader invoiceHeader;
	private java.sql.Date salesDate;
	private int status;
	private int quantity;
	private double price;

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

	public int getQuantity() {
		return quantity;
	}

	public double getPrice() {
		return price;
	}
}
