package obvatia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Conditions that a server call selects its rows by. Each condition names a property of the
 * selected objects, an operator and a value; from the second condition on, its connector joins it
 * to the conditions before it, read from left to right.
 */
public class SelectionCriteria implements Serializable {
	public static final int EQUALS = 1;
	public static final int NOT_EQUALS = 2;
	public static final int GREATER = 3;
	public static final int GREATER_OR_EQUAL = 4;
	public static final int LESS_OR_EQUAL = 5;
	/** No value: null, or 0 for an ID or number (the condition's value is not used). */
	public static final int IS_NULL = 13;
	public static final int IS_NOT_NULL = 14;
	public static final int AND = 9;
	public static final int OR = 10;

	private ArrayList<ConditionObject> conditions = new ArrayList<>();
	private int beginRow;
	private int endRow;
	private ArrayList<Integer> visibleColumns;
	private ArrayList<Integer> orderedColumns;

	public static class ConditionObject implements Serializable {
		private final String field;
		private final int operator;
		private final Object value;
		private final int connector;

		ConditionObject(String field, int operator, Object value, int connector) {
			this.field = field;
			this.operator = operator;
			this.value = value;
			this.connector = connector;
		}

		public String getField() {
			return field;
		}

		public int getOperator() {
			return operator;
		}

		public Object getValue() {
			return value;
		}

		public int getConnector() {
			return connector;
		}
	}

	public void addCondition(String field, int operator, Object value, int connector) {
		conditions.add(new ConditionObject(field, operator, value, connector));
	}

	public ArrayList<ConditionObject> getConditions() {
		return conditions;
	}

	public int getNoConditions() {
		return conditions.size();
	}

	public ConditionObject getConditionForField(String field) {
		for (ConditionObject condition : conditions)
			if (condition.field.equalsIgnoreCase(field))
				return condition;
		return null;
	}

	/** A new criteria object with this one's conditions followed by those of sc. */
	public SelectionCriteria concatWithSC(SelectionCriteria sc) {
		SelectionCriteria result = (SelectionCriteria) makeCopy();
		if (sc != null)
			result.conditions.addAll(sc.conditions);
		return result;
	}

	public Object makeCopy() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(this);
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public int getBeginRow() {
		return beginRow;
	}

	public void setBeginRow(int beginRow) {
		this.beginRow = beginRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public ArrayList<Integer> getVisibleColumns() {
		return visibleColumns;
	}

	public void setVisibleColumns(ArrayList<Integer> visibleColumns) {
		this.visibleColumns = visibleColumns;
	}

	public ArrayList<Integer> getOrderedColumns() {
		return orderedColumns;
	}

	public void setOrderedColumns(ArrayList<Integer> orderedColumns) {
		this.orderedColumns = orderedColumns;
	}
}
