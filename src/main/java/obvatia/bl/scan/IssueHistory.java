/*
 * An issue charge record that adds the assign date, the issue status, a special-size charge status
 * and the special-size amount to the common charge fields. It meets IIssueHistory partly through
 * the inherited getInvoiceHeaderID.
 */
package obvatia.bl.scan;

/** The issue status is that of the preparation charge, the amount its amount. */
public class IssueHistory extends ChargeHistory implements IIssueHistory {
	private java.sql.Date assignDate;
	private int issueStatus;
	/**
	 * A byte, as the interface requires. The special-size amount is kept apart from the inherited
	 * amount.
	 */
	private byte specialSizeChargeStatus;
	private double specialSizeAmount;

	public java.sql.Date getAssignDate() {
		return assignDate;
	}

	public int getIssueStatus() {
		return issueStatus;
	}

	public void setIssueStatus(int issueStatus) {
		this.issueStatus = issueStatus;
	}

	public byte getSpecialSizeChargeStatus() {
		return specialSizeChargeStatus;
	}

	public void setSpecialSizeChargeStatus(byte specialSizeChargeStatus) {
		this.specialSizeChargeStatus = specialSizeChargeStatus;
	}

	public double getSpecialSizeAmount() {
		return specialSizeAmount;
	}
}
