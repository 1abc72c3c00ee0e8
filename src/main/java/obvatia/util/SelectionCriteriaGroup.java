/*
 * Joins whole criteria objects under one connector while keeping the inherited list, so the group
 * can also carry conditions of its own.
 */
package obvatia.util;

/** Criteria made of whole criteria objects, joined by one connector. */
public class SelectionCriteriaGroup extends SelectionCriteria {
	private final int connector;
	private final SelectionCriteria[] members;

	public SelectionCriteriaGroup(int connector, SelectionCriteria[] members) {
		this.connector = connector;
		this.members = members;
	}

	public int getConnector() {
		return connector;
	}

	public SelectionCriteria[] getMembers() {
		return members;
	}

	/**
	 * Searches the group's own conditions first, then each member in array order, and stops at the
	 * first match; a member that is itself a group is searched the same way.
	 */
	public ConditionObject getConditionForField(String field) {
		ConditionObject found = super.getConditionForField(field);
		for (int i = 0; found == null && i < members.length; i++)
			found = members[i].getConditionForField(field);
		return found;
	}
}
