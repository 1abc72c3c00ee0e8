/*
 * Holds one work order: its number, status, processing stockroom, delivery source, origin, picking
 * flags, wearer employment and instructions. Only the status and the workstation now processing it
 * can be changed through this class; everything else is read-only here.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

public class WorkOrder extends PersistentObject {
	private long workOrderNumber;
	/**
	 * An object rather than a code, so its own class carries the meaning of each status.
	 */
	private WorkOrderStatus status;
	private StockRoom processingStockRoom;
	/** 1 direct, 2 from stock. */
	private int deliverFrom;
	/** 6 sales, 8 and 9 stock deliveries. */
	private int origin;
	private boolean onPicklist;
	private boolean workOrderPicked;
	/**
	 * Each call to the setter replaces the previous workstation, and null can be stored.
	 */
	private Workstation inProcessAtWorkStation;
	private WearerEmployment wearerEmployment;
	private String instructions;

	public long getWorkOrderNumber() {
		return workOrderNumber;
	}

	public WorkOrderStatus getStatus() {
		return status;
	}

	public void setStatus(WorkOrderStatus status) {
		this.status = status;
	}

	public StockRoom getProcessingStockRoom() {
		return processingStockRoom;
	}

	public int getDeliverFrom() {
		return deliverFrom;
	}

	public int getOrigin() {
		return origin;
	}

	public boolean isOnPicklist() {
		return onPicklist;
	}

	public boolean isWorkOrderPicked() {
		return workOrderPicked;
	}

	public Workstation getInProcessAtWorkStation() {
		return inProcessAtWorkStation;
	}

	public void setInProcessAtWorkStation(Workstation inProcessAtWorkStation) {
		this.inProcessAtWorkStation = inProcessAtWorkStation;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public String getInstructions() {
		return instructions;
	}
}
