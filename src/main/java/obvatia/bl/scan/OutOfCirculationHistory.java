/*
 * An out-of-circulation charge record: date, charge type, reason, residual value and percentage to
 * charge, along with a status and a DB flag that callers may change. It meets
 * IOutOfCirculationHistory with the amount and invoice header ID inherited from ChargeHistory.
 * Residual value and percentage have setters, so the charged figures can be edited after loading.
 */
package obvatia.bl.scan;

/** Its charge type 2 is a restocking fee, any other a residual value. */
public class OutOfCirculationHistory extends ChargeHistory implements IOutOfCirculationHistory {
	/** 0 to be charged, 1 free of charge, 2 cancelled. */
	private int status;
	private java.sql.Date outOfCircDate;
	private int chargeType;
	private String reason;
	private double residualValue;
	private double toBeChargePercentage;
	private char dbFlag = ' ';

	public java.sql.Date getOutOfCircDate() {
		return outOfCircDate;
	}

	public String getReason() {
		return reason;
	}

	public double getResidualValue() {
		return residualValue;
	}

	public void setResidualValue(double residualValue) {
		this.residualValue = residualValue;
	}

	public double getToBeChargePercentage() {
		return toBeChargePercentage;
	}

	public void setToBeChargePercentage(double toBeChargePercentage) {
		this.toBeChargePercentage = toBeChargePercentage;
	}

	public char getDBFlag() {
		return dbFlag;
	}

	public void setDBFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
