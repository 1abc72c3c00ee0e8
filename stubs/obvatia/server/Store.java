/*
 * Stand-in for the application server's database: the business objects of one data file, held in
 * memory. Part of the in-process server stand-in (see README).
 */
package obvatia.server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obvatia.bl.PersistentObject;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;

/**
 * The data file has one record a line: the class name under obvatia., the ID, then field=value
 * pairs. A value with spaces is quoted; a field that holds a business object takes that record's
 * ID, and a list of them the IDs joined by commas; dates are written yyyy-MM-dd, times yyyy-MM-dd HH:mm:ss.
 */
public class Store {
	public static final String DATA_PROPERTY = "obvatia.data";

	private final Map<Long, PersistentObject> records = new LinkedHashMap<>();

	public static Store load() throws Exception {
		String path = System.getProperty(DATA_PROPERTY);
		Reader reader = path != null ? Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)
				: new InputStreamReader(Store.class.getResourceAsStream("data.txt"), StandardCharsets.UTF_8);
		Store store = new Store();
		List<Object[]> references = new ArrayList<>();
		try (BufferedReader lines = new BufferedReader(reader)) {
			String line;
			while ((line = lines.readLine()) != null) {
				List<String> words = split(line.trim());
				if (words.isEmpty() || words.get(0).startsWith("#"))
					continue;
				PersistentObject record = (PersistentObject) Class.forName("obvatia." + words.get(0))
						.getDeclaredConstructor().newInstance();
				record.setID(Long.parseLong(words.get(1)));
				for (String word : words.subList(2, words.size())) {
					int eq = word.indexOf('=');
					Field field = field(record.getClass(), word.substring(0, eq));
					String value = word.substring(eq + 1);
					if (PersistentObject.class.isAssignableFrom(field.getType()) || Collection.class.isAssignableFrom(field.getType()))
						references.add(new Object[] { record, field, value });
					else
						field.set(record, parse(field.getType(), value));
				}
				store.records.put(record.getID(), record);
			}
		}
		for (Object[] reference : references) {
			Field field = (Field) reference[1];
			if (Collection.class.isAssignableFrom(field.getType())) {
				List<PersistentObject> list = new ArrayList<>();
				for (String id : ((String) reference[2]).split(","))
					list.add(store.records.get(Long.parseLong(id)));
				field.set(reference[0], list);
			} else
				field.set(reference[0], store.records.get(Long.parseLong((String) reference[2])));
		}
		return store;
	}

	private static List<String> split(String line) {
		List<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"')
				quoted = !quoted;
			else if (c == ' ' && !quoted) {
				if (word.length() > 0)
					words.add(word.toString());
				word.setLength(0);
			} else
				word.append(c);
		}
		if (word.length() > 0)
			words.add(word.toString());
		return words;
	}

	private static Object parse(Class<?> type, String value) throws Exception {
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(value);
		if (type == short.class || type == Short.class)
			return Short.valueOf(value);
		if (type == long.class || type == Long.class)
			return Long.valueOf(value);
		if (type == double.class || type == Double.class)
			return Double.valueOf(value);
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(value);
		if (Date.class.isAssignableFrom(type)) {
			Date date = new SimpleDateFormat(value.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(value);
			return type == java.sql.Date.class ? new java.sql.Date(date.getTime()) : type == Timestamp.class ? new Timestamp(date.getTime()) : date;
		}
		return value;
	}

	/** The field of that name, the case ignored, in the class or its superclasses. */
	static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass())
			for (Field field : c.getDeclaredFields())
				if (field.getName().equalsIgnoreCase(name) && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					return field;
				}
		return null;
	}

	/** A copy, as the client would get it over the wire. */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(object);
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized <T extends PersistentObject> T get(long id, Class<T> type) {
		PersistentObject record = records.get(id);
		return type.isInstance(record) ? type.cast(record) : null;
	}

	public synchronized <T> List<T> getAll(Class<T> type, SelectionCriteria sc) {
		List<T> result = new ArrayList<>();
		for (PersistentObject record : records.values())
			if (type.isInstance(record) && matches(record, sc))
				result.add(type.cast(record));
		return page(result, sc);
	}

	/** The rows from the criteria's begin row up to (not including) their end row; all when the end row is 0. */
	public static <T> List<T> page(List<T> rows, SelectionCriteria sc) {
		if (sc == null || sc.getEndRow() <= 0)
			return rows;
		return new ArrayList<>(rows.subList(Math.min(sc.getBeginRow(), rows.size()), Math.min(sc.getEndRow(), rows.size())));
	}

	/** Stores a new record under a new ID, or replaces the record of its ID. */
	public synchronized <T extends PersistentObject> T put(T record) {
		if (record.getID() == 0) {
			long id = records.isEmpty() ? 1 : java.util.Collections.max(records.keySet()) + 1;
			record.setID(id);
		}
		relink(record);
		records.put(record.getID(), record);
		return record;
	}

	/** Points the record's references at the stored records of their IDs. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void relink(PersistentObject record) {
		try {
			for (Class<?> c = record.getClass(); c != PersistentObject.class; c = c.getSuperclass())
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()))
						continue;
					field.setAccessible(true);
					Object value = field.get(record);
					if (value instanceof PersistentObject && records.get(((PersistentObject) value).getID()) != null
							&& records.get(((PersistentObject) value).getID()).getClass() == value.getClass())
						field.set(record, records.get(((PersistentObject) value).getID()));
					else if (value instanceof List)
						((List) value).replaceAll(element -> element instanceof PersistentObject
								&& records.get(((PersistentObject) element).getID()) != null
								&& records.get(((PersistentObject) element).getID()).getClass() == element.getClass()
										? records.get(((PersistentObject) element).getID()) : element);
				}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized PersistentObject remove(long id) {
		return records.remove(id);
	}

	/** Whether the object meets the criteria; no criteria select everything. */
	public static boolean matches(Object object, SelectionCriteria sc) {
		if (sc == null)
			return true;
		Boolean result = null;
		if (sc instanceof SelectionCriteriaGroup) {
			SelectionCriteriaGroup group = (SelectionCriteriaGroup) sc;
			for (SelectionCriteria member : group.getMembers())
				result = join(result, group.getConnector(), matches(object, member));
		}
		for (SelectionCriteria.ConditionObject condition : sc.getConditions()) {
			Object value = property(object, condition.getField());
			if (value == NO_PROPERTY)
				continue;
			result = join(result, condition.getConnector(), compare(value, condition.getOperator(), condition.getValue()));
		}
		return result == null || result;
	}

	private static Boolean join(Boolean before, int connector, boolean next) {
		if (before == null)
			return next;
		return connector == SelectionCriteria.OR ? before || next : before && next;
	}

	private static final Object NO_PROPERTY = new Object();

	/**
	 * The property as a condition names it: "customer_id" or "customer" is the customer's ID,
	 * "<its own class>_id" the object's own ID; a table before a dot is left out. A name that is no property (such as the server's
	 * "memoryCheck" guard) selects nothing out.
	 */
	public static Object property(Object object, String name) {
		name = name.substring(name.indexOf('.') + 1);
		for (Class<?> c = object.getClass(); c != PersistentObject.class && c != Object.class; c = c.getSuperclass())
			if (name.equalsIgnoreCase(c.getSimpleName() + "_id") && object instanceof PersistentObject)
				return Long.valueOf(((PersistentObject) object).getID());
		Field field = field(object.getClass(), name);
		if (field == null && name.toLowerCase().endsWith("_id"))
			field = field(object.getClass(), name.substring(0, name.length() - 3));
		if (field == null)
			return NO_PROPERTY;
		try {
			Object value = field.get(object);
			return value instanceof PersistentObject ? Long.valueOf(((PersistentObject) value).getID()) : value;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static boolean compare(Object value, int operator, Object wanted) {
		if (operator == SelectionCriteria.IS_NULL || operator == SelectionCriteria.IS_NOT_NULL)
			return (value == null || "".equals(value) || value instanceof Number && ((Number) value).doubleValue() == 0) == (operator == SelectionCriteria.IS_NULL);
		int order;
		if (value == null || wanted == null)
			order = value == wanted ? 0 : (value == null ? -1 : 1);
		else if (value instanceof Number && wanted instanceof Number)
			order = Double.compare(((Number) value).doubleValue(), ((Number) wanted).doubleValue());
		else if (value instanceof Date && wanted instanceof Date)
			order = ((Date) value).compareTo((Date) wanted);
		else if (value instanceof Boolean && wanted instanceof String)
			order = value.equals("Y".equals(wanted)) ? 0 : 1;
		else if (value instanceof Comparable && value.getClass() == wanted.getClass())
			order = ((Comparable) value).compareTo(wanted);
		else
			order = String.valueOf(value).compareTo(String.valueOf(wanted));
		switch (operator) {
		case SelectionCriteria.NOT_EQUALS:
			return order != 0;
		case SelectionCriteria.GREATER:
			return order > 0;
		case SelectionCriteria.GREATER_OR_EQUAL:
			return order >= 0;
		case SelectionCriteria.LESS_OR_EQUAL:
			return order <= 0;
		default:
			return order == 0;
		}
	}
}
