package obvatia.bl.scan;

/** A garment taken out of circulation, with its residual value or restocking fee charged; DB flag 'U' once edited. */
public interface IOutOfCirculationHistory {
	long getID();

	char getDBFlag();

	int getStatus();

	void setStatus(int status);

	double getAmount();

	double getResidualValue();

	double getToBeChargePercentage();

	long getInvoiceHeaderID();
}
