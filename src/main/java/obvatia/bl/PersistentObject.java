package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

public abstract class PersistentObject implements Serializable {
	private long ID;
	/** When and by which user the record was last stored: a change on an older copy is refused. */
	private Timestamp timestamp;
	private long systemUserID;

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public void setSystemUserID(long systemUserID) {
		this.systemUserID = systemUserID;
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((PersistentObject) o).ID == ID;
	}

	public int hashCode() {
		return getClass().hashCode() ^ Long.hashCode(ID);
	}
}
