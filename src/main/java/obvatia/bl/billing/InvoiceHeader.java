package obvatia.bl.billing;

import java.util.ArrayList;
import java.util.Collection;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;

/** An invoice to a customer; its lines come with it from the server. */
public class InvoiceHeader extends PersistentObject {
	private long number;
	private java.sql.Date invoiceDate;
	private Customer customer;
	/** The currency the invoice is in. */
	private Currency currency;
	private String route;
	private double netAmount;
	/** The kind of invoice: "1" = client invoice. */
	private String invoiceType;
	private boolean settled;
	private boolean creditNote;
	private ArrayList<InvoiceLine> invoiceLines = new ArrayList<InvoiceLine>();

	public long getNumber() {
		return number;
	}

	public java.sql.Date getInvoiceDate() {
		return invoiceDate;
	}

	public Customer getCustomer() {
		return customer;
	}

	public String getRoute() {
		return route;
	}

	public double getNetAmount() {
		return netAmount;
	}

	public boolean isSettled() {
		return settled;
	}

	public Collection getInvoiceLines() {
		return invoiceLines;
	}

	public void setInvoiceLines(Collection lines) {
		invoiceLines = new ArrayList<InvoiceLine>(lines);
	}
}
