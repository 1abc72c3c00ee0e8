package obvatia.bl.scan;

/** A repair of a garment; its type 1 regular repair, 2 service charge, 3 modification charge. */
public class RepairHistory extends ChargeHistory {
	/** 0 to be charged, 1 free of charge, 2 cancelled. */
	private int status;
	private java.sql.Date repairDate;
	private int repairType;
	private String repairDescription;
	private double price;

	public java.sql.Date getRepairDate() {
		return repairDate;
	}

	public int getRepairType() {
		return repairType;
	}

	public String getRepairDescription() {
		return repairDescription;
	}

	public double getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
