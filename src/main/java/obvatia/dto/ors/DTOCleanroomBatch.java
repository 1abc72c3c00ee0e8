/*
 * A list row for a clean-room batch. The ID constructor makes a row with only an ID. The batch
 * constructor also copies the number, status, dates, creator name, charge number of the
 * sterilization run and pack count. getValueAt maps column indexes to these values, and the number
 * and status can be changed after creation.
 */
package obvatia.dto.ors;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.swing.table.IABSTableRow;

/** A clean-room batch as the search lists it: its number, status and the columns of the list. */
public class DTOCleanroomBatch extends PersistentObject implements IABSTableRow {
	private long batchNumber;
	private int batchStatus;
	private Date creationDate;
	private String createdBy;
	private Date closingDate;
	private String chargeNumber;
	private int numberOfPacks;

	public DTOCleanroomBatch(long id) {
		setID(id);
	}

	public DTOCleanroomBatch(CleanroomBatch batch) {
		this(batch.getID());
		batchNumber = batch.getCleanRoomBatchNumber();
		batchStatus = batch.getBatchStatus();
		creationDate = batch.getCreationDate();
		// Null when the batch has no creator. The same holds for the charge number when there is
		// no sterilization run.
		createdBy = batch.getCreatedBy() != null ? batch.getCreatedBy().getName() : null;
		closingDate = batch.getClosingDate();
		chargeNumber = batch.getSterilizationRun() != null ? batch.getSterilizationRun().getChargeNumber() : null;
		numberOfPacks = batch.getNumberOfPacks();
	}

	public long getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		this.batchNumber = batchNumber;
	}

	public int getBatchStatus() {
		return batchStatus;
	}

	public void setBatchStatus(int batchStatus) {
		this.batchStatus = batchStatus;
	}

	public Object getValueAt(int column) {
		switch (column) {
		case 0:
			return Long.valueOf(batchNumber);
		case 1:
			// Shows the status as text through CleanroomBatch, so a status changed by
			// setBatchStatus shows on the next read.
			return CleanroomBatch.getStatusDescription(batchStatus);
		case 2:
			return creationDate;
		case 3:
			return createdBy;
		case 4:
			return closingDate;
		case 5:
			return chargeNumber;
		// Column 6, and any other index, even a negative one, gives the pack count.
		default:
			return Integer.valueOf(numberOfPacks);
		}
	}
}
