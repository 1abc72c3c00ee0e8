/*
 * Holds one clean-room batch: its number, status, business unit, creation and closing dates,
 * creator, sterilisation run and pack count. The status is an int whose text comes from a resource
 * bundle through a static lookup, and toString shows the batch number.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.util.ABSResourceBundle;

/** A batch of clean-room products, numbered per business unit. */
public class CleanroomBatch extends PersistentObject {
	private long cleanRoomBatchNumber;
	private int status;
	private BusinessUnit businessUnit;
	private java.sql.Date creationDate;
	private java.sql.Date closingDate;
	private Employee createdBy;
	private SterilizationRun sterilizationRun;
	private int numberOfPacks;

	public CleanroomBatch() {
	}

	public CleanroomBatch(long id) {
		setID(id);
	}

	public long getCleanRoomBatchNumber() {
		return cleanRoomBatchNumber;
	}

	public void setCleanRoomBatchNumber(long cleanRoomBatchNumber) {
		this.cleanRoomBatchNumber = cleanRoomBatchNumber;
	}

	/**
	 * The accessors are named batchStatus, while the field they read and write is status.
	 */
	public int getBatchStatus() {
		return status;
	}

	public void setBatchStatus(int batchStatus) {
		this.status = batchStatus;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public java.sql.Date getCreationDate() {
		return creationDate;
	}

	public java.sql.Date getClosingDate() {
		return closingDate;
	}

	public Employee getCreatedBy() {
		return createdBy;
	}

	public SterilizationRun getSterilizationRun() {
		return sterilizationRun;
	}

	public int getNumberOfPacks() {
		return numberOfPacks;
	}

	/**
	 * Builds the key "status" plus the number and looks it up in the CleanroomBatch_Res bundle, so
	 * status 2 reads key "status2"; what an absent key does is up to ABSResourceBundle.
	 */
	public static String getStatusDescription(int status) {
		return ABSResourceBundle.getBundle("CleanroomBatch_Res").getString("status" + status);
	}

	public String toString() {
		return String.valueOf(cleanRoomBatchNumber);
	}
}
