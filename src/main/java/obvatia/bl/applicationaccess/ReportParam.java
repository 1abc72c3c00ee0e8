/*
 * One row of report parameters: a key, four numbers and two strings, tied to a report run through
 * setReportRunID.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** One row of a report's parameters, stored on the server under the run ID that the report gets. */
public class ReportParam extends PersistentObject {
	private long reportRunID;
	private long keyValue;
	private long number1Value;
	private long number2Value;
	private long number3Value;
	private long number4Value;
	private String stringValue1;
	private String stringValue2;

	/**
	 * Leaves every value 0 or null; the run ID stays 0 until setReportRunID is called.
	 */
	public ReportParam() {
	}

	public ReportParam(long keyValue) {
		this.keyValue = keyValue;
	}

	/**
	 * Chains to the key constructor first. number3Value and stringValue1 have no setters, so only
	 * this constructor fills them.
	 */
	public ReportParam(long keyValue, long number3Value, String stringValue1) {
		this(keyValue);
		this.number3Value = number3Value;
		this.stringValue1 = stringValue1;
	}

	public void setReportRunID(long reportRunID) {
		this.reportRunID = reportRunID;
	}

	public void setNumber1Value(long number1Value) {
		this.number1Value = number1Value;
	}

	public void setNumber2Value(long number2Value) {
		this.number2Value = number2Value;
	}

	public void setNumber4Value(long number4Value) {
		this.number4Value = number4Value;
	}

	public void setStringValue2(String stringValue2) {
		this.stringValue2 = stringValue2;
	}
}
