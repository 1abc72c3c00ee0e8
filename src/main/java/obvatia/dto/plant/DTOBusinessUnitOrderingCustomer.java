/*
 * A mutable data carrier filled entirely through setters. It holds a business unit ID, the
 * customer's ID, number, name, active flag and inactive date, and for each of two contact persons,
 * ok and fail, an ID, name, number and e-mail, plus an import file name. Fields left unset keep
 * the Java defaults: 0 for IDs and numbers, false for the active flag, and null for texts and the
 * date.
 */
package obvatia.dto.plant;

import obvatia.bl.PersistentObject;

/** An ordering customer of a business unit, with the data of the customer and of the contact persons told after an import. */
public class DTOBusinessUnitOrderingCustomer extends PersistentObject {
	private long businessUnitID;
	/**
	 * Kept apart from customerNumber. Both are 0 until set.
	 */
	private long customerID;
	private String customerName;
	private long customerNumber;
	private boolean customerActive;
	/**
	 * Set separately from customerActive. Nothing here derives one from the other, so the two
	 * agree only if the code filling the object makes them agree.
	 */
	private java.sql.Date customerDateInactive;
	/**
	 * The ok and fail contact persons each have their own ID, name, number and e-mail, set
	 * independently. A contact person left unset reads ID 0 and a null e-mail.
	 */
	private long okContactPersonID;
	private String okContactPersonName;
	/**
	 * An int, while the customer number is a long.
	 */
	private int okContactPersonNumber;
	private String okEmailContactPerson;
	private long failContactPersonID;
	private String failContactPersonName;
	private int failContactPersonNumber;
	private String failEmailContactPerson;
	/**
	 * Null until set, like every other text field here.
	 */
	private String importFileName;

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public boolean isCustomerActive() {
		return customerActive;
	}

	public void setCustomerActive(boolean customerActive) {
		this.customerActive = customerActive;
	}

	public java.sql.Date getCustomerDateInactive() {
		return customerDateInactive;
	}

	public void setCustomerDateInactive(java.sql.Date customerDateInactive) {
		this.customerDateInactive = customerDateInactive;
	}

	public long getOkContactPersonID() {
		return okContactPersonID;
	}

	public void setOkContactPersonID(long okContactPersonID) {
		this.okContactPersonID = okContactPersonID;
	}

	public void setOkContactPersonName(String okContactPersonName) {
		this.okContactPersonName = okContactPersonName;
	}

	public void setOkContactPersonNumber(int okContactPersonNumber) {
		this.okContactPersonNumber = okContactPersonNumber;
	}

	public String getOkEmailContactPerson() {
		return okEmailContactPerson;
	}

	public void setOkEmailContactPerson(String okEmailContactPerson) {
		this.okEmailContactPerson = okEmailContactPerson;
	}

	public long getFailContactPersonID() {
		return failContactPersonID;
	}

	public void setFailContactPersonID(long failContactPersonID) {
		this.failContactPersonID = failContactPersonID;
	}

	public void setFailContactPersonName(String failContactPersonName) {
		this.failContactPersonName = failContactPersonName;
	}

	public void setFailContactPersonNumber(int failContactPersonNumber) {
		this.failContactPersonNumber = failContactPersonNumber;
	}

	public String getFailEmailContactPerson() {
		return failEmailContactPerson;
	}

	public void setFailEmailContactPerson(String failEmailContactPerson) {
		this.failEmailContactPerson = failEmailContactPerson;
	}

	public String getImportFileName() {
		return importFileName;
	}

	public void setImportFileName(String importFileName) {
		this.importFileName = importFileName;
	}
}
