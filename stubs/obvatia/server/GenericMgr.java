/*
 * Stand-in for the application server's managers: the generic calls that every manager shares,
 * done on the in-memory store. Part of the in-process server stand-in (see README).
 */
package obvatia.server;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Objects;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.RecordChangedException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public class GenericMgr {
	protected final AppServer server;
	protected final Store store;

	GenericMgr(AppServer server) {
		this.server = server;
		this.store = server.getStore();
	}

	public <T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException {
		T record = store.get(id, type);
		if (record == null)
			throw new NoDataFoundException(type.getSimpleName() + " " + id + " does not exist");
		return Store.copy(record);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList genericGetAll(SelectionCriteria sc, Class type) throws ServerArchipelException {
		return Store.copy(new ArrayList(store.getAll(type, sc)));
	}

	/** Stores a new record; returns its new ID. */
	public long genericCreate(PersistentObject record) throws ServerArchipelException {
		PersistentObject stored = Store.copy(record);
		stored.setID(0);
		return stamp(stored).getID();
	}

	/** Stores a changed record, unless it was stored again since this copy was read. */
	public void genericUpdate(PersistentObject record) throws ServerArchipelException {
		PersistentObject stored = store.get(record.getID(), record.getClass());
		if (stored == null)
			throw new NoDataFoundException(record.getClass().getSimpleName() + " " + record.getID() + " does not exist");
		checkUnchanged(record, stored);
		stamp(Store.copy(record));
	}

	/** Refuses the copy when its record was stored since the copy was read, a record of the data file too. */
	protected void checkUnchanged(PersistentObject copy, PersistentObject stored) throws RecordChangedException {
		if (!Objects.equals(copy.getTimestamp(), stored.getTimestamp()))
			throw new RecordChangedException(copy.getClass().getSimpleName() + " " + copy.getID() + " was changed",
					stored.getSystemUserID(), stored.getTimestamp());
	}

	/** Stores the record as changed now by the logged-in user. */
	protected PersistentObject stamp(PersistentObject record) {
		record.setTimestamp(new Timestamp(System.currentTimeMillis()));
		record.setSystemUserID(server.getCurrentSysUserID());
		return store.put(record);
	}

	/** Stores the status that the caller set on its copy of the charge, and nothing else of the copy. */
	protected void updateStatus(PersistentObject charge) throws ServerArchipelException {
		PersistentObject stored = genericLoad(charge.getID(), charge.getClass());
		Field status = Store.field(charge.getClass(), "status");
		try {
			status.set(stored, status.get(charge));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		stamp(stored);
	}

	public void genericDelete(long id, Class<? extends PersistentObject> type) throws ServerArchipelException {
		if (store.get(id, type) == null)
			throw new NoDataFoundException(type.getSimpleName() + " " + id + " does not exist");
		store.remove(id);
	}
}
