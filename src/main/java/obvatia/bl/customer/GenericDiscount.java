/*
 * Holds one discount entry as a mutable bean: the percentage, its start and ratification start
 * dates, a priority, and who created it and when. It is a child of the price it discounts. That
 * price is held as a plain PersistentObject, so any priced object can own it.
 */
package obvatia.bl.customer;

import java.sql.Date;
import java.sql.Timestamp;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/** A discount (percent) on a price from a start date on. */
public class GenericDiscount extends PersistentObject implements IPOChild {
	/**
	 * Typed as PersistentObject and only settable here, so the owner's kind isn't checked and
	 * can't be read back through this class.
	 */
	private PersistentObject price;
	private Date startDate;
	private double discount;
	private Date ratificationStartDate;
	/**
	 * Stored as given, with no ordering or range applied here.
	 */
	private int priority;
	private long creationUserID;
	private Timestamp creationTimestamp;
	private char dbFlag;

	public void setPrice(PersistentObject price) {
		this.price = price;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public Date getRatificationStartDate() {
		return ratificationStartDate;
	}

	public void setRatificationStartDate(Date ratificationStartDate) {
		this.ratificationStartDate = ratificationStartDate;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public long getCreationUserID() {
		return creationUserID;
	}

	public void setCreationUserID(long creationUserID) {
		this.creationUserID = creationUserID;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public char getDbFlag() {
		return dbFlag;
	}

	public void setDbFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}
}
