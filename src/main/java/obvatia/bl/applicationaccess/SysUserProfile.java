package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;

/** The logged-in user: what the server's login hands the client. */
public class SysUserProfile extends PersistentObject {
	private String name;
	private UserGroup userGroup;
	private Employee employee;
	private BusinessUnit businessUnit;
	private Language language;
	private Workstation workstation;
	/** The user's right to ratify prices: 0 none, else the kind of right. */
	private int ratificationAuthorization;

	public String getName() {
		return name;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public Employee getEmployee() {
		return employee;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public Language getLanguage() {
		return language;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public int getRatificationAuthorization() {
		return ratificationAuthorization;
	}
}
