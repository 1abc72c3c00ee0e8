package obvatia.exceptions;

import java.io.Serializable;

/** Another user changed or removed the record since it was read. */
public class RecordChangedException extends ServerArchipelException {
	private final POUpdateInfo updateInfo;

	public RecordChangedException(String message, long systemUserID) {
		super(message);
		updateInfo = new POUpdateInfo(systemUserID);
	}

	public POUpdateInfo getPOUpdateInfo() {
		return updateInfo;
	}

	public static class POUpdateInfo implements Serializable {
		private final long systemUserID;

		POUpdateInfo(long systemUserID) {
			this.systemUserID = systemUserID;
		}

		public long getSystemUserID() {
			return systemUserID;
		}
	}
}
