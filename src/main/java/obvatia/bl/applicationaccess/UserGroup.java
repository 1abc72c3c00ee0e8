package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

public class UserGroup extends PersistentObject {
	private String description;

	public String getDescription() {
		return description;
	}
}
