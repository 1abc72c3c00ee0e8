/*
 * An employee of a plant, read through getters only: number, name, and active and inactive dates.
 * getNumber and getEmployeeNumber both return the same number field, and the name is the display
 * text.
 */
package obvatia.bl.plant;

import java.sql.Date;

import obvatia.bl.PersistentObject;

public class Employee extends PersistentObject {
	private String number;
	private String name;
	private Plant plant;
	private Date dateActive;
	private Date dateInactive;

	public String getNumber() {
		return number;
	}

	/** The number the employee identifies with, also when it is kept secret. */
	public String getEmployeeNumber() {
		return number;
	}

	public Plant getPlant() {
		return plant;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
