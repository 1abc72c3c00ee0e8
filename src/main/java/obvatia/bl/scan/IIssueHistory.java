package obvatia.bl.scan;

/** The issue of a garment to a wearer, with its preparation charge and its one-off special-size charge. */
public interface IIssueHistory {
	long getID();

	int getIssueStatus();

	void setIssueStatus(int issueStatus);

	byte getSpecialSizeChargeStatus();

	void setSpecialSizeChargeStatus(byte specialSizeChargeStatus);

	long getInvoiceHeaderID();
}
