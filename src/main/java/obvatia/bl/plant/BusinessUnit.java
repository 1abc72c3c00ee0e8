package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

public class BusinessUnit extends PersistentObject {
	private String code;
	private String description;
	private Plant plant;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Plant getPlant() {
		return plant;
	}

	public String toString() {
		return description;
	}
}
