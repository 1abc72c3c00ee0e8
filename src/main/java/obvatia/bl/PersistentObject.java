package obvatia.bl;

import java.io.Serializable;

public abstract class PersistentObject implements Serializable {
	private long ID;

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((PersistentObject) o).ID == ID;
	}

	public int hashCode() {
		return getClass().hashCode() ^ Long.hashCode(ID);
	}
}
