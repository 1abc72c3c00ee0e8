package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

public class Employee extends PersistentObject {
	private String number;
	private String name;

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
