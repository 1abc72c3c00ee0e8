/*
 * Stand-in for the application server's managers: the generic calls that every manager shares,
 * done on the in-memory store. Part of the in-process server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.NoDataFoundException;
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

	public <T extends PersistentObject> T genericCreate(T record) throws ServerArchipelException {
		record.setID(0);
		return Store.copy(store.put(Store.copy(record)));
	}

	public <T extends PersistentObject> T genericUpdate(T record) throws ServerArchipelException {
		if (store.get(record.getID(), record.getClass()) == null)
			throw new NoDataFoundException(record.getClass().getSimpleName() + " " + record.getID() + " does not exist");
		return Store.copy(store.put(Store.copy(record)));
	}

	public void genericDelete(PersistentObject record) throws ServerArchipelException {
		if (store.get(record.getID(), record.getClass()) == null)
			throw new NoDataFoundException(record.getClass().getSimpleName() + " " + record.getID() + " does not exist");
		store.remove(record.getID());
	}
}
