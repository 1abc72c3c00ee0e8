package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A label sent to a label printer; once processed, its printing is charged to the customer: its
 * status 0 to be charged, 1 free of charge, 2 cancelled.
 */
public class PrintQueue extends PersistentObject {
	private int status;
	private long customerNumber;
	private String customerName;
	private String wearerName;
	private BusinessUnit invoicedBusinessUnit;
	private long invoiceHeaderID;
	/** None (null) while not invoiced. */
	private Long invoiceNumber;
	private java.sql.Date creationDate;
	private boolean processed;
	private String labelText;
	private String garmentCode;
	private int quantity;
	private double amount;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getWearerName() {
		return wearerName;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public Long getInvoiceNumber() {
		return invoiceNumber;
	}

	public java.sql.Date getCreationDate() {
		return creationDate;
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public String getGarmentCode() {
		return garmentCode;
	}

	public int getQuantity() {
		return quantity;
	}

	public double getAmount() {
		return amount;
	}
}
