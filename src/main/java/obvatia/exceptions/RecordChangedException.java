/*
 * A checked exception that also carries a serializable POUpdateInfo, built once in the constructor
 * from a system user ID and a timestamp and read back through getPOUpdateInfo.
 */
package obvatia.exceptions;

import java.io.Serializable;
import java.sql.Timestamp;

/** Another user changed the record since it was read. */
public class RecordChangedException extends ServerArchipelException {
	private final POUpdateInfo updateInfo;

	public RecordChangedException(String message, long systemUserID, Timestamp timestamp) {
		super(message);
		updateInfo = new POUpdateInfo(systemUserID, timestamp);
	}

	public POUpdateInfo getPOUpdateInfo() {
		return updateInfo;
	}

	/** Who stored the record last, and when. */
	public static class POUpdateInfo implements Serializable {
		private final long systemUserID;
		private final Timestamp timestamp;

		/**
		 * Package-private, so code outside this package can read a POUpdateInfo but cannot build
		 * one.
		 */
		POUpdateInfo(long systemUserID, Timestamp timestamp) {
			this.systemUserID = systemUserID;
			this.timestamp = timestamp;
		}

		public long getSystemUserID() {
			return systemUserID;
		}

		public Timestamp getTimestamp() {
			return timestamp;
		}
	}
}
