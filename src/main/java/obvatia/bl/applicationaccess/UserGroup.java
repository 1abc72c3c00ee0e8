package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

public class UserGroup extends PersistentObject {
	private String description;
	private boolean authRightsPricelist;

	public String getDescription() {
		return description;
	}

	/** Whether the group's users may authorise price lists. */
	public boolean isAuthRightsPricelist() {
		return authRightsPricelist;
	}
}
