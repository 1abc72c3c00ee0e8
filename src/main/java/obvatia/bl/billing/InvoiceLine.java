/*
 * An invoice line that also serves as a table row. It keeps gross, discount and VAT amounts and
 * derives the net from them. It hands the table one column value at a time.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.swing.table.IABSTableRow;
import obvatia.util.Money;

/** A line of an invoice; net = gross - discount + VAT. Only an extended line may be adjusted. */
public class InvoiceLine extends PersistentObject implements IABSTableRow {
	private InvoiceHeader invoiceHeader;
	private long lineNumber;
	private InvoiceLineType invoiceLineType;
	private int invoiceLineSubType;
	private String description;
	private long quantity;
	private String unit;
	private double grossAmount;
	private double discountAmount;
	private double vatAmount;
	private boolean extend;

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public boolean isExtend() {
		return extend;
	}

	public InvoiceLineType getInvoiceLineType() {
		return invoiceLineType;
	}

	public int getInvoiceLineSubType() {
		return invoiceLineSubType;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public double getGrossAmount() {
		return grossAmount;
	}

	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * Computed on each call rather than stored, so setGrossAmount or setDiscountAmount show at
	 * once; e.g. gross 100, discount 10, VAT 18 gives 108.
	 */
	public double getNetAmount() {
		return grossAmount - discountAmount + vatAmount;
	}

	public Object getValueAt(int column) {
		// Rebuilt on every call. Columns are 0 line number, 1 type number as text (null without a
		// type), 2 description, 3 quantity, 4 unit, and 5 to 8 gross, discount, VAT and net as
		// Money. A column outside 0 to 8 throws ArrayIndexOutOfBoundsException.
		Object[] values = { lineNumber, invoiceLineType == null ? null : String.valueOf(invoiceLineType.getType()), description, quantity, unit,
				new Money(grossAmount), new Money(discountAmount), new Money(vatAmount), new Money(getNetAmount()) };
		return values[column];
	}
}
