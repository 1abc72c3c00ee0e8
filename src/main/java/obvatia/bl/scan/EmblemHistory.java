package obvatia.bl.scan;

/** An emblem put on a garment, charged from the day the garment came into circulation. */
public class EmblemHistory extends ChargeHistory {
	/** 0 to be charged, 1 free of charge, 2 cancelled. */
	private int status;
	private java.sql.Date inCircDate;
	private String emblemDescription;

	public java.sql.Date getInCircDate() {
		return inCircDate;
	}

	public String getEmblemDescription() {
		return emblemDescription;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
