/*
 * Stand-in for the application server's HelperMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.lang.reflect.Field;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

public class HelperMgr extends GenericMgr {
	HelperMgr(AppServer server) {
		super(server);
	}

	/**
	 * Sets one column of the record of that ID in the table (the class of that name); a column
	 * "x_id" or one holding a business object takes the ID of the record to refer to.
	 */
	public void updateColumn(String table, String column, long id, Object value) throws ServerArchipelException {
		PersistentObject stored = store.get(id, PersistentObject.class);
		if (stored == null || !stored.getClass().getSimpleName().equalsIgnoreCase(table))
			throw new NoDataFoundException(table + " " + id + " does not exist");
		PersistentObject record = Store.copy(stored);
		Field field = Store.field(record.getClass(), column);
		if (field == null && column.toLowerCase().endsWith("_id"))
			field = Store.field(record.getClass(), column.substring(0, column.length() - 3));
		if (field == null)
			throw new ServerArchipelException(table + " has no column " + column);
		try {
			field.set(record, PersistentObject.class.isAssignableFrom(field.getType()) && value instanceof Number
					? store.get(((Number) value).longValue(), (Class<? extends PersistentObject>) field.getType())
					: field.getType() == byte.class ? ((Number) value).byteValue() : value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		stamp(record);
	}

	/** As updateColumn; the store holds the value as it is, whatever its java.sql.Types type. */
	public void updateColumn(String table, String column, long id, Object value, int sqlType) throws ServerArchipelException {
		updateColumn(table, column, id, value);
	}

	/**
	 * The idColumn of the first record of the table (the class of that name) whose codeColumn holds
	 * the value. A column that starts with its table's first word names the field without it
	 * (INVOICEHEADER's INVOICENUMBER is its number).
	 */
	public long getIDByCode(String table, String codeColumn, String idColumn, Object value) throws ServerArchipelException {
		for (PersistentObject record : store.getAll(PersistentObject.class, null))
			if (record.getClass().getSimpleName().equalsIgnoreCase(table)
					&& String.valueOf(value).equals(String.valueOf(Store.property(record, column(record, table, codeColumn)))))
				return ((Number) Store.property(record, column(record, table, idColumn))).longValue();
		throw new ExhaustedResultSetException("No " + table + " with " + codeColumn + " " + value);
	}

	private static String column(PersistentObject record, String table, String column) {
		int common = 0;
		while (common < Math.min(table.length(), column.length()) && table.charAt(common) == column.charAt(common))
			common++;
		return Store.field(record.getClass(), column) == null && Store.field(record.getClass(), column.substring(common)) != null
				? column.substring(common) : column;
	}
}
